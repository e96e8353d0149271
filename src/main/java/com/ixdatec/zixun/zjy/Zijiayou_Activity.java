/*
 * Runs the sign-up form for a self-drive trip and submits it as an order. The driver's own
 * details, car model, plate and offered seat count are typed in or filled from the intent extras.
 * Any number of adult and child companions can be added as inflated rows. On submit every field is
 * checked, and the data is packed into an Adult_Children object, turned into JSON by Jackson and
 * POSTed with Volley. A successful reply is wrapped in a ZijiayouOrder and routed through the
 * Handler to handleMessage, which opens Zijiayou_orderInfo_Activity with the passenger list. One
 * PopupWindow is shared by every picker, and the row lists are static, so they are cleared when
 * leaving the screen.
 */
package com.ixdatec.zixun.zjy;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.entity.Adult;
import com.ixdatec.entity.Adult_Children;
import com.ixdatec.entity.Children;
import com.ixdatec.entity.ZijiayouOrder;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for every fixed control, and as the Handler.Callback that receives
 * the finished order from the response listener through handler.
 */
public class Zijiayou_Activity extends BaseActivity implements View.OnClickListener,Handler.Callback {
    private EditText baoming_name,baoming_shenfen,baoming_tel;
    private CheckBox baoming_nan,baoming_nv;
    private ImageView backimage;
    private TextView baoming_chexing,baoming_chepai,baoming_renshu,baoming_add,person_price;
    private TextView baoming_title,baoming_submit;
    private RelativeLayout renshu;
    private LinearLayout person_l;
    /**
     * Shared by the seat picker, the add-person menu and each child row's height picker. Every use
     * resets width, height and content before showing, so only one of them is open at a time.
     */
    private PopupWindow pop = null;
    /**
     * Inflated once in initViews and reused by both the seat picker and the add-person menu. Each
     * of them finds the same listview_renshu inside it and replaces its adapter and item listener,
     * so the list always shows the menu opened last.
     */
    private View view;
    /**
     * Separately inflated copy of the activity layout, used only as the anchor passed to
     * showAtLocation when the add-person menu opens at the bottom.
     */
    private View parent;
    private LayoutInflater inflater = null;
    /**
     * Outcome of the last submit: reset to 0 at the start, set to 1 by any failed check, and the
     * request is sent only if it is still 0.
     */
    private int flag = 0;
    /**
     * Rebuilt on each submit: the owner first, then adults in the order they were added, then
     * children. The same list is handed to the order screen in handleMessage under "jihe".
     */
    private List<Children> childrens = new ArrayList<Children>(); //传递给第二个界面的参数
    /**
     * Static, so these lists outlive any one activity instance; that is why both the back button
     * and onDestroy clear them. The submit loops read the rows from them rather than from
     * person_l.
     */
    private static List<View> views_chengren = new ArrayList<View>();
    private static List<View> views_ertong = new ArrayList<View>();
    /**
     * Built with this as its callback, so messages sent to it are processed by handleMessage
     * below.
     */
    Handler handler = new Handler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and above the status bar is made translucent and then tinted with the orange
        // colour resource through SystemBarTintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);
        }
        setContentView(R.layout.activity_zijiayou_baoming);
        MyApplication.getInstance().getList_activity().add(this);
        // Must come after setContentView, because every findViewById in initViews needs the
        // inflated layout.
        initViews();
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * Binds the views, registers click handling, prepares the shared popup, then pre-fills the
     * form from the intent extras.
     */
    private void initViews() {
        backimage = (ImageView) findViewById(R.id.backimage);
        baoming_title = (TextView) findViewById(R.id.baoming_title);
        baoming_name = (EditText) findViewById(R.id.baoming_name);
        baoming_nan = (CheckBox) findViewById(R.id.baoming_nan);
        baoming_nv = (CheckBox) findViewById(R.id.baoming_nv);
        baoming_shenfen = (EditText) findViewById(R.id.baoming_shenfen);
        baoming_tel = (EditText) findViewById(R.id.baoming_tel);
        baoming_chexing = (TextView) findViewById(R.id.baoming_chexing);
        baoming_chepai = (TextView) findViewById(R.id.baoming_chepai);
        baoming_submit = (TextView) findViewById(R.id.baoming_submit);
        baoming_renshu = (TextView) findViewById(R.id.baoming_renshu);
        baoming_add = (TextView) findViewById(R.id.baoming_add);
        renshu = (RelativeLayout) findViewById(R.id.renshu);
        person_l = (LinearLayout) findViewById(R.id.person_l);
        person_price = (TextView) findViewById(R.id.person_price);
        //回调监听
        baoming_submit.setOnClickListener(this);
        baoming_add.setOnClickListener(this);
        renshu.setOnClickListener(this);
        baoming_nan.setOnClickListener(this);
        baoming_nv.setOnClickListener(this);
        backimage.setOnClickListener(this);
        baoming_chexing.setOnClickListener(this);
        //弹出窗口
        pop = new PopupWindow(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.zijiayou_baoming_item_popupwindows, null);
        // With a background drawable set, and the popup focusable and outside-touchable, a touch
        // outside or the Back key dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可获取焦点、点击外部可关闭
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        parent = getLayoutInflater().inflate(R.layout.activity_zijiayou_baoming, null);

        // Name, car model and plate each take their extra when Tools.isEmpty reports it non-empty;
        // otherwise the field is set to an empty string, which the submit checks later reject.
        if(!Tools.isEmpty(getIntent().getStringExtra("name"))){
            baoming_name.setText(getIntent().getStringExtra("name"));
        }else{
            baoming_name.setText("");
        }
        // Exactly one box ends up checked: the male box only when the gender extra equals "男"
        // (male), the female box for any other value.
        if(getIntent().getStringExtra("gender").equals("男")){
            baoming_nan.setChecked(true);
            baoming_nv.setChecked(false);
        }else{
            baoming_nan.setChecked(false);
            baoming_nv.setChecked(true);
        }
        if(!Tools.isEmpty(getIntent().getStringExtra("spec_name"))){
            baoming_chexing.setText(getIntent().getStringExtra("spec_name"));
        }else{
            baoming_chexing.setText("");
        }
        if(!Tools.isEmpty(getIntent().getStringExtra("plate_num"))){
            baoming_chepai.setText(getIntent().getStringExtra("plate_num"));
        }else{
            baoming_chepai.setText("");
        }
        baoming_tel.setText(getIntent().getStringExtra("tel"));
        // The per-person price label wraps the carpool_price extra, so "50" is shown as "(50元/人)",
        // i.e. 50 yuan per person.
        person_price.setText("("+getIntent().getStringExtra("carpool_price")+"元/人)");
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Ids with no case here, such as the plate
        // label, do nothing.
        switch (v.getId()){
            case R.id.backimage:
                //清空成人和儿童的控件集合
                views_chengren.clear();
                views_ertong.clear();
                finish();
                break;
            // The two boxes act as a radio pair: a click always leaves the clicked box checked and
            // the other unchecked, so clicking an already checked box cannot clear both.
            case R.id.baoming_nan:
                baoming_nan.setChecked(true);
                baoming_nv.setChecked(false);
                break;
            case R.id.baoming_nv:
                baoming_nan.setChecked(false);
                baoming_nv.setChecked(true);
                break;
            case R.id.baoming_chexing:
                // Tools.isFastClick filters rapid repeat taps. The car list opens with request
                // code 0, and only a reply with result code 102 is used in onActivityResult.
                if (!Tools.isFastClick()) {
                    Intent intent =new Intent(Zijiayou_Activity.this,MycarActivity.class);
                    intent.putExtra("middle_choice_car", "zijiayou_kaiche");
                    startActivityForResult(intent,0);
                }
                break;
            //需要做位的人数
            case R.id.renshu:
                // Opens a drop-down under the seat row at the row's width. It offers the seat
                // counts "0" to "6", and the chosen string is written into baoming_renshu. On
                // submit, "0" means no seats are offered.
                pop.setWidth(renshu.getWidth());
                pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setContentView(view);
                pop.showAsDropDown(renshu);
                final String[] numbers ={"0", "1", "2", "3", "4","5","6"};
                ListView listView1=(ListView)view.findViewById(R.id.listview_renshu);
                ArrayList<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < numbers.length; i++) {
                    Map<String, Object> map = new ArrayMap<String, Object>();
                    map.put("num", numbers[i]);
                    list1.add(map);
                }
                // SimpleAdapter binds each map's "num" value into tv_number of
                // layout_xuyaozuow_item; the same pattern feeds every picker on this screen.
                SimpleAdapter simpleAdapter1 = new SimpleAdapter(this,list1, R.layout.layout_xuyaozuow_item, new String[]{"num"}, new int[]{R.id.tv_number});
                listView1.setAdapter(simpleAdapter1);
                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        baoming_renshu.setText("" + numbers[position]);
                        pop.dismiss();
                    }
                });
                break;

            case R.id.baoming_add:
                // Opens the add-person menu full-width at the bottom, with the entries adult
                // ("成人"), child ("儿童") and cancel ("取消"). Cancel adds nothing, and the popup is
                // dismissed after any choice.
                pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setContentView(view);
                pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                final String [] persons = {"成人","儿童","取消"};
                ListView listView2=(ListView)view.findViewById(R.id.listview_renshu);
                ArrayList<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < persons.length; i++) {
                    Map<String, Object> map = new ArrayMap<String, Object>();
                    map.put("num", persons[i]);
                    list2.add(map);
                }
                SimpleAdapter simpleAdapter2 = new SimpleAdapter(this,list2, R.layout.layout_xuyaozuow_item, new String[]{"num"}, new int[]{R.id.tv_number});
                listView2.setAdapter(simpleAdapter2);
                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // An adult row is recorded in views_chengren and then added to person_l.
                        // Its delete icon removes it from both places, so submit reads only the
                        // rows still on screen.
                        if(persons[position].equals("成人")){
                            final View view1 = inflater.inflate(R.layout.layout_chengren_item,null);
                            views_chengren.add(view1);
                            final ImageView img = (ImageView)view1.findViewById(R.id.shanchu);
                            final CheckBox nan = (CheckBox)view1.findViewById(R.id.baoming_nan);
                            final CheckBox nv = (CheckBox)view1.findViewById(R.id.baoming_nv);
                            // Same radio-pair behaviour as the owner's gender boxes, scoped to
                            // this row's own checkboxes.
                            nan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nan.setChecked(true);
                                    nv.setChecked(false);
                                }
                            });
                            nv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nan.setChecked(false);
                                    nv.setChecked(true);
                                }
                            });
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    person_l.removeView(view1);
                                    views_chengren.remove(view1);
                                }
                            });
                            person_l.addView(view1);
                        }else if(persons[position].equals("儿童")){
                            // A child row works like an adult row plus a height picker. The chosen
                            // height label is stored in tv_chile_shengao and read back on submit.
                            final View view3 = inflater.inflate(R.layout.layout_chile_item,null);
                            views_ertong.add(view3);
                            final ImageView img = (ImageView)view3.findViewById(R.id.shanchu);
                            final RelativeLayout shengao = (RelativeLayout)view3.findViewById(R.id.baoming_shengao);
                            final TextView changdu = (TextView)view3.findViewById(R.id.tv_chile_shengao);
                            shengao.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Inflates a fresh popup body instead of using the shared
                                    // view, yet shows it through the same pop, so opening it
                                    // replaces whatever the popup was showing.
                                    final View v1 = inflater.inflate(R.layout.zijiayou_baoming_item_popupwindows,null);
                                    ListView listView3=(ListView)v1.findViewById(R.id.listview_renshu);
                                    pop.setWidth(shengao.getWidth());
                                    pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    pop.setContentView(v1);
                                    pop.showAsDropDown(shengao);
                                    final String [] chang = {"120cm以下","120cm以上"};
                                    ArrayList<Map<String, Object>> list_1 = new ArrayList<Map<String, Object>>();
                                    for (int i = 0; i < chang.length; i++) {
                                        Map<String, Object> map = new ArrayMap<String, Object>();
                                        map.put("num", chang[i]);
                                        list_1.add(map);
                                    }
                                    SimpleAdapter simpleAdapter1 = new SimpleAdapter(Zijiayou_Activity.this,list_1, R.layout.layout_xuyaozuow_item, new String[]{"num"}, new int[]{R.id.tv_number});
                                    listView3.setAdapter(simpleAdapter1);
                                    listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Writes "120cm以下" (under 120 cm) or "120cm以上" (over
                                            // 120 cm) into this row. Submit maps these two labels
                                            // to height levels "1" and "2".
                                            changdu.setText("" + chang[position]);
                                            pop.dismiss();
                                        }
                                    });
                                }
                            });
                            final CheckBox nan = (CheckBox)view3.findViewById(R.id.baoming_nan);
                            final CheckBox nv = (CheckBox)view3.findViewById(R.id.baoming_nv);
                            nan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nan.setChecked(true);
                                    nv.setChecked(false);
                                }
                            });
                            nv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nan.setChecked(false);
                                    nv.setChecked(true);
                                }
                            });
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    person_l.removeView(view3);
                                    views_ertong.remove(view3);
                                }
                            });
                            person_l.addView(view3);
                        }
                        pop.dismiss();
                    }
                });
                break;
            //提交订单
            case R.id.baoming_submit:
                // Submit is ignored on a fast repeat click. Otherwise the list is cleared and flag
                // is reset, so a second attempt starts from an empty list and a passing state.
                if (!Tools.isFastClick()) {
                    childrens.clear();
                    Adult_Children list_person = new Adult_Children();
                    ObjectMapper mapper = new ObjectMapper();
                    flag = 0;
                    final Children second_person_1 = new Children();
                    final Adult first_person = new Adult();
                    /* --------------------  以下为判断  -------------------------------*/
                    if(baoming_name.getText().toString().equals("")){
                        flag = 1;
                        Toast.makeText(this,"姓名不能为空",Toast.LENGTH_SHORT).show();
                    }
                    if(baoming_shenfen.getText().toString().equals("")){
                        flag = 1;
                        Toast.makeText(this,"身份证号码不能为空",Toast.LENGTH_SHORT).show();
                    }else{
                        // A non-empty ID number must also pass Tools.personIdValidation, and a
                        // non-empty phone must pass Tools.telValidation; an empty value only
                        // triggers the "cannot be empty" toast.
                        if(!Tools.personIdValidation(baoming_shenfen.getText().toString())){
                            flag = 1;
                            Toast.makeText(this,"身份证号码格式不正确",Toast.LENGTH_SHORT).show();
                        }
                    }
                    if(baoming_tel.getText().toString().equals("")){
                        flag=1;
                        Toast.makeText(this,"联系电话不能为空",Toast.LENGTH_SHORT).show();
                    }else{
                        if(!Tools.telValidation(baoming_tel.getText().toString())){
                            flag =1;
                            Toast.makeText(this,"请输入正确的电话号码",Toast.LENGTH_SHORT).show();
                        }
                    }
                    if(baoming_chexing.getText().toString().equals("")){
                        flag = 1;
                        Toast.makeText(this,"车型不能为空",Toast.LENGTH_SHORT).show();
                    }
                    if(baoming_chepai.getText().toString().equals("")){
                        flag = 1;
                        Toast.makeText(this,"车牌不能为空",Toast.LENGTH_SHORT).show();
                    }
                    /* --------------------  以上为判断  -------------------------------*/
                    //车主信息
                    first_person.setPlate_num(baoming_chepai.getText().toString());
                    first_person.setSpec_name(baoming_chexing.getText().toString());
                    first_person.setProvide_seat(baoming_renshu.getText().toString());
                    if( baoming_renshu.getText().toString().equals("0")){
                        first_person.setSnap_carpool_status("0");  //0不做位、1做位
                    }else{
                        first_person.setSnap_carpool_status("1");  //0不做位、1做位
                    }
                    //车主本人基本信息
                    second_person_1.setReal_name(baoming_name.getText().toString());
                    second_person_1.setNric(baoming_shenfen.getText().toString());
                    second_person_1.setMobile(baoming_tel.getText().toString());
                    second_person_1.setHeigh_level("0");
                    if(baoming_nan.isChecked()){
                        second_person_1.setGender("男");
                    }else{
                        second_person_1.setGender("女");
                    }
                    second_person_1.setIs_child("0");

                    try {
                        mapper.writeValueAsString(first_person);
                    } catch (Exception e) {
                    }
                    // The car data goes into the payload's my_det part, while all passengers, the
                    // owner included, go into the accompanying list set just before sending.
                    list_person.setMy_det(first_person);
                    childrens.add(second_person_1);
                    //--------------------------------   成人的集合遍历开始 -------------------------------
                    for(int i=0;i<views_chengren.size();i++){
                        Children children = new Children();
                        View p = views_chengren.get(i);
                        EditText e = (EditText)p.findViewById(R.id.baoming_name);
                        EditText f = (EditText)p.findViewById(R.id.baoming_shenfen);
                        EditText g = (EditText)p.findViewById(R.id.baoming_tel);
                        CheckBox h = (CheckBox)p.findViewById(R.id.baoming_nan);
                        CheckBox m = (CheckBox)p.findViewById(R.id.baoming_nv);
                        String text = "";
                        if(h.isChecked()){
                            text = "男";
                        }else{
                            text = "女";
                        }
                        /* --------------------  以下为判断  -------------------------------*/
                        if(e.getText().toString().equals("")){
                            flag = 1;
                            Toast.makeText(this,"姓名不能为空",Toast.LENGTH_SHORT).show();
                        }
                        if(f.getText().toString().equals("")){
                            flag = 1;
                            Toast.makeText(this,"身份证号码不能为空",Toast.LENGTH_SHORT).show();
                        }else{
                            if(!Tools.personIdValidation(f.getText().toString())){
                                flag = 1;
                                Toast.makeText(this,"身份证号码格式不正确",Toast.LENGTH_SHORT).show();
                            }
                        }
                        if(g.getText().toString().equals("")){
                            flag=1;
                            Toast.makeText(this,"联系电话不能为空",Toast.LENGTH_SHORT).show();
                        }else{
                            if(!Tools.telValidation(g.getText().toString())){
                                flag =1;
                                Toast.makeText(this,"请输入正确的电话号码",Toast.LENGTH_SHORT).show();
                            }
                        }
                        /* --------------------  以上为判断  -------------------------------*/

                        //同行成人基本信息
                        children.setReal_name(e.getText().toString());
                        children.setNric(f.getText().toString());
                        children.setMobile(g.getText().toString());
                        children.setGender(text);
                        children.setHeigh_level("0");
                        children.setIs_child("0");
                        childrens.add(children);
                    }
                    //--------------------------------   儿童的集合遍历开始 -------------------------------
                    for(int i=0;i<views_ertong.size();i++){
                        View p = views_ertong.get(i);
                        Children children = new Children();
                        EditText e = (EditText)p.findViewById(R.id.baoming_name);
                        EditText f = (EditText)p.findViewById(R.id.baoming_shenfen);
                        EditText g = (EditText)p.findViewById(R.id.baoming_tel);
                        CheckBox h = (CheckBox)p.findViewById(R.id.baoming_nan);
                        CheckBox m = (CheckBox)p.findViewById(R.id.baoming_nv);
                        TextView t = (TextView)p.findViewById(R.id.tv_chile_shengao);
                        String text = "";
                        if(h.isChecked()){
                            text = "男";
                        }else{
                            text = "女";
                        }
                        /* --------------------  以下为判断  -------------------------------*/
                        if(e.getText().toString().equals("")){
                            flag = 1;
                            Toast.makeText(this,"姓名不能为空",Toast.LENGTH_SHORT).show();
                        }
                        if(f.getText().toString().equals("")){
                            flag = 1;
                            Toast.makeText(this,"身份证号码不能为空",Toast.LENGTH_SHORT).show();
                        }else{
                            if(!Tools.personIdValidation(f.getText().toString())){
                                flag = 1;
                                Toast.makeText(this,"身份证号码格式不正确",Toast.LENGTH_SHORT).show();
                            }
                        }
                        if(g.getText().toString().equals("")){
                            flag=1;
                            Toast.makeText(this,"联系电话不能为空",Toast.LENGTH_SHORT).show();
                        }else{
                            if(!Tools.telValidation(g.getText().toString())){
                                flag =1;
                                Toast.makeText(this,"请输入正确的电话号码",Toast.LENGTH_SHORT).show();
                            }
                        }
                        /* --------------------  以上为判断  -------------------------------*/
                        //同行儿童基本信息
                        children.setReal_name(e.getText().toString());
                        children.setNric(f.getText().toString());
                        children.setMobile(g.getText().toString());
                        children.setGender(text);
                        // 1 means below 120 cm and 2 means above. If no height was picked, the
                        // text matches neither label and the form is not submitted.
                        if(t.getText().toString().equals("120cm以下")){
                            children.setHeigh_level("1");
                        }else if(t.getText().toString().equals("120cm以上")){
                            children.setHeigh_level("2");
                        }else{
                            flag = 1;
                            Toast.makeText(this,"请选择儿童身高",Toast.LENGTH_SHORT).show();
                        }
                        children.setIs_child("1");
                        childrens.add(children);
                    }
                    // The request goes out only if every check on the owner and on every row
                    // passed. The payload gets gos_id from the "id" extra and type "0", and
                    // Jackson turns the whole object into the JSON string handed to fetchData.
                    if(flag==0){
                        try {
                            list_person.setGos_id(getIntent().getStringExtra("id"));
                            list_person.setType("0");
                            list_person.setAccompanying_det(childrens);
                            final String accompanying_det = mapper.writeValueAsString(list_person);
                            fetchData(accompanying_det);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
    //回调结果监听
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the car list's reply (request 0, result 102) is used: "carNume" fills the model and
        // "car_num" fills the plate. Any other result leaves both fields unchanged.
        if(requestCode==0&&resultCode==102){
            baoming_chexing.setText(data.getStringExtra("carNume").toString());
            baoming_chepai.setText(data.getStringExtra("car_num").toString());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //提交订单接口
    public void fetchData(String list_person){
        // The loading dialog is hidden on any reply that does not open the order screen, on a
        // network error, in handleMessage, and in onDestroy.
        UIHelper.showDialogForLoading(this, "正在加载...",true);
        String url = "https://app.carservice.example/api/gos_order.json";
        try {
            JSONObject jsonObject=new JSONObject(list_person);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        // On success "true", the order id, total, coupon id and coupon amount are
                        // read, and each element's "money" is collected from the "money" array;
                        // elements that cannot be read are skipped. For example,
                        // [{"money":"100"},{"x":1}] yields ["100"]. An empty result shows the
                        // order-failed toast.
                        if (jsonObject.getString("success").equals("true")) {
                            ZijiayouOrder order = new ZijiayouOrder();
                            String id = jsonObject.getString("order_id");
                            String all_money = jsonObject.getString("allMoney");
                            String coupon_id = jsonObject.getString("coupon_id");
                            String coupon_amt = jsonObject.getString("couponsAmt");
                            List<String> list = new ArrayList<String>();
                            JSONArray array = jsonObject.getJSONArray("money");
                            for (int i =0 ;i< array.length();i++){
                                try {
                                    list.add(array.getJSONObject(i).getString("money"));
                                }catch (Exception e){

                                }
                            }
                            if(list.size()==0||list == null||order==null){
                                UIHelper.hideDialogForLoading();
                                Toast.makeText(Zijiayou_Activity.this,"下单失败",Toast.LENGTH_SHORT).show();
                            }else{
                                order.setOrder_id(id);
                                order.setAllMoney(all_money);
                                order.setCoupon_id(coupon_id);
                                order.setCoupon_amt(coupon_amt);
                                order.setMoney(list);
                                // what = 1 is the only code handleMessage acts on; the order
                                // object rides along in obj.
                                Message message = new Message();
                                message.what = 1;
                                message.obj = order;
                                handler.sendMessage(message);
                            }
                        } else if (jsonObject.getString("success").equals("false")) {
                            UIHelper.hideDialogForLoading();
                            String msg = "";
                            if(jsonObject.getString("msg")!=null&&!jsonObject.getString("msg").equals("")){
                                msg = jsonObject.getString("msg");
                            }
                            Toast.makeText(Zijiayou_Activity.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UIHelper.hideDialogForLoading();
                        Toast.makeText(Zijiayou_Activity.this,"下单失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    UIHelper.hideDialogForLoading();
                    Toast.makeText(Zijiayou_Activity.this,"请求网络失败",Toast.LENGTH_SHORT).show();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    ArrayMap<String, String> headers = new ArrayMap<String, String>();
                    StringBuilder sb = new StringBuilder();
                    String sp = "";
                    for (Map.Entry<String, String> entry : cookies.entrySet()) {
                        sb.append(sp).append(entry.getKey()+"="+entry.getValue());
                        sp = ";";
                    }
                    headers.put("Cookie", sb.toString());
                    return headers;
                }
            };
            // The timeout is 10 s, and the order POST is sent only once, without retries.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2.0F));
            // Queued on the application-wide Volley queue.
            MyApplication.mQueue.add(jsonObjectRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //下单成功后跳转订单详情
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                UIHelper.hideDialogForLoading();
                ZijiayouOrder order_info = (ZijiayouOrder)msg.obj;
                Intent intent = new Intent(this,Zijiayou_orderInfo_Activity.class);
                // childrens is declared as a List but holds an ArrayList, which is Serializable,
                // so the cast lets it go into the intent extra.
                intent.putExtra("jihe", (Serializable)childrens);
                intent.putExtra("money",order_info);
                intent.putExtra("flag","0");
                startActivity(intent);
                break;
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        //清空成人和儿童的控件集合
        views_chengren.clear();
        views_ertong.clear();
        UIHelper.hideDialogForLoading();
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
