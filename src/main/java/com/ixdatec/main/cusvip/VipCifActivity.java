/*
 * Collects a customer's membership order: name, phone, plate, and a region chosen on three linked
 * wheels. On submit it checks the name, phone, plate and agreement, then posts an order that leads
 * to the payment screen. onCreate builds the plate-prefix list and binds the views. It prefills
 * from the intent's Serclass car data and the application's saved map, falling back to a
 * current-user request. It then attaches a custom keyboard to the ID and frame fields and builds
 * the region PopupWindow. The province, city and district wheels share inherited current-name
 * fields, and each change rebuilds the wheels below it. Submission runs from btn_next (or quzhifu)
 * through validation into createOrder, whose successful response opens VipCommitActivity.
 */
package com.ixdatec.main.cusvip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseProvinceActivity;
import com.ixdatec.mine.personalinfomation.wheelview.OnWheelChangedListener;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.mine.personalinfomation.wheelview.adapter.ArrayWheelAdapter;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;
import com.gyf.barlibrary.ImmersionBar;
import com.ziyeyouhu.library.KeyboardTouchListener;
import com.ziyeyouhu.library.KeyboardUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its buttons and the change listener for all three region
 * wheels, so onClick dispatches by view id and onChanged by wheel identity.
 */
public class VipCifActivity extends BaseProvinceActivity implements View.OnClickListener, OnWheelChangedListener {
    private String car_type;
    private RelativeLayout parent_city;//pop整体父布局
    private LinearLayout ll_popup;//pop布局整体
    private Button quxiao, queding;//取消，确定按钮
    private WheelView district;//区s
    private WheelView city;// 市s
    private WheelView province;//省s
    private PopupWindow pop = null;//装载pop布局用的PopupWindow对象
    private LinearLayout ll_vip;
    private LayoutInflater inflater = null;//获取LayoutInflater对象，用来加载xml布局的
    View view = null;//加载pop的xml布局返回的view
    private ScrollView sv_vip;
    private View parentView;
    /**
     * Read once from the "serclass" intent extra and may be null; it supplies the price, the four
     * car labels, the preset plate and the car fields of the order.
     */
    private Serclass serclass;//车型数据
    private ImageView iv_car_biao, iv_beijing;//iv_car_biao为车头像，iv_beijing为背景图片
    private TextView tv_car_name, tv_car_type, tv_car_product, tv_car_rong;//车型信息
    private EditText real_name, my_phone;//real_name真实姓名，my_phone手机号
    /**
     * pattern and matcher are reassigned on every submit, first for the phone and then for the
     * plate, and carry nothing between clicks.
     */
    private Pattern pattern;
    private EditText id_card;//身份证号
    private Matcher matcher;
    private Button btn_next;//点击下一步
    private TextView quzhifu;
    private EditText et_car_jia;//车架号
    private EditText et_address;//常用地址
    private TextView platechos;//车牌省份简称
    private LinearLayout lin_platechos;//点击弹出省份简称选择，iv_tu为随之改变的箭头图标
    private ImageView iv_tu;
    private EditText platenum;//车牌号
    private CheckBox ck_agree;//同意协议
    private TextView youhui, tv_isAgree;//youhui显示价格，tv_isAgree点击切换是否同意协议
    private TextView text;//会员协议
    /**
     * Starts as the Serclass price and may be replaced by payAmt from the order response before it
     * is handed to the payment screen.
     */
    private String price;//价格
    private TextView tv_location;   //地址选择控件
    private SimpleAdapter adapter;//省份简称列表的adapter
    /**
     * The same array backs the grid adapter and is indexed by the grid's click position, so the
     * two must keep the same order.
     */
    private String[] strProv;//省份简称
    private String type;
    private KeyboardUtil keyboardUtil;
    /**
     * Mirrors ck_agree's checked state; it starts false, so submission stops until the box is
     * checked directly or through tv_isAgree.
     */
    private boolean isAgree = false;
    private ImageView vipbackimage;//back
    /**
     * Overridden by the "vipYear" extra and appended to "atc" as the order type, so the default
     * yields "atc3".
     */
    private String vipYear = "3";//会员年限，默认是3

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Inflated separately from the content view and used only as the anchor passed to
        // pop.showAtLocation.
        parentView = getLayoutInflater().inflate(R.layout.huiyuan_info_confirm, null);
        setContentView(R.layout.huiyuan_info_confirm);
        // The extra is read only when non-null, so a missing extra keeps the default.
        if (getIntent() != null && getIntent().getStringExtra("vipYear") != null) {
            vipYear = getIntent().getStringExtra("vipYear");
        }
        // Order matters: featchDate must fill strProv before initView builds the grid adapter from
        // it. initView must bind id_card, et_car_jia, ll_vip and sv_vip before initMoveKeyBoard
        // uses them. The focus listeners set in initView call keyboardUtil only on later focus
        // changes, after it exists.
        featchDate();
        initView();
        initMoveKeyBoard();
        // Builds the region popup that the tv_location and pick-button cases in onClick rely on.
        initPupup();

    }

    /**
     * Builds the fixed one-character plate prefixes; their order is the grid order and therefore
     * the index used on selection.
     */
    private void featchDate() {
        strProv = new String[]{"鄂", "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新"};
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before teardown so its window is not left attached to a finishing
        // activity.
        pop.dismiss();
        super.onDestroy();
        //在onDestroy方法中调用
        ImmersionBar.with(this).destroy();
    }

    /**
     * Builds the region popup once from wheel_city_picker. Each wheel reports changes to
     * onChanged, the buttons and backdrop report to onClick, and setUpData fills the wheels.
     */
    private void initPupup() {
        // 创建一个PopuWidow对象
        pop = new PopupWindow(this);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.wheel_city_picker, null);
        parent_city = (RelativeLayout) view.findViewById(R.id.parent_city);
        BitmapDrawable pb = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this, R.drawable.alphaback));
        parent_city.setBackgroundDrawable(pb);
        province = (WheelView) view.findViewById(R.id.province);
        city = (WheelView) view.findViewById(R.id.city);
        district = (WheelView) view.findViewById(R.id.distric);
        quxiao = (Button) view.findViewById(R.id.pick_quxiao_city);
        queding = (Button) view.findViewById(R.id.pick_queding_city);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_city);
        province.addChangingListener(this);
        city.addChangingListener(this);
        district.addChangingListener(this);
        queding.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        parent_city.setOnClickListener(this);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background, combined with focusable and outside-touchable, lets a touch
        // outside the popup or the back key dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        setUpData();
    }

    /**
     * Loads the inherited province data into the first wheel and shows seven rows on each wheel.
     * updateCities and updateAreas then seed the lower wheels from the province at row 0.
     */
    private void setUpData() {
        initProvinceDatas();
        province.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        province.setVisibleItems(7);
        city.setVisibleItems(7);
        district.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    /**
     * Reads the selected province, looks up its cities in the inherited map, resets the city wheel
     * to the top and cascades to the districts. A province without an entry gets one empty row, so
     * index 0 stays valid.
     */
    private void updateCities() {
        int pCurrent = province.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        city.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        city.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // Relies on mCurrentProviceName set by updateCities, so it must run after it. A missing
        // city list gives an empty city name, which is then looked up in the district map.
        int pCurrent = city.getCurrentItem();
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        mCurrentCityName = cities == null ? "" : cities[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""};
        }
        district.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        district.setCurrentItem(0);
        // The district wheel always restarts at row 0, so the current district and its zip code
        // come from the first row. For example, districts [A, B] set the district to A until the
        // wheel moves.
        mCurrentDistrictName = areas[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds cities and districts, and a city change rebuilds districts. A
        // district change only updates the current district and zip code, using newValue as the
        // index into the current city's list.
        if (wheel == province) {
            updateCities();
        } else if (wheel == city) {
            updateAreas();
        } else if (wheel == district) {
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);
            mCurrentDistrictName = areas == null ? "" : areas[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    /**
     * Binds every form view and starts the address request. The Serclass price goes to youhui
     * (else "0.00元"), its car fields go to the four labels ("" when absent), and its plate goes to
     * setPlate. Name and phone come from the application's saved map, and feata asks the server
     * when the phone is still empty.
     */
    private void initView() {
        iv_beijing = (ImageView) findViewById(R.id.iv_beijing);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        serclass = (Serclass) getIntent().getSerializableExtra("serclass");
        car_type = getIntent().getStringExtra("car_type");
        ImageLoaderUtils.setImageLoader(VipCifActivity.this, Integer.valueOf(R.mipmap.ic_bg_vip), iv_beijing, R.drawable.no_photo_da, R.drawable.no_photo_da);
        getVolleyDatas();
        text = (TextView) findViewById(R.id.text);//会员协议
        text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text.setOnClickListener(this);
        real_name = (EditText) findViewById(R.id.real_name);//真实姓名
        id_card = (EditText) findViewById(R.id.id_card);//身份证
        my_phone = (EditText) findViewById(R.id.my_phone);//手机号
        et_address = (EditText) findViewById(R.id.et_address);//常用地址
        vipbackimage = (ImageView) findViewById(R.id.vipbackimage);//back
        quzhifu = (TextView) findViewById(R.id.quzhifu);//提交
        ll_vip = (LinearLayout) findViewById(R.id.ll_vip);
        sv_vip = (ScrollView) findViewById(R.id.sv_vip);
        iv_car_biao = (ImageView) findViewById(R.id.iv_car_biao);//车头像
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_product = (TextView) findViewById(R.id.tv_car_product);
        tv_car_rong = (TextView) findViewById(R.id.tv_car_rong);
        platenum = (EditText) findViewById(R.id.platenum);//车牌号
        et_car_jia = (EditText) findViewById(R.id.et_car_jia);
        ck_agree = (CheckBox) findViewById(R.id.ck_agree);
        youhui = (TextView) findViewById(R.id.youhui);
        platechos = (TextView) findViewById(R.id.platechos);
        tv_isAgree = (TextView) findViewById(R.id.tv_isAgree);
        lin_platechos = (LinearLayout) findViewById(R.id.lin_platechos);//省
        iv_tu = (ImageView) findViewById(R.id.iv_tu);
        // The frame-number field shows the custom keyboard on focus and, on blur, hides the system
        // keyboard, the custom keyboard and its layout; id_card repeats this below.
        et_car_jia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil.hideSystemKeyBoard();
                    keyboardUtil.hideAllKeyBoard();
                    keyboardUtil.hideKeyboardLayout();
                }
            }
        });
        if (serclass != null) {
            price = serclass.getAtc_price();
        }
        if (!TextUtils.isEmpty(price)) {
            youhui.setText(price + "元");
        } else {
            youhui.setText("0.00元");
        }
        // Only this listener and the tv_isAgree case change isAgree, and the submit check reads
        // the flag rather than the checkbox.
        ck_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });
        if (serclass != null) {
            ImageLoaderUtils.setImageLoader(this, serclass.getCar_img(), iv_car_biao, R.drawable.no_photo_da, R.drawable.no_photo_da);
            // Concatenating with "" hands setText a String whatever the getter returns; a null
            // value shows as the text "null".
            tv_car_name.setText("" + serclass.getCarNume());
            tv_car_type.setText("" + serclass.getCar_sep());
            tv_car_product.setText("" + serclass.getCarYear());
            tv_car_rong.setText("" + serclass.getCarVolume());

        } else {
            ImageLoaderUtils.setImageLoader(this, "", iv_car_biao, R.drawable.no_photo_da, R.drawable.no_photo_da);
            tv_car_name.setText("");
            tv_car_type.setText("");
            tv_car_product.setText("");
            tv_car_rong.setText("");
        }
        id_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil.hideSystemKeyBoard();
                    keyboardUtil.hideAllKeyBoard();
                    keyboardUtil.hideKeyboardLayout();
                }
            }
        });
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);
        platechos.setOnClickListener(this);
        lin_platechos.setOnClickListener(this);
        vipbackimage.setOnClickListener(this);
        quzhifu.setOnClickListener(this);
        tv_isAgree.setOnClickListener(this);
        // The saved name is applied only when present and non-empty, while the saved mobile is
        // applied whenever its key exists.
        if (MyApplication.getInstance().getMap().containsKey("real_name")) {
            if (!Tools.isEmpty((String) MyApplication.getInstance().getMap().get("real_name"))) {//已保存的真实姓名不为空时赋值
                real_name.setText((String) MyApplication.getInstance().getMap().get("real_name"));
            }
        }
        if (MyApplication.getInstance().getMap().containsKey("mobile")) {
            my_phone.setText((String) MyApplication.getInstance().getMap().get("mobile"));
        }
        // feata runs when the phone is empty after prefill, and also if reading it throws, so
        // either case falls back to the server lookup.
        try {
            if (Tools.isEmpty(my_phone.getText().toString())) {
                feata();
            }
        } catch (Exception e) {
            feata();

        }
        // Each abbreviation becomes a one-entry map under "pro", which SimpleAdapter binds to
        // txt_pro in provichose; list position equals strProv index.
        List<ArrayMap<String, String>> list = new ArrayList<ArrayMap<String, String>>();
        for (int i = 0; i < strProv.length; i++) {
            ArrayMap<String, String> map = new ArrayMap<String, String>();
            map.put("pro", strProv[i]);
            list.add(map);
        }

        adapter = new SimpleAdapter(this, list, R.layout.provichose, new String[]{"pro"}, new int[]{R.id.txt_pro});
        if (serclass != null) {
            // The preset plate comes only from serclass. Without it, the plate fields stay empty.
            setPlate(serclass.getPlate_num());
        }
    }

    /***
     * 预设车牌号
     *
     * @param plate_num
     */
    public void setPlate(String plate_num) {
        // Splits a plate at its first character lying strictly between "一" and "龥" by string
        // comparison. That character becomes the prefix label and the rest becomes the number
        // field. For example, "鄂A12345" matches at index 0, giving "鄂" and "A12345". Characters
        // before the match are dropped, and a plate with no such character leaves both fields
        // unchanged.
        if(TextUtils.isEmpty(plate_num))
            return;
        int position = -1;
        String value = "";
        int len = plate_num.length();
        String temp;
        int i = 0;
        while (i <= len - 1) {
            temp = plate_num.substring(i, (i + 1));
            value = temp;
            if (temp.compareTo("一") > 0 && temp.compareTo("龥") < 0) {
                position = i;
                System.out.println("第一个中文的索引位置:" + position + ",值是：" + value);
                break;
            }
            i++;
        }
        if(position!=-1)
        platechos.setText(value);
        if(position!=-1)
        platenum.setText(plate_num.substring(position + 1, plate_num.length()) + "");
    }

    /**
     * Fetches the signed-in user, sending the cookie map stored under "cookie2" as headers. On
     * success it fills the phone, and the name when non-empty. A false success shows a dialog
     * asking to check the network and re-enter; a network error is ignored and a JSON error is
     * only logged.
     */
    private void feata() {
        Map<String, String> headers = null;
        headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aba", MyApplication.urlAPI + "api/current_user.json", headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    if (object.getBoolean("success")) {
                        if (!Tools.isEmpty(object.getJSONObject("data").getString("real_name")))
                            real_name.setText(object.getJSONObject("data").getString("real_name"));
                        my_phone.setText(object.getJSONObject("data").getString("mobile"));
                    } else {
                        View view = getLayoutInflater().inflate(R.layout.checkusername, null);
                        final AlertDialog al1 = new AlertDialog.Builder(VipCifActivity.this).setView(view).show();
                        TextView tv = (TextView) view.findViewById(R.id.tv);
                        TextView text = (TextView) view.findViewById(R.id.text);
                        text.setText("请检查网络重新进入");
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                al1.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
            }
        });
    }

    /**
     * Requests the customer's address list with a Cookie header it assembles itself from the saved
     * "cookie2" map; a parse failure is only logged and a network error is ignored.
     */
    private void getVolleyDatas() {

        StringRequest sr = new StringRequest("https://api.vipservice.example//api/getcustaddress.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray jsonarray = json.getJSONArray("custAdress");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        jsonobject.getString("is_default").equals("1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> dataMap = null;
                // Uses "{}" rather than null when no cookie is saved.
                String dataStr = MyApplication.preferences.getString("cookie2", "{}");
                dataMap = SerialUtils.toMap(dataStr);
                Map<String, String> headers = new ArrayMap<String, String>();
                StringBuilder sb = new StringBuilder();
                String s = "";
                // Joins entries as key=value with ";" between them and none before the first, so
                // {a=1, b=2} gives "a=1;b=2".
                for (Map.Entry<String, String> entiey : dataMap.entrySet()) {
                    sb.append(s);
                    sb.append(entiey.getKey() + "=" + entiey.getValue());
                    s = ";";
                }
                headers.put("Cookie", sb.toString());
                return headers;
            }
        };
        sr.setTag("cao");
        // Volley raises the timeout by timeout × multiplier on each retry, so with 10000 ms, 3
        // retries and 2.0 the attempts wait 10 s, 30 s, 90 s and 270 s.
        sr.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0F));
        MyApplication.mQueue.add(sr);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.text:
                Intent webintent = new Intent(this, Web_Common_Activity.class);
                webintent.putExtra("title", "示例汽车会员协议");
                webintent.putExtra("url", "https://wap.vipservice.example/wap/cust/about_member_hyxy.htm?platform=app");
                startActivity(webintent);
                break;
            // Opens the province grid in a dialog with the arrow flipped up. Picking a cell writes
            // strProv at that position to the prefix label, flips the arrow back down and closes
            // the dialog.
            case R.id.lin_platechos:
                iv_tu.setImageResource(R.drawable.icon_fanhui_shang);
                View view1 = getLayoutInflater().inflate(R.layout.provichoose, null, false);
                final AlertDialog dialog = new AlertDialog.Builder(this).setView(view1).show();
                GridView gird_provi = (GridView) view1.findViewById(R.id.gird_provi);
                gird_provi.setAdapter(adapter);
                gird_provi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        iv_tu.setImageResource(R.drawable.icon_fanhui_xia);
                        String proviStr = strProv[position];
                        platechos.setText(proviStr);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.vipbackimage:
                finish();
                break;
            case R.id.tv_isAgree:
                // setChecked also fires the checkbox listener that sets isAgree; the explicit
                // assignments keep the flag in step either way.
                if (ck_agree.isChecked()) {
                    ck_agree.setChecked(false);
                    isAgree = false;
                } else {
                    ck_agree.setChecked(true);
                    isAgree = true;
                }
                break;
            case R.id.quzhifu:
                // Passes btn_next itself, so the submit path runs and the id check on arg0 below
                // sees btn_next.
                onClick(btn_next);
                break;
            case R.id.tv_location:
                // Hides the soft keyboard through the focused view's window token, then slides the
                // popup in at the bottom.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(VipCifActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

// 设置popWindow的显示动画
                ll_popup.startAnimation(AnimationUtils.loadAnimation(VipCifActivity.this, R.anim.activity_translate_in));
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

                break;
            // Checks run in order and stop at the first failure with a dialog: non-blank name,
            // phone format, non-empty plate number, plate format, then agreement. createOrder runs
            // only when all pass.
            case R.id.btn_next:
                //客户姓名
                if (TextUtils.isEmpty(real_name.getText().toString().trim())) {
                    //姓名为空时提示
                    MyDiaLog.getInstens().showHintDiaLog(VipCifActivity.this, "姓名不能为空");
                    return;
                }
                //客户姓名
                String name = real_name.getText().toString();
                //手机号码
                String phoneNum = my_phone.getText().toString();
                // Requires exactly 11 digits: 1, then 3–9, then nine more. "13812345678" passes
                // and "12812345678" fails; the phone is not trimmed, so surrounding spaces fail.
                pattern = Pattern.compile("^1[3-9]\\d{9}$");
                matcher = pattern.matcher(phoneNum);
                if (!matcher.matches()) {
                    MyDiaLog.getInstens().showHintDiaLog(VipCifActivity.this, "手机号不合法，请重新输入");
                    return;
                }
                if (TextUtils.isEmpty(platenum.getText().toString())) {
                    //如果车牌号为空
                    MyDiaLog.getInstens().showHintDiaLog(VipCifActivity.this, "车牌号不能为空");
                    return;
                }
                // The prefix label plus the upper-cased number must be one ideograph in
                // U+4E00–U+9FA5, one letter, then five of A–Z, underscore or digit. For example,
                // "鄂" + "a12345" becomes "鄂A12345" and passes, while a six-character number makes
                // eight characters and fails.
                pattern = Pattern.compile("^[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$");
                String num = platechos.getText().toString() + platenum.getText().toString().toUpperCase();
                matcher = pattern.matcher(num);
                boolean isnot = matcher.matches();
                View view = getLayoutInflater().inflate(R.layout.checkusername, null);
                if (!isnot) {
                    // Whether reached directly or through quzhifu, arg0 here is btn_next, so this
                    // branch shows the format error and stops.
                    if (arg0.getId() == R.id.btn_next) {
                        final AlertDialog al1 = new AlertDialog.Builder(VipCifActivity.this).setView(view).show();
                        TextView tv = (TextView) view.findViewById(R.id.tv);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                al1.dismiss();
                            }
                        });
                        TextView text = (TextView) view.findViewById(R.id.text);
                        text.setText("车牌号格式错误，请重新输入");
                        return;
                    }
                }
                if (!isAgree) {
                    MyDiaLog.getInstens().showHintDiaLog(VipCifActivity.this, "请先同意会员协议");
                    return;
                }
                createOrder();
                break;
            case R.id.pick_quxiao_city:

                // Cancel leaves tv_location unchanged; both buttons clear the slide-in animation
                // started when the popup opened.
                pop.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.pick_queding_city:
                pop.dismiss();
                ll_popup.clearAnimation();
                // Joins the inherited current names with "-", so province P, city C and district D
                // give "P-C-D".
                tv_location.setText(mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentDistrictName);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a loading dialog, then posts action "atc" with a JSON-encoded order built from the
     * plate, phone, name and serclass car fields, plus the cookie headers. A "true" success
     * carrying order_id opens VipCommitActivity with the price, the order id and source "Member".
     * A false success toasts the server's msg. The loading dialog is hidden on response, on
     * network error and in the catch.
     */
    private void createOrder() {
        try {
            UIHelper.showDialogForLoading(this, "正在加载...", true);
            Map<String, String> headers = null;
            headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
            String vip_num = platenum.getText().toString().toUpperCase();
            // BookTime is the current epoch time in milliseconds, as text.
            String currTime = new Date().getTime() + "";
            //车牌号
            String nozhuan = platechos.getText().toString() + vip_num;
            String chejiahao = et_car_jia.getText().toString();//车架号
            String xinghao = this.serclass.getCarNume();//型号
            String paiqi = this.serclass.getCar_sep();
            String rongji = this.serclass.getCarVolume();//容积
            String shenfennum = id_card.getText().toString();//身份证号
            String phone = my_phone.getText().toString();//手机号
            String name = real_name.getText().toString();//姓名
            String pinpai = serclass.getCarYear();
            String chexiang = serclass.getCarVolume();
            ArrayMap<String, String> jsonmap = new ArrayMap<>();
            // Jackson serialises the ArrayMap into one JSON object string, sent as the "json" form
            // field.
            ObjectMapper mapper = new ObjectMapper();
            jsonmap.put("BookTime", currTime.toString());
            jsonmap.put("snapPlateNum", nozhuan);
            jsonmap.put("brand_name", xinghao);
            jsonmap.put("serie_name", paiqi);
            jsonmap.put("displacement", rongji);
            jsonmap.put("mobile", phone);//电话
            jsonmap.put("name", name);//姓名
            jsonmap.put("level1", chexiang);
            jsonmap.put("level2", pinpai);
            jsonmap.put("order_type", "atc" + vipYear);//订单类型
            String jsonString = mapper.writeValueAsString(jsonmap);
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "atc");
            params.put("json", jsonString);
            VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "addvip", "https://api.vipservice.example//api/add_order.json", params, headers, new VolleyRequest() {
                @Override
                protected void onMyResponse(String response) {
                    UIHelper.hideDialogForLoading();
                    try {
                        JSONObject json = new JSONObject(response);
                        String success = json.getString("success");
                        // success is compared as text; org.json's getString coerces a boolean true
                        // to "true", so either form passes. Without order_id nothing further
                        // happens.
                        if (success.equals("true")) {
                            String order_id = null;
                            if (json.has("order_id")) {
                                order_id = json.getString("order_id");
                                if (json.has("data")) {
                                    JSONObject data = json.getJSONObject("data");
                                    if (data != null && data.has("payAmt")) {
                                        // payAmt replaces the Serclass price only when data
                                        // carries it; otherwise the earlier price is forwarded.
                                        price = data.getString("payAmt");
                                    }
                                }
                                Intent intent = new Intent(VipCifActivity.this, VipCommitActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("price", price);
                                bundle.putString("order_id", order_id);
                                //支付来源，固定为Member
                                bundle.putString("order_type_topay", "Member");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(VipCifActivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError arg0) {
                    UIHelper.hideDialogForLoading();

                }
            });
        } catch (Exception e) {
            // Any exception while building the request lands here, including a null serclass
            // reached by the getters; the loading dialog is hidden and a "网络异常" dialog is shown.
            e.printStackTrace();
            UIHelper.hideDialogForLoading();
            View view = getLayoutInflater().inflate(R.layout.checkusername, null);
            final AlertDialog al1 = new AlertDialog.Builder(VipCifActivity.this).setView(view).show();

            TextView tv = (TextView) view.findViewById(R.id.tv);
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText("网络异常");
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    al1.dismiss();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) while the custom keyboard is open hides it and
        // returns without calling super, so the activity stays; otherwise normal back handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();
                keyboardUtil.hideKeyboardLayout();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    private void initMoveKeyBoard() {
        // Must run after initView, since it uses ll_vip, sv_vip, id_card and et_car_jia bound
        // there; both registered listeners have empty bodies.
        keyboardUtil = new KeyboardUtil(this, ll_vip, sv_vip);

        keyboardUtil.setKeyBoardStateChangeListener(new KeyBoardStateListener());
        keyboardUtil.setInputOverListener(new inputOverListener());

        // 身份证号和车架号使用自定义键盘
        id_card.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 4, -1));
        et_car_jia.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 4, -1));

    }


    /**
     * 自定义键盘状态监听
     **/
    class KeyBoardStateListener implements KeyboardUtil.KeyBoardStateChangeListener {

        public KeyBoardStateListener() {

        }

        /**
         * Empty callback, so custom keyboard state changes have no effect on this screen.
         */
        @Override
        public void KeyBoardStateChange(int state, EditText editText) {
        }
    }

    /**
     * 自定义输入完毕监听
     **/
    class inputOverListener implements KeyboardUtil.InputFinishListener {

        public inputOverListener() {

        }

        /**
         * Empty callback, so finishing input on the custom keyboard triggers nothing here.
         */
        @Override
        public void inputHasOver(int onclickType, EditText editText) {

        }
    }
}
