/*
 * Shows an all-services screen of three four-column grids whose tiles come from parallel name,
 * icon and id arrays that initData turns into maps. Tapping a tile in the first grid opens a store
 * list directly. Tapping a tile in the second or third grid records its name and id in domore_name
 * and domore_id, checks network and login, fetches the user's car list and opens a service page
 * for the default car. When login or a car choice is still needed, the activity starts another
 * screen for a result, and onActivityResult resumes the same flow by request code, reading the
 * recorded name and id.
 */
package com.ixdatec.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.main.ddby.Ddby_Scdd2_Activity;
import com.ixdatec.main.smby.Smby_Server_Activity;
import com.ixdatec.main.xiche.Showlist_meirong_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部服务界面
 */
public class DoMore_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Back arrow; its click goes to onClick, which finishes the activity.
     */
    private ImageView backimage;

    /**
     * One grid per service group; each is filled by its own adapter from list1, list2 or list3.
     */
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;

    /**
     * Each list holds one Map per tile with keys server_name and server_img, and for list2 and
     * list3 also server_id. The adapters read these keys back by name, so renaming a key in
     * initData means renaming it in onBindViewHolder too.
     */
    private List list1;
    private List list2;
    private List list3;

    /**
     * Paired by index with images1: initData reads images1[i] for every i of servers1, so both
     * arrays must keep the same length and order. These names also drive routing in MyAdapter1,
     * which matches on their text.
     */
    private String[] servers1 = {"标准洗车", "精致洗车", "内饰清洗", "打蜡", "镀膜", "镀晶", "钣金油漆"};
    private int[] images1 = {R.drawable.icon_biaozhunxich, R.drawable.icon_jingxixiche, R.drawable.icon_neishiqingjie, R.drawable.icon_dala,
            R.drawable.icon_dumo, R.drawable.icon_dujing, R.drawable.icon_banpen2};

    /**
     * servers2, server2_ids and images2 are read at the same index, so all three must keep four
     * entries in the same order; the id is what is later sent as domore_id.
     */
    private String[] servers2 = {"空调系统养护", "发动机舱德式养护", "常规保养", "上门取车"};
    private String[] server2_ids = {"3", "4", "5", "6"};
    private int[] images2 = {R.drawable.icon_kongtiaoxitongyanghu, R.drawable.icon_fadongjicangyanghu, R.drawable.icon_changguibaoyang,
            R.drawable.icon_shangmenquchebaoyang};

    /**
     * servers3, server3_ids and images3 form sixteen parallel entries; for example, index 1 pairs
     * the second name with id 5. The name 常规保养 appears in both the second and third group but
     * carries id 5 there and id 19 here, so the id sent on depends on which grid was tapped.
     */
    private String[] servers3 = {"常规保养", "空调滤清器", "燃油滤清器", "空气滤清器", "发动机润滑清洗", "发动机润滑养护", "空调风口清洁",
            "喷油嘴清洗", "进气系统清洗", "燃油添加剂", "刹车养护", "除异味清洗", "水箱清洗养护", "刹车油", "水箱防冻液", "四轮定位"};
    private String[] server3_ids = {"19", "5", "4", "3", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "21"};
    private int[] images3 = {R.drawable.icon_changguibaoyang, R.drawable.icon_kongtiaolvqingqi, R.drawable.icon_ranyoulvqingqi,
            R.drawable.icon_kongqilvqingqi, R.drawable.icon_fadongjirunhuaqingxi, R.drawable.icon_fadongjicangrunhuayanghu,
            R.drawable.icon_kongtiaofengkouqingjie, R.drawable.icon_penzuiyouqingxi, R.drawable.icon_jinqixitongqingxi,
            R.drawable.icon_ranyoutianjiaji, R.drawable.icon_shacheyanghu, R.drawable.icon_chuyiweiqingxi,
            R.drawable.icon_shuixiangqingxiyanghu, R.drawable.icon_shacheyou, R.drawable.icon_shuixiangfangdongye, R.drawable.icon_silundingwei};

    /**
     * Name and id of the last second- or third-grid tile tapped. The click listeners write them
     * before any network call, and they are read only when a service page is launched, including
     * the delayed launches from onActivityResult, so a later tap overwrites what a pending flow
     * will send.
     */
    private String domore_name = "";
    private String domore_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initView so the three lists are filled before the adapters are
        // attached and asked for their item counts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domore);
        initData();
        initView();

    }

    private void initData() {
        list1 = new ArrayList();
        for (int i = 0; i < servers1.length; i++) {
            // A fresh map per tile, so each click listener later captures its own entry.
            Map map = new HashMap();
            map.put("server_name", servers1[i]);
            map.put("server_img", images1[i]);
            list1.add(map);
        }

        // The second and third lists also carry server_id, which the first grid never reads
        // because its tiles route by name alone.
        list2 = new ArrayList();
        for (int i = 0; i < servers2.length; i++) {
            Map map = new HashMap();
            map.put("server_name", servers2[i]);
            map.put("server_img", images2[i]);
            map.put("server_id", server2_ids[i]);
            list2.add(map);
        }

        list3 = new ArrayList();
        for (int i = 0; i < servers3.length; i++) {
            Map map = new HashMap();
            map.put("server_name", servers3[i]);
            map.put("server_img", images3[i]);
            map.put("server_id", server3_ids[i]);
            list3.add(map);
        }
    }

    private void initView() {
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);

        // Four columns per grid: the seven first-group tiles fill one row of four and one row of
        // three, and the sixteen third-group tiles fill four full rows.
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        //创建布局管理
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        //设置布局管理器
        recyclerView1.setLayoutManager(layoutManager);
        //创建适配器，并且设置
        MyAdapter1 adapter = new MyAdapter1();
        recyclerView1.setAdapter(adapter);


        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        //创建布局管理
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        //设置布局管理器
        recyclerView2.setLayoutManager(layoutManager2);
        //创建适配器，并且设置
        MyAdapter2 adapter2 = new MyAdapter2();
        recyclerView2.setAdapter(adapter2);

        recyclerView3 = (RecyclerView) findViewById(R.id.recyclerView3);
        //创建布局管理
        GridLayoutManager layoutManager3 = new GridLayoutManager(this, 4);
        //设置布局管理器
        recyclerView3.setLayoutManager(layoutManager3);
        //创建适配器，并且设置
        MyAdapter3 adapter3 = new MyAdapter3();
        recyclerView3.setAdapter(adapter3);
    }

    /**
     * Only the back arrow is registered with this listener; the tiles use their own listeners set
     * in each adapter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }


    /**
     * Binds list1 tiles; a tap opens the store list screen with a store category chosen from the
     * tile's name, with no login or network check.
     */
    class MyAdapter1 extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(DoMore_Activity.this).inflate(R.layout.layout_meirong_server, null);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Declared final so the click listener created below can read this tile's map.
            final Map map = (Map) list1.get(position);

            // The icon value is the drawable resource id stored by initData; no_photo_xiao is
            // given for both fallback image arguments.
            ImageLoaderUtils.setImageLoader(DoMore_Activity.this, map.get("server_img"), viewHolder.getIv_server(),
                    R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            viewHolder.getTv_server().setText("" + map.get("server_name"));
            // A new listener is set on every bind, so a recycled holder always acts on the map of
            // the position it now shows.
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(DoMore_Activity.this, Showlist_meirong_Activity.class);
                    // Routing by name: any name containing 洗车 (the first two tiles) goes to the
                    // 洗车门店 list with the tile name. The four names tested below go to 美容门店 with
                    // the tile name. Anything else, which in servers1 is only 钣金油漆, goes to 钣喷门店
                    // with an empty name. For example, 打蜡 fails the first test, matches the second
                    // and sends 美容门店 plus 打蜡.
                    if (map.get("server_name").toString().contains("洗车")) {
                        it.putExtra("server_name", "洗车门店");
                        it.putExtra("name", map.get("server_name").toString());
                    } else {
                        if (map.get("server_name").toString().equals("内饰清洗") || map.get("server_name").toString().equals("打蜡")
                                || map.get("server_name").toString().equals("镀膜") || map.get("server_name").toString().equals("镀晶")) {
                            it.putExtra("server_name", "美容门店");
                            it.putExtra("name", map.get("server_name").toString());
                        } else {
                            it.putExtra("server_name", "钣喷门店");
                            it.putExtra("name", "");
                        }
                    }
                    startActivity(it);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list1.size();
        }

        /**
         * Looks up the icon and label once per inflated view, so rebinding reuses them instead of
         * searching the layout again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private View itemView;

            private ImageView iv_server;

            private TextView tv_server;

            public ImageView getIv_server() {
                return iv_server;
            }

            public TextView getTv_server() {
                return tv_server;
            }

            public View getItemView() {
                return itemView;
            }

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                iv_server = (ImageView) itemView.findViewById(R.id.iv_server);
                tv_server = (TextView) itemView.findViewById(R.id.tv_server);
            }
        }
    }

    /**
     * Binds list2 tiles; a tap records the tile and enters the getSMBY flow, which leads to
     * Smby_Server_Activity.
     */
    class MyAdapter2 extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(DoMore_Activity.this).inflate(R.layout.layout_meirong_server, null);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final Map map = (Map) list2.get(position);

            ImageLoaderUtils.setImageLoader(DoMore_Activity.this, map.get("server_img"), viewHolder.getIv_server(),
                    R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            viewHolder.getTv_server().setText("" + map.get("server_name"));
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in activity fields rather than passed as arguments, because the flow
                    // may pause for login or car selection and resume in onActivityResult, which
                    // reads these fields.
                    domore_name = "" + map.get("server_name");
                    domore_id = "" + map.get("server_id");
                    // Without a network only a toast is shown, but the fields above have already
                    // been overwritten.
                    if (Tools.isNetworkAvailable(DoMore_Activity.this)) {
                        getSMBY();
                    } else {
                        MyToast.showToast(DoMore_Activity.this, "当前网络不可用", R.drawable.toast1);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list2.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private View itemView;

            private ImageView iv_server;

            private TextView tv_server;

            public ImageView getIv_server() {
                return iv_server;
            }

            public TextView getTv_server() {
                return tv_server;
            }

            public View getItemView() {
                return itemView;
            }

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                iv_server = (ImageView) itemView.findViewById(R.id.iv_server);
                tv_server = (TextView) itemView.findViewById(R.id.tv_server);
            }
        }
    }

    /**
     * Binds list3 tiles; a tap records the tile and enters the getDdby flow, which leads to
     * Ddby_Scdd2_Activity.
     */
    class MyAdapter3 extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(DoMore_Activity.this).inflate(R.layout.layout_meirong_server, null);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final Map map = (Map) list3.get(position);

            ImageLoaderUtils.setImageLoader(DoMore_Activity.this, map.get("server_img"), viewHolder.getIv_server(),
                    R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            viewHolder.getTv_server().setText("" + map.get("server_name"));
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    domore_name = "" + map.get("server_name");
                    domore_id = "" + map.get("server_id");
                    if (Tools.isNetworkAvailable(DoMore_Activity.this)) {
                        getDdby();
                    } else {
                        MyToast.showToast(DoMore_Activity.this, "当前网络不可用", R.drawable.toast1);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list3.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private View itemView;

            private ImageView iv_server;

            private TextView tv_server;

            public ImageView getIv_server() {
                return iv_server;
            }

            public TextView getTv_server() {
                return tv_server;
            }

            public View getItemView() {
                return itemView;
            }

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                iv_server = (ImageView) itemView.findViewById(R.id.iv_server);
                tv_server = (TextView) itemView.findViewById(R.id.tv_server);
            }
        }
    }

    /**
     * Starts the second-grid flow: shows a loading dialog, then either fetches the car list when
     * logged in, or hides the dialog and opens login with request code 3. onActivityResult resumes
     * with selectMycar when login returns result code 1.
     */
    private void getSMBY() {
        UIHelper.showDialogForLoading(this, "", true);
        boolean login_state = Tools.userIsLogin();
        if (login_state) {
            selectMycar();
        } else {
            UIHelper.hideDialogForLoading();
            Intent it = new Intent(DoMore_Activity.this, LoginActivity.class);
            it.putExtra("middle_login", "DoMore_Activity");
            startActivityForResult(it, 3);
        }
    }

    /**
     * Fetches the user's cars with a Volley GET and chooses where to go. No cars, or no car
     * flagged default, opens the car screen with request code 4; otherwise the service page opens
     * with the default car's fields. The loading dialog is hidden on every path shown, including
     * parse and network errors.
     */
    private void selectMycar() {
        StringRequest request = new StringRequest("https://api.carservice.example//api/get_car_list.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray custcar = object.getJSONArray("custcar");
                    // An empty custcar array means the user has no car yet, so the car screen is
                    // opened for a result instead of a service page.
                    if (custcar.length() == 0) {
                        UIHelper.hideDialogForLoading();
                        Intent it = new Intent(DoMore_Activity.this, MycarActivity.class);
                        it.putExtra("middle_choice_car", "Home_Fragment");
                        startActivityForResult(it, 4);
                    } else {
                        UIHelper.hideDialogForLoading();
                        // 没有默认车辆时为true
                        boolean temp = true;
                        for (int i = 0; i < custcar.length(); i++) {
                            JSONObject obj = custcar.getJSONObject(i);
                            String is_default = obj.getString("is_default");
                            // Only a car whose is_default string equals 1 launches the page; temp
                            // stays true when none match, for example two cars both flagged 0.
                            if (is_default.equals("1")) {
                                Intent it = new Intent(DoMore_Activity.this, Smby_Server_Activity.class);
                                it.putExtra("spec_id", obj.getString("spec_id"));
                                it.putExtra("cust_car_id", obj.getString("cust_car_id"));
                                it.putExtra("brand_name", obj.getString("brand_name"));
                                it.putExtra("serie_name", obj.getString("serie_name"));
                                it.putExtra("level2", obj.getString("level2"));
                                it.putExtra("level1", obj.getString("level1"));
                                it.putExtra("plate_num", obj.getString("plate_num"));
                                it.putExtra("domore_name", domore_name);
                                it.putExtra("domore_id", domore_id);
                                startActivity(it);
                                temp = false;
                            }
                        }
                        // Reached with cars but no default: after the toast, the same car screen
                        // and request code 4 are used as for an empty list.
                        if (temp) {
                            UIHelper.hideDialogForLoading();
                            MyToast.replaceToast(DoMore_Activity.this, "请更换默认车辆", Toast.LENGTH_LONG).show();
                            Intent it = new Intent(DoMore_Activity.this, MycarActivity.class);
                            it.putExtra("middle_choice_car", "Home_Fragment");
                            startActivityForResult(it, 4);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                    MyToast.replaceToast(DoMore_Activity.this, "网络请求失败", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(DoMore_Activity.this, "网络请求失败", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mainMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                ArrayMap<String, String> map = new ArrayMap<>();
                StringBuilder mainSB = new StringBuilder();
                // str starts empty and becomes a semicolon after the first entry, so separators go
                // only between entries and never lead or trail.
                String str = "";
                for (Map.Entry entry : mainMap.entrySet()) {
                    mainSB.append(str);
                    str = ";";
                    mainSB.append(entry.getKey() + "=" + entry.getValue());
                }
                map.put("Cookie", mainSB.toString());
                return map;
            }
        };
        // The tag lets the queue cancel this request by tag. The retry policy starts at a 10000 ms
        // timeout and allows 3 retries, each adding twice the current timeout: 10 s, then 30 s, 90
        // s and 270 s, for up to four attempts.
        request.setTag("ccc");
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(request);
    }

    /**
     * Third-grid counterpart of getSMBY: login goes through request code 1, and onActivityResult
     * resumes with go_Ddby_car when login returns result code 100.
     */
    private void getDdby() {
        UIHelper.showDialogForLoading(this, "", true);
        boolean login_state = Tools.userIsLogin();
        if (login_state) {
            go_Ddby_car();
        } else {
            UIHelper.hideDialogForLoading();
            Intent it = new Intent(this, LoginActivity.class);
            it.putExtra("middle_login", "DoMore_Activity");
            startActivityForResult(it, 1);
        }
    }

    /**
     * Fetches the same car list through VolleyHelper with the saved cookie map and tag serlist,
     * and turns each car into a Serclass. It then opens Ddby_Scdd2_Activity for the default car,
     * or the car screen with request code 2. The dialog is hidden as soon as any response arrives;
     * a response whose success field is not the string true shows nothing further.
     */
    private void go_Ddby_car() {
        String serlist_url = "https://api.carservice.example//api/get_car_list.json";
        List serlist = new ArrayList();
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "serlist", serlist_url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    String success = object.getString("success");
                    if (success.equals("true")) {
                        JSONArray custcar = object.getJSONArray("custcar");
                        for (int i = 0; i < custcar.length(); i++) {
                            // The inner try skips only the car whose fields fail to read, so the
                            // remaining cars are still collected.
                            try {
                                Serclass ser = new Serclass();
                                JSONObject innerObj = custcar.getJSONObject(i);
                                String car_img_url = innerObj.getString("car_img_url");
                                // Image paths that already contain http are kept; others are
                                // treated as relative and prefixed with the service's base
                                // address.
                                if (car_img_url.contains("http")) {
                                    ser.setCar_img(innerObj.getString("car_img_url"));
                                } else {
                                    ser.setCar_img("http://api.carservice.example/" + innerObj.getString("car_img_url"));
                                }
                                // Field mapping to keep in mind: brand_name goes to CarNume and
                                // serie_name to Car_sep, and both Ddby_Scdd2_Activity launch paths
                                // send the brand under the serie_name extra and the series under
                                // spec_name.
                                ser.setCarNume(innerObj.getString("brand_name"));
                                ser.setCarYear(innerObj.getString("level2"));
                                ser.setCarVolume(innerObj.getString("level1"));
                                // Car_serie joins level2 and level1 with one space, so level2 A
                                // and level1 B give "A B".
                                ser.setCar_serie(innerObj.getString("level2") + " " + innerObj.getString("level1"));
                                ser.setIsDefault(innerObj.getString("is_default"));
                                ser.setCarSer_id(innerObj.getString("cust_car_id"));
                                ser.setCarNum(innerObj.getString("plate_num"));
                                ser.setSpec_id(innerObj.getString("spec_id"));
                                ser.setCar_sep(innerObj.getString("serie_name"));
                                serlist.add(ser);
                            } catch (Exception e) {
                            }
                        }
                        // A non-empty list is searched for a car flagged 1. An empty one, whether
                        // the server sent no cars or every car failed to parse, goes straight to
                        // the car screen.
                        if (serlist != null && serlist.size() != 0) {
                            boolean hasDefault = false;
                            for (int j = 0; j < serlist.size(); j++) {
                                String isDefault = ((Serclass) serlist.get(j)).getIsDefault();
                                if (isDefault.equals("1")) {
                                    String carSer_id = ((Serclass) serlist.get(j)).getCarSer_id();
                                    String sp_id = ((Serclass) serlist.get(j)).getSpec_id();
                                    String carNume = ((Serclass) serlist.get(j)).getCarNume();
                                    String serie = ((Serclass) serlist.get(j)).getCar_sep();
                                    String carYear = ((Serclass) serlist.get(j)).getCarYear();
                                    String carVolume = ((Serclass) serlist.get(j)).getCarVolume();
                                    String car_term_info = ((Serclass) serlist.get(j)).getCarNum();

                                    Intent it = new Intent(DoMore_Activity.this, Ddby_Scdd2_Activity.class);
                                    it.putExtra("cust_car_id", carSer_id);
                                    it.putExtra("spec_id", sp_id);
                                    it.putExtra("serie_name", carNume);
                                    it.putExtra("spec_name", serie);
                                    it.putExtra("level2", carYear);
                                    it.putExtra("level1", carVolume);
                                    it.putExtra("plate_num", car_term_info);
                                    it.putExtra("domore_name", domore_name);
                                    it.putExtra("domore_id", domore_id);
                                    startActivity(it);
                                    hasDefault = true;
                                }
                            }
                            // Cars exist but none is the default: the toast asks the user to
                            // change the default car, and the car screen opens with request code
                            // 2, whose result onActivityResult turns into the same
                            // Ddby_Scdd2_Activity launch.
                            if (!hasDefault) {
                                MyToast.replaceToast(DoMore_Activity.this, "请更换默认车辆", Toast.LENGTH_LONG).show();
                                Intent it = new Intent(DoMore_Activity.this, MycarActivity.class);
                                it.putExtra("middle_choice_car", "Homeoptim");
                                startActivityForResult(it, 2);
                            }
                        } else {
                            Intent it = new Intent(DoMore_Activity.this, MycarActivity.class);
                            it.putExtra("middle_choice_car", "Homeoptim");
                            startActivityForResult(it, 2);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the dialog was already hidden at the top of
                    // onMyResponse.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // The request failed outright, so the dialog is hidden and a data-error toast is
                // shown.
                UIHelper.hideDialogForLoading();
                MyToast.showToast(DoMore_Activity.this, "请求数据异常", R.drawable.toast1);
            }
        });
    }

    //登录或选车返回后继续进入对应服务页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch matches a request code used in this class: 1 and 3 are login returns for the
        // third and second grid, and 2 and 4 are car-screen returns for the third and second grid.
        // Login results resume the fetch, while car-screen results launch the service page
        // directly from the returned extras plus the stored domore fields. Any other pairing of
        // code and result does nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 100) {
            go_Ddby_car();
        } else if (requestCode == 2 && resultCode == 104) {
            // The returned brand_name is forwarded under serie_name and serie_name under
            // spec_name, matching the launch in go_Ddby_car.
            String cust_car_id = data.getStringExtra("cust_car_id");
            String spec_id = data.getStringExtra("spec_id");
            String brand_name = data.getStringExtra("brand_name");
            String serie_name = data.getStringExtra("serie_name");
            String level2 = data.getStringExtra("level2");
            String level1 = data.getStringExtra("level1");
            String plate_num = data.getStringExtra("plate_num");

            Intent it = new Intent(DoMore_Activity.this, Ddby_Scdd2_Activity.class);
            it.putExtra("cust_car_id", cust_car_id);
            it.putExtra("spec_id", spec_id);
            it.putExtra("serie_name", brand_name);
            it.putExtra("spec_name", serie_name);
            it.putExtra("level2", level2);
            it.putExtra("level1", level1);
            it.putExtra("plate_num", plate_num);
            it.putExtra("domore_name", domore_name);
            it.putExtra("domore_id", domore_id);
            startActivity(it);
        } else if (requestCode == 3 && resultCode == 1) {
            selectMycar();
        } else if (requestCode == 4 && data != null) {
            // Values come from the extras bundle, and brand_name and serie_name keep their own
            // keys here, the same way selectMycar sends them.
            Bundle bundle = data.getExtras();
            Intent it = new Intent(DoMore_Activity.this, Smby_Server_Activity.class);
            it.putExtra("spec_id", bundle.getString("spec_id"));
            it.putExtra("cust_car_id", bundle.getString("cust_car_id"));
            it.putExtra("serie_name", bundle.getString("serie_name"));
            it.putExtra("brand_name", bundle.getString("brand_name"));
            it.putExtra("level2", bundle.getString("level2"));
            it.putExtra("level1", bundle.getString("level1"));
            it.putExtra("plate_num", bundle.getString("plate_num"));
            it.putExtra("domore_name", domore_name);
            it.putExtra("domore_id", domore_id);
            startActivity(it);
        }
    }
}
