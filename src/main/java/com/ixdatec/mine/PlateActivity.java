/*
 * Final step of adding a car: shows the chosen car, lets the user pick a plate prefix from a grid
 * and type the rest on a custom keyboard, then saves. On create, featch asks the server for the
 * spec id matching the shared car object in the application map. Its reply goes through mhandler
 * to handleMessage, which stores spec_id or an error message. The save buttons check the plate
 * against a pattern, build the save URL from the encoded names, spec_id and plate, and send it
 * with stored cookies; a successful save opens MycarActivity. spec_id, error_msg and the encoded
 * brand fields are written by the fetch and read by the save.
 */
package com.ixdatec.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.DownLoadImage;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.umeng.analytics.MobclickAgent;
import com.ziyeyouhu.library.KeyboardTouchListener;
import com.ziyeyouhu.library.KeyboardUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlateActivity extends BaseActivity implements
        View.OnClickListener, Handler.Callback {
    private ImageView backImg;
    private Button btn_after, car_bn;
    private TextView platechos, car_name, car_year, car_oil;
    private EditText platenum;
    /**
     * Prefix characters for the picker; featchDate fills it and initView builds the grid data from
     * it, so featchDate must run first.
     */
    private String[] strProv;
    private String pate_num;
    private Matcher matcher;
    private Pattern pattern;
    private String urlSave;
    private String car_url_img;
    private ScrollView sl_center;
    private Handler mhandler;
    private KeyboardUtil keyboardUtil;
    private LinearLayout ll_num;
    private CircleImageView car_img;
    /**
     * Set only from a successful spec lookup and null until then; the save path refuses to send
     * while it is null or empty.
     */
    private String spec_id;
    /**
     * These three hold the URL-encoded values written by featch and reused unchanged in the save
     * URL.
     */
    private String brand_type = null;
    private String brand = null;
    private String serie_name = null;
    /**
     * Shown when saving without a spec_id; stays empty until the lookup reply supplies a reason.
     */
    private String error_msg = "";
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platenum);
        platenum = (EditText) findViewById(R.id.platenum);
        // Order matters: featchDate fills strProv for the grid, initView creates mhandler for the
        // fetch reply and finds ll_num and sl_center, and initMoveKeyBoard then creates
        // keyboardUtil, which the focus listener uses.
        featchDate();
        featch();



        initView();
        initMoveKeyBoard();

    }

    private void featch() {
        Serclass serclass = (Serclass) MyApplication.getInstance().getMap().get("car");
        String url=null;
        try {
            brand_type = URLEncoder.encode(serclass.getBrand_type(),"UTF-8");
            brand = URLEncoder.encode(serclass.getCarNume(), "UTF-8");
            serie_name = URLEncoder.encode(serclass.getCar_serie(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String volumn = serclass.getCarVolume();
        String year = serclass.getCarYear();
        try {
            // level1 (volume) is sent only when child_count is positive and level2 (year) only
            // when year_count is positive. Example: child_count 2 and year_count 0 takes the third
            // branch and adds level1 only; both zero sends just type, brand and series. The four
            // branches cover every sign combination.
            if(serclass.getChild_count()>0&&serclass.getYear_count()>0) {
                 url = MyApplication.urlAPI + "api/cust_car_select.json?brand_type="+brand_type+"&brand_name=" + brand + "&serie_name=" + serie_name + "&level1=" + URLEncoder.encode(volumn,"utf-8") + "&level2=" + URLEncoder.encode(year,"utf-8");
            }else if(serclass.getChild_count()<=0&&serclass.getYear_count()>0){
                url = MyApplication.urlAPI+"api/cust_car_select.json?brand_type="+brand_type+"&brand_name="+brand+"&serie_name="+serie_name+"&level2="+ URLEncoder.encode(year,"utf-8");
            }else if(serclass.getChild_count()>0&&serclass.getYear_count()<=0){
                url = MyApplication.urlAPI+"api/cust_car_select.json?brand_type="+brand_type+"&brand_name="+brand+"&serie_name="+serie_name+"&level1="+URLEncoder.encode(volumn,"utf-8");
            }else if(serclass.getChild_count()<=0&&serclass.getYear_count()<=0){
                url = MyApplication.urlAPI+"api/cust_car_select.json?brand_type="+brand_type+"&brand_name="+brand+"&serie_name="+serie_name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        VolleyRequestUtil.RequestGet(this, url, "bbb", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only the presence of success is checked here; its value is read in
                    // handleMessage, where false leads to an error message.
                    if (object.has("success")) {
                        Message message = new Message();
                        message.what = 1;
                        // The parsed object is sent, and handleMessage turns it back into text and
                        // parses it again.
                        message.obj = object;
                        mhandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                // A network error shows a dialog saying the server did not respond; spec_id stays
                // null, so a later save shows error_msg instead of sending.
                View view = getLayoutInflater().inflate(R.layout.checkusername, null);
                final AlertDialog aldialog = new AlertDialog.Builder(PlateActivity.this)
                        .setView(view)
                        .show();
                TextView tv = (TextView) view.findViewById(R.id.tv);
                TextView texttv = (TextView) view.findViewById(R.id.text);
                texttv.setText("服务器无响应");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aldialog.dismiss();
                    }
                });
            }
        });
    }

    private void featchDate() {
        // 31 single-character prefixes; their order is the grid order, because the grid click
        // handler indexes this array by position.
        strProv = new String[]{"鄂", "京", "津", "冀", "晋", "蒙", "辽",
                "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫",
                "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕",
                "甘", "青", "宁", "新"};

    }

    private void initView() {
        btn_after = (Button) findViewById(R.id.btn_after);
        btn_after.setOnClickListener(this);
        sl_center = (ScrollView) findViewById(R.id.sl_center);
        platechos = (TextView) findViewById(R.id.platechos);
        backImg = (ImageView) findViewById(R.id.backimage);
        car_img = (CircleImageView) findViewById(R.id.car_img);
        car_name = (TextView) findViewById(R.id.car_name);
        car_year = (TextView) findViewById(R.id.car_year);
        car_bn = (Button) findViewById(R.id.car_bn);
        platechos = (TextView) findViewById(R.id.platechos);
        platenum = (EditText) findViewById(R.id.platenum);
        car_oil = (TextView) findViewById(R.id.car_oil);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        mhandler = new Handler(this);
        car_bn.setOnClickListener(this);
        // Gaining focus shows the custom keyboard; losing it hides every keyboard layer, the
        // system one included.
        platenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
        // The image URL comes from the application's stored car image, not from the Serclass
        // object.
        new DownLoadImage(PlateActivity.this, car_img).execute(MyApplication
                .getInstance().getCarImg().toString());
        car_name.setText(((Serclass) MyApplication.getInstance().getMap().get("car")).getBrand_type() + "-" + ((Serclass) MyApplication.getInstance().getMap().get("car")).getCar_serie());
        // The year line appears only when year_count is positive, and the volume line only when
        // child_count is positive, matching which levels featch sent.
        if (((Serclass) MyApplication.getInstance().getMap().get("car")).getYear_count() > 0) {
            car_year.setText(((Serclass) MyApplication.getInstance().getMap().get("car")).getCarYear() + "年产");
        } else {
            car_year.setText("");
        }
        if (((Serclass) MyApplication.getInstance().getMap().get("car")).getChild_count() > 0) {
            car_oil.setText(((Serclass) MyApplication.getInstance().getMap().get("car")).getCarVolume());
        }

        backImg.setOnClickListener(this);
        platenum.setOnClickListener(this);
        platechos.setOnClickListener(this);
        // Touching the plate field schedules changeScrollView, and returning false lets the touch
        // still reach the field.
        platenum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();

                return false;
            }
        });
        // Each prefix becomes a one-entry map under key pro, which SimpleAdapter binds to txt_pro
        // in each grid cell.
        List<ArrayMap<String,String>> list = new ArrayList<>();
        for(int i=0;i<strProv.length;i++){
            ArrayMap arrayMap = new ArrayMap<String,String>();
            arrayMap.put("pro",strProv[i]);
            list.add(arrayMap);
        }

        adapter = new SimpleAdapter(PlateActivity.this,list,R.layout.provichose,new String[]{"pro"},new int[]{R.id.txt_pro});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.platechos:
                // A new dialog is built on each tap while the single adapter is reused; choosing a
                // cell writes that prefix into platechos and closes the dialog.
                View view = getLayoutInflater().inflate(R.layout.provichoose, null, false);
                final AlertDialog alb = new AlertDialog.Builder(PlateActivity.this)
                        .setView(view)
                        .show();
                GridView gird_provi = (GridView) view.findViewById(R.id.gird_provi);
                gird_provi.setAdapter(adapter);
                gird_provi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        platechos.setText(strProv[position]);
                        alb.dismiss();
                    }
                });
                break;
            case R.id.btn_after:
            case R.id.car_bn:
                // One CJK character, one uppercase letter, then five uppercase letters, digits or
                // underscores, seven characters in all. Example: prefix 京 plus typed a12345
                // becomes 京A12345 after upper-casing and matches; 京A1234 is one short and fails.
                String patten = "^[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$";
                pattern = Pattern.compile(patten);
                matcher = pattern.matcher(platechos.getText().toString() + platenum.getText().toString().toUpperCase());
                final View view1 = getLayoutInflater().inflate(R.layout.checkusername, null);
                // Only car_bn enforces the pattern; btn_after goes on to the save path even when
                // the plate does not match.
                if (!matcher.matches() && v.getId() == R.id.car_bn) {
                    final AlertDialog aldialog = new AlertDialog.Builder(PlateActivity.this)
                            .setView(view1)
                            .show();
                    TextView tv = (TextView) view1.findViewById(R.id.tv);
                    TextView texttv = (TextView) view1.findViewById(R.id.text);
                    texttv.setText("车牌号格式错误，请重新输入");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            aldialog.dismiss();
                        }
                    });
                } else {
                    try {
                        String pt = platenum.getText().toString().toUpperCase();
                        // Only the prefix character is percent-encoded; the typed part is appended
                        // as upper-cased text.
                        pate_num = URLEncoder.encode(platechos.getText().toString(), "UTF-8") + pt;
                        // For btn_after the plate is replaced by an encoded empty string, so the
                        // save carries no plate number.
                        if (v.getId() == R.id.btn_after) {
                            try {
                                pate_num = URLEncoder.encode("", "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The stored image URL is encoded so it fits in a single query value.
                    car_url_img = MyApplication.getInstance().getCarImg();
                    try {
                        car_url_img = URLEncoder.encode(car_url_img, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // spec_name joins the encoded brand_type and serie_name with no separator.
                    // car_img_url is percent-encoded.
                    urlSave = MyApplication.urlAPI + "api/cust_car_save.json?spec_id=" + spec_id + "&brand_name=" + brand + "&serie_name=" + serie_name + "&spec_name=" + brand_type + serie_name + "&plate_num=" + pate_num + "&car_img_url=" + car_url_img;

                    // If the lookup has not answered, failed or returned no entries, spec_id is
                    // unset; the save is then not sent and error_msg is shown.
                    if (spec_id == null || spec_id.equals("")) {
                        final View viewerror = getLayoutInflater().inflate(R.layout.checkusername, null);
                        final AlertDialog aldialog = new AlertDialog.Builder(PlateActivity.this)
                                .setView(viewerror)
                                .show();
                        TextView tv = (TextView) viewerror.findViewById(R.id.tv);
                        TextView texttv = (TextView) viewerror.findViewById(R.id.text);
                        texttv.setText(error_msg);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                aldialog.dismiss();
                            }
                        });

                    } else {
                        UIHelper.showDialogForLoading(PlateActivity.this, "", false);
                        // Cookies saved under cookie2 are turned into a map and attached to the
                        // save request.
                        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

                        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aa", urlSave, map, new VolleyRequest() {

                            @Override
                            protected void onMyResponse(String result) {
                                // The loading dialog is hidden on both reply paths. A reply
                                // without success true shows a message.
                                UIHelper.hideDialogForLoading();
                                try {
                                    JSONObject object = new JSONObject(result);
                                    if (object.getBoolean("success")) {
                                        // MycarActivity is opened on top; this screen is not
                                        // finished.
                                        startActivity(new Intent(PlateActivity.this, MycarActivity.class));
                                    } else {
                                        Toast.makeText(PlateActivity.this, object.optString("msg", "服务器无响应"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that is not JSON, or has no success field, is
                                    // reported as no response.
                                    Toast.makeText(PlateActivity.this, "服务器无响应", Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            protected void onMyErrorResponse(VolleyError error) {
                                UIHelper.hideDialogForLoading();
                                View view = getLayoutInflater().inflate(R.layout.checkusername, null);
                                final AlertDialog aldialog = new AlertDialog.Builder(PlateActivity.this)
                                        .setView(view)
                                        .show();
                                TextView tv = (TextView) view.findViewById(R.id.tv);
                                TextView texttv = (TextView) view.findViewById(R.id.text);
                                texttv.setText("服务器无响应");
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        aldialog.dismiss();
                                    }
                                });
                            }
                        });
                    }

                }


                break;
            default:
                break;
        }
    }


    private void changeScrollView() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //将ScrollView滚动到底
                sl_center.scrollTo(0, sl_center.getHeight());
            }
        };
        // The scroll runs 500 ms later on the main thread through h, and ScrollView clamps the
        // target to its scroll range.
        h.postDelayed(runnable, 500);
    }

    /**
     * Used only to post delayed runnables; it handles no messages.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }

    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Message 0 opens MycarActivity directly; the fetch reply uses 1.
                startActivity(new Intent(this, MycarActivity.class));
                break;
            case 1:
                JSONArray spec_ids = null;
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    if (object.getBoolean("success")) {
                        // Only the first entry's spec_id is kept. An empty array leaves spec_id
                        // unset and stores a generic message for the save path.
                        spec_ids = object.getJSONArray("spec_id");
                        if (spec_ids != null && spec_ids.length() > 0) {
                            spec_id = spec_ids.getJSONObject(0).getString("spec_id");
                        } else {
                            error_msg = "车辆信息不完全";
                        }
                    } else {
                        // With success false the server's msg is shown now and kept for the dialog
                        // shown if the user tries to save.
                        error_msg = object.getString("msg");
                        Toast.makeText(this, error_msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
        return false;
    }

    protected void onDestroy() {
        super.onDestroy();
    }


    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("D7-1-1-1-1-1");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("D7-1-1-1-1-1");
        MobclickAgent.onPause(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the custom keyboard is shown, the first back press only hides it and is not
            // passed to super, so the screen stays open; repeats and other keys go to super.
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();
                keyboardUtil.hideKeyboardLayout();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initMoveKeyBoard() {

        // The keyboard is bound to ll_num and scrolls sl_center, so initView must have found both
        // first.
        keyboardUtil = new KeyboardUtil(this, ll_num, sl_center);

        keyboardUtil.setKeyBoardStateChangeListener(new KeyBoardStateListener());
        keyboardUtil.setInputOverListener(new inputOverListener());
        // A view keeps one touch listener, so this replaces the one set in initView; touches on
        // the plate field now go to KeyboardTouchListener.
        platenum.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));

    }

    /**
     * Both listener classes have empty bodies, so keyboard state changes and input completion
     * trigger nothing on this screen.
     */
    class KeyBoardStateListener implements KeyboardUtil.KeyBoardStateChangeListener {

        @Override
        public void KeyBoardStateChange(int state, EditText editText) {
        }
    }

    class inputOverListener implements KeyboardUtil.InputFinishListener {

        @Override
        public void inputHasOver(int onclickType, EditText editText) {
        }
    }
}
