/*
 * Shows a list of car-service shops and lets the user narrow it by city, sort order and store
 * type, or by a search phrase. At startup the city list is fetched first, and its reply fills the
 * three dropdown option lists and posts message 2, which starts the first shop load. Filter picks
 * and the search button request a location with a message code; handleMessage turns each code into
 * a feachDate call. A successful feachDate reply posts message 1, which swaps the new shops into
 * show_list and the adapter. Constants.flag is shared state that marks a load in progress, and
 * requestCount numbers the request tags that onDestroy cancels.
 */
package com.ixdatec.mine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.ServiceActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.ClearEditText;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.ScreenUtil;
import com.ixdatec.utils.ShopListener;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.ShowlistAdapter;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.vip.VipAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is also the click listener for its header views and the callback of its own
 * handler, so every posted message ends up in handleMessage.
 */
public class ShowlistActivity extends Activity implements View.OnClickListener, Handler.Callback {


    private ImageView xiche_back;
    private TextView txt_dianmian, txt_city, txt_place;
    private PullableListView listView;
    private LinearLayout errorLayout;
    /**
     * Adapter for the shop rows. It is created over the empty show_list from onCreate, and later
     * data reaches it through itemadpter.
     */
    private ShowlistAdapter adapter;
    /**
     * One adapter each for the city, sort-order and store-type dropdowns.
     */
    private VipAdapter adapter2, adapter3, adapter4;
    private LinearLayout li_city, li_locate, li_dianmian;
    private ImageView alph_img;
    /**
     * Shops currently on screen. Item clicks index into this list by position, so it is replaced
     * together with the adapter's data.
     */
    private List<ShopInfo> show_list;

    private LinearLayout show_search;
    private ClearEditText search_text;


    /**
     * City names from feach's reply, in arrival order. The list stays empty until that reply
     * arrives, which keeps the city dropdown shut.
     */
    private List<String> strCity = new ArrayList<String>();
    /**
     * Sort-order options. Along with the store-type options below, they are filled only when the
     * city reply holds at least one city.
     */
    private List<String> strplace = new ArrayList<String>();
    private List<String> strdianmian = new ArrayList<String>();
    /**
     * Handler(this) routes every message to handleMessage. It is built while the activity is
     * constructed, so it is bound to the main thread's looper.
     */
    Handler handler = new Handler(this);
    /**
     * Dropdowns for city, sort order and store type. All three are built on the same content view,
     * root.
     */
    private PopupWindow popup, popup2, popup3;
    private int width;
    private View root;
    /**
     * Current filters. level is the store type and defaults to wash stores; q is the search
     * phrase; place is the sort order and defaults to nearest first; city stays empty until
     * message 2 sets it.
     */
    String level = "洗车门店", q = "", place = "附近优先", city = "";
    private ImageView to_top;

    /**
     * Maps each area name to its area code. feach fills it, and feachDate looks city names up
     * here.
     */
    ArrayMap maplist = new ArrayMap();
    //判断列表是否处于滑动状态：true表示正滑动；false表示停止或飞速滑动
    private boolean scrollFlag = false;
    //获取上一个item的位置，以及下面列表划上去时的item位置，方便后面进行比较
    private int lastVisibleItemPosition = 0;
    /**
     * One counter serves both request kinds, so each tag number belongs to exactly one request.
     * For example, feach takes 1 ("city1") and the first shop load takes 2 ("grxx2").
     */
    private int requestCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar and its tint are applied only from KitKat on, where
        // FLAG_TRANSLUCENT_STATUS exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);
        }
        // VIP_FLAG stays "0" while this screen lives, and onDestroy sets it back to "1".
        Constants.VIP_FLAG = "0";
        setContentView(R.layout.show_list);
        MyApplication.getInstance().getList_activity().add(this);
        show_list = new ArrayList<>();
        // The city request is only queued here. Volley delivers its reply later on the main
        // thread, after onCreate has built the views that message 2 reads.
        feach();

        initListView();
        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // The refresh listener receives the values these fields hold right now: city is still
        // empty, and place and level are at their defaults. Later assignments to these fields do
        // not reach it through these arguments.
        pullToRefreshLayout.setOnRefreshListener(new ShopListener(listView, show_list, adapter, city, place, level, this, new ShopListener.GetDate() {
            @Override
            public void getData(List<ShopInfo> data) {
                // Refreshed shops replace show_list so that item clicks index the rows now shown.
                show_list = data;
            }
        }));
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
     * Fetches the area list that feeds maplist and the three dropdowns. On success it starts the
     * first shop load through message 2.
     */
    private void feach() {
        // Bumps the shared counter so this request gets a unique tag.
        requestCount++;
        StringRequest stringRequest = new StringRequest(Constants.URL_CITY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only the string "true" under "success" leads to reading "arealist".
                            // If the "success" key is missing, getString throws and the outer
                            // catch swallows it, and nothing is posted.
                            if (jsonObject.getString("success").equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("arealist");
                                System.out.print(jsonArray.toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // Both keys are read before put, so an entry missing
                                        // either one is skipped whole by the inner catch. A
                                        // repeated name overwrites its code in maplist but is
                                        // added to strCity again.
                                        JSONObject j = jsonArray.getJSONObject(i);
                                        maplist.put(j.getString("area_name"), j.getString("area_code"));
                                        strCity.add(j.getString("area_name"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Only a non-empty city map fills the sort and store-type options and
                            // posts message 2. An empty or failed list leaves the screen without a
                            // first shop load.
                            if (maplist.size() != 0 && maplist != null) {
                                strplace.add("附近优先");
                                strplace.add("人气优先");
                                strplace.add("评价优先");

                                strdianmian.add("全部门店");
                                strdianmian.add("洗车门店");
                                strdianmian.add("美容门店");
                                strdianmian.add("保养门店");

                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The loading dialog is hidden here; the retry shows it again before
                        // fetching once more.
                        UIHelper.hideDialogForLoading();
                        ErrorDialog.showErrorView(ShowlistActivity.this, errorLayout, new ErrorInterface() {
                            @Override
                            public void toLoadAgain() {
                                UIHelper.showDialogForLoading(ShowlistActivity.this, "正在加载...", true);
                                feach();
                            }

                            @Override
                            public void toFinish() {

                            }
                        });
                    }
                }
        );
        // The tag is "city" plus the counter, such as "city1", so onDestroy can cancel it by
        // number.
        stringRequest.setTag("city" + requestCount);
        // The first attempt times out after 10 s, with up to 3 retries and a backoff multiplier of
        // 2. Volley adds timeout × 2 on each retry, so the timeouts run 10 s, 30 s, 90 s and 270
        // s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(stringRequest);
    }


    /**
     * 泡泡初始化方法
     */
    private void initListView() {
        // xiche_flag 1 matches the default store type, wash stores. shuaxin_flag stays 0 until a
        // filter is picked.
        Constants.xiche_flag = 1;
        Constants.shuaxin_flag = 0;
        listView = (PullableListView) findViewById(R.id.content_view);
        errorLayout = (LinearLayout) findViewById(R.id.l);

        to_top = (ImageView) findViewById(R.id.to_top);
        to_top.setOnClickListener(this);
        // The adapter starts over show_list as it is now, the empty list from onCreate.
        adapter = new ShowlistAdapter(show_list, this);
        listView.setAdapter(adapter);

        li_city = (LinearLayout) findViewById(R.id.li_city);
        li_locate = (LinearLayout) findViewById(R.id.li_locate);
        li_dianmian = (LinearLayout) findViewById(R.id.li_dianmian);
        alph_img = (ImageView) findViewById(R.id.alph_img);
        txt_city = (TextView) findViewById(R.id.txt_city);
        // The city label starts with a fixed city name, and message 2 replaces it with
        // Constants.CITY_NAME.
        txt_city.setText("武汉市");
        txt_place = (TextView) findViewById(R.id.txt_place);
        txt_dianmian = (TextView) findViewById(R.id.txt_dianmian);

        li_city.setOnClickListener(ShowlistActivity.this);
        li_locate.setOnClickListener(ShowlistActivity.this);
        li_dianmian.setOnClickListener(ShowlistActivity.this);
        alph_img.setOnClickListener(ShowlistActivity.this);

        WindowManager wm = this.getWindowManager();
        // Full display width in pixels, used as the width of all three dropdowns.
        width = wm.getDefaultDisplay().getWidth();
        // This single inflated view is the content of all three popups below.
        root = this.getLayoutInflater().inflate(
                R.layout.city_list, null, false);

        // The city dropdown is a fixed 700 px tall, while the other two wrap their content.
        popup = new PopupWindow(root, width, 700);
        popup2 = new PopupWindow(root, width, WindowManager.LayoutParams.WRAP_CONTENT);
        popup3 = new PopupWindow(root, width, WindowManager.LayoutParams.WRAP_CONTENT);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < strCity.size(); i++) {
            ArrayMap<String, Object> map = new ArrayMap<String, Object>();
            map.put("strcity", strCity.get(i));
            list.add(map);
        }
        List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < strplace.size(); i++) {
            ArrayMap<String, Object> map = new ArrayMap<String, Object>();
            map.put("strplace", strplace.get(i));
            list2.add(map);
        }
        List<Map<String, Object>> list3 = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < strdianmian.size(); i++) {
            ArrayMap<String, Object> map = new ArrayMap<String, Object>();
            map.put("strdianmian", strdianmian.get(i));
            list3.add(map);
        }
        //设置背景
        BitmapDrawable bd = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this, R.drawable.alphaback));
        alph_img.setBackgroundDrawable(bd);

        // Each adapter is given its option list, its popup, the overlay and the header label it
        // belongs to.
        adapter2 = new VipAdapter(strCity, this, popup, alph_img, txt_city);
        adapter3 = new VipAdapter(strplace, this, popup2, alph_img, txt_place);
        adapter4 = new VipAdapter(strdianmian, this, popup3, alph_img, txt_dianmian);


        //监听罚回的值
        adapter2.setSelectOne(new VipAdapter.SelectOne() {
            @Override
            public void getData(String select) {
                listView.isUP = true;
                Constants.flag = 1;
                Constants.shuaxin_flag = 1;
                city = select;
                MyApplication.getInstance().getMap().put("shop_city", city);
                new GetLocationInfo().getLocation(ShowlistActivity.this, handler, 10);
            }
        });
        // Picking a sort order follows the same steps and reloads through code 11.
        adapter3.setSelectOne(new VipAdapter.SelectOne() {
            @Override
            public void getData(String select) {
                listView.isUP = true;
                Constants.flag = 1;
                Constants.shuaxin_flag = 1;
                place = select;
                MyApplication.getInstance().getMap().put("shop_place", place);
                new GetLocationInfo().getLocation(ShowlistActivity.this, handler, 11);
            }
        });
        adapter4.setSelectOne(new VipAdapter.SelectOne() {
            @Override
            public void getData(String select) {
                listView.isUP = true;
                Constants.flag = 1;
                Constants.shuaxin_flag = 1;
                // "全部门店" (all stores) becomes an empty level, so no store-type filter is sent. The
                // emptied value then fails the wash-store check, so xiche_flag becomes 0.
                if (select.equals("全部门店")) {
                    select = "";
                }
                if (select.equals("洗车门店")) {
                    Constants.xiche_flag = 1;
                } else {
                    Constants.xiche_flag = 0;
                }
                level = select;
                MyApplication.getInstance().getMap().put("shop_level", level);
                // Code 12 reaches handleMessage's case 12, which reloads with the new level.
                new GetLocationInfo().getLocation(ShowlistActivity.this, handler, 12);
            }
        });

        // Opens the service screen for the tapped shop. It passes the shop's id, title, position,
        // distance, counts and VIP flag as extras.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps that Tools.isFastClick_two reports as too quick are ignored.
                if (!Tools.isFastClick_two()) {
                    if (Tools.isNetworkAvailable(ShowlistActivity.this)) {
                        Intent intent = new Intent(ShowlistActivity.this, ServiceActivity.class);
                        // Position i indexes show_list, which depends on show_list being the same
                        // list the adapter displays.
                        intent.putExtra("shop_id", show_list.get(i).getShop_id());
                        intent.putExtra("shop_title", show_list.get(i).getShopTitle());
                        intent.putExtra("shop_lon", show_list.get(i).getLon());
                        intent.putExtra("shop_lat", show_list.get(i).getLat());
                        intent.putExtra("shop_distance", show_list.get(i).getDistance());
                        intent.putExtra("shop_buynum", show_list.get(i).getBuyNum());
                        intent.putExtra("shop_starnum", show_list.get(i).getStar_count());
                        intent.putExtra("shop_commentnum", show_list.get(i).getComment_count());
                        intent.putExtra("shop_isVip", show_list.get(i).getIs_vip());
                        startActivity(intent);
                    } else {
                        Toast.makeText(ShowlistActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The back arrow finishes this screen.
        xiche_back = (ImageView) findViewById(R.id.xiche_back);
        xiche_back.setOnClickListener(this);
        ((MyApplication) getApplication()).setPop(popup);
        ((MyApplication) getApplication()).setPop2(popup2);
        ((MyApplication) getApplication()).setPop3(popup3);
        ((MyApplication) getApplication()).setBackImg(alph_img);


        // The search button reads the filters and the query box before reloading.
        show_search = (LinearLayout) findViewById(R.id.show_search);
        show_search.setOnClickListener(this);

        search_text = (ClearEditText) findViewById(R.id.seach_text);

        // The store-type label starts on wash stores, matching the default level.
        txt_dianmian.setText("洗车门店");

        //监听系列表是否滚动
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // States 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states. Only a
                // finger drag sets scrollFlag.
                switch (scrollState) {
                    case 0:
                        scrollFlag = false;
                        // When at rest, reaching the last row shows the back-to-top button, and
                        // being at the first row hides it. Both checks run in that order, so a
                        // list that fits on one screen ends with the button hidden.
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                            //底部
                            to_top.setVisibility(View.VISIBLE);
                        }
                        if (listView.getFirstVisiblePosition() == 0) {
                            //顶部
                            to_top.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        scrollFlag = true;
                        break;
                    case 2:
                        scrollFlag = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Direction is tracked only during a finger drag, and only when ScreenUtil reports
                // the list's bottom at or below the screen height.
                if (scrollFlag && ScreenUtil.getScreenViewBottomHeight(listView) >= ScreenUtil.getScreenHeight(ShowlistActivity.this)) {
                    // For example, with lastVisibleItemPosition 3 and firstVisibleItem 5, the
                    // button shows and 5 is stored. A later 4 hides it and stores 4.
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        to_top.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        to_top.setVisibility(View.GONE);
                    } else {
                        // An unchanged first row returns early without updating the stored
                        // position.
                        return;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });
    }

    /**
     * Loads one page of shops for the given coordinates, area, sort order, store type and query.
     * The area argument may be a city name, which is first turned into an area code through
     * maplist.
     */
    private void feachDate(final String lon, final String lat, final String offset, String area_code, String place, String level, String q) {
        requestCount++;
        // flag 1 marks a load in progress. The search button refuses to start another until
        // message 1, a failed reply or a network error sets it back to 0.
        Constants.flag = 1;
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        String url = "";
        // A fresh list is built here, and the response appends parsed shops into it. show_list
        // keeps the shown shops until message 1 delivers the new list.
        final List<ShopInfo> load_list = new ArrayList<>();
        // Any key that contains the given name supplies the code, which is also stored in
        // Constants.AREA_CODE. For example, "武汉" matches a key "武汉市". The loop then goes on
        // comparing with that code, and if nothing matches, the name is sent unchanged.
        Set keySet = maplist.keySet();
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            Object value = iterator.next();
            if (String.valueOf(value).contains(area_code)) {
                area_code = String.valueOf(maplist.get(value));
                Constants.AREA_CODE = area_code;
            }
            maplist.get(value);
        }


        try {
            // lon, lat, offset and area_code go in raw, while place, level and q are
            // percent-encoded as UTF-8 because they can hold Chinese text. If encoding throws, url
            // stays "".
            url = "https://app.carservice.example/api/stores_list.json?lon=" + lon + "&lat=" + lat + "&offset=" + offset + "&area_code=" + area_code + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") + "&q=" + URLEncoder.encode(q, "UTF-8");
            Log.i("地址", url);
        } catch (Exception e) {
            e.printStackTrace();
        }


        RequestQueue requestQueue = MyApplication.mQueue;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            System.out.println("请求的数据s：" + s);
                            JSONObject jsonObject = new JSONObject(s);
                            // When "success" is not "true", the loading dialog is hidden and the
                            // flag is cleared, and the shown list stays as it was.
                            if (jsonObject.getString("success").equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                                System.out.print(jsonArray.toString());
                                // store_name and store_id are required. A shop missing either one
                                // throws inside the inner try and is dropped alone, while the rest
                                // still load.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject j = jsonArray.getJSONObject(i);
                                        ShopInfo shopInfo = new ShopInfo();
                                        shopInfo.setShopTitle(j.getString("store_name"));
                                        if (j.has("address")) {
                                            shopInfo.setAddress(j.getString("address"));
                                        } else {
                                            shopInfo.setAddress("");
                                        }
                                        if (j.has("order_count")) {
                                            shopInfo.setBuyNum(j.getString("order_count"));
                                        } else {
                                            shopInfo.setBuyNum("0");
                                        }
                                        if (j.has("level")) {
                                            shopInfo.setShopType(j.getString("level"));
                                        } else {
                                            // A missing level defaults to "标准店" (standard store).
                                            shopInfo.setShopType("标准店");
                                        }
                                        if (j.has("service_count")) {
                                            shopInfo.setServicenum(j.getString("service_count"));
                                        } else {
                                            shopInfo.setServicenum("0");
                                        }
                                        if (j.has("distance")) {
                                            shopInfo.setDistance(j.getString("distance"));
                                        } else {
                                            shopInfo.setDistance("");
                                        }
                                        if (j.has("avatar_img_url")) {
                                            // The relative avatar path is joined to the service
                                            // host to form a full image URL.
                                            shopInfo.setShowImg("http://app.carservice.example" + j.getString("avatar_img_url"));
                                        } else {
                                            shopInfo.setShowImg("");
                                        }
                                        if (j.has("lon")) {
                                            shopInfo.setLon(j.getString("lon"));
                                        } else {
                                            shopInfo.setLon("");
                                        }
                                        if (j.has("lat")) {
                                            shopInfo.setLat(j.getString("lat"));
                                        } else {
                                            shopInfo.setLat("");
                                        }
                                        // The phone number comes from "contact", falling back to
                                        // "contact2", then to "".
                                        if (j.has("contact")) {
                                            shopInfo.setTel(j.getString("contact"));
                                        } else {
                                            if (j.has("contact2")) {
                                                shopInfo.setTel(j.getString("contact2"));

                                            } else {
                                                shopInfo.setTel("");
                                            }
                                        }

                                        if (j.has("washcarprice")) {
                                            shopInfo.setWashcarprice(j.getString("washcarprice"));
                                        } else {
                                            shopInfo.setWashcarprice("");
                                        }

                                        if (j.has("baseprice")) {
                                            shopInfo.setOld_price(j.getString("baseprice"));
                                        } else {
                                            shopInfo.setOld_price("");
                                        }

                                        if (j.has("star_count")) {
                                            // star_count arrives as a string and is parsed as a
                                            // float. A non-numeric value throws and drops that
                                            // shop.
                                            shopInfo.setStar_count(Float.parseFloat(j.getString("star_count")));
                                        } else {
                                            shopInfo.setStar_count(0.0F);
                                        }

                                        if (j.has("comment_count")) {
                                            shopInfo.setComment_count(j.getString("comment_count"));
                                        } else {
                                            // A missing comment count shows the text "暂无评价" (no
                                            // reviews yet) in place of a number.
                                            shopInfo.setComment_count("暂无评价");
                                        }
                                        if (j.has("is_vip")) {
                                            shopInfo.setIs_vip(j.getInt("is_vip"));
                                        } else {
                                            shopInfo.setIs_vip(0);
                                        }
                                        shopInfo.setShop_id(j.getString("store_id"));
                                        load_list.add(shopInfo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Message 1 is posted even when every shop was dropped, so the
                                // screen then shows an empty list.
                                Message message = new Message();
                                message.what = 1;
                                message.obj = load_list;
                                handler.sendMessage(message);

                            } else {
                                UIHelper.hideDialogForLoading();
                                Constants.flag = 0;
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON, or that lacks "success" or "msg",
                            // lands here and clears the flag just as a failed reply does.
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                            Constants.flag = 0;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network error hides the loading dialog, offers a retry and clears the
                        // in-progress flag so search can be used again.
                        UIHelper.hideDialogForLoading();
                        Constants.flag = 0;
                        ErrorDialog.showErrorView(ShowlistActivity.this, errorLayout, new ErrorInterface() {
                            @Override
                            public void toLoadAgain() {
                                // The retry reuses this call's coordinates, offset, sort order,
                                // level and query. The area comes from the current city label
                                // text, which goes through the maplist lookup again.
                                feachDate(lon, lat, offset, txt_city.getText().toString(), place, level, q);
                            }

                            @Override
                            public void toFinish() {

                            }
                        });
                    }
                }
        );
        // The tag is "grxx" plus the shared counter, such as "grxx2", so onDestroy can cancel it
        // by number.
        stringRequest.setTag("grxx" + requestCount);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onClick(View view) {
        // Dropdown taps toggle their popup, while search, overlay, back-to-top and back taps act
        // directly.
        switch (view.getId()) {
            case R.id.xiche_back:
                finish();
                break;
            case R.id.li_city:
                // A dropdown opens only once its options exist and the network is up.
                if (strCity.size() != 0 && Tools.isNetworkAvailable(ShowlistActivity.this)) {
                    // The other two popups are closed first because all three share root, so only
                    // one shows at a time.
                    popup2.dismiss();
                    popup3.dismiss();
                    if (popup.isShowing()) {
                        popup.dismiss();
                        alph_img.setVisibility(View.GONE);
                    } else {
                        popup.showAsDropDown(view);
                        // All three popups show the same list_city ListView, so the adapter set
                        // here decides which options it shows.
                        ListView list_city = (ListView) root.findViewById(R.id.list_city);
                        list_city.setAdapter(adapter2);
                        alph_img.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The toast appears only when offline. When online but the options are not
                    // loaded yet, the tap does nothing.
                    if (!Tools.isNetworkAvailable(ShowlistActivity.this)) {
                        Toast.makeText(ShowlistActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.li_dianmian:
                // The store-type dropdown follows the same steps with adapter4.
                if (strdianmian.size() != 0 && Tools.isNetworkAvailable(ShowlistActivity.this)) {
                    popup.dismiss();
                    popup2.dismiss();
                    if (popup3.isShowing()) {
                        popup3.dismiss();
                        alph_img.setVisibility(View.GONE);
                    } else {
                        popup3.showAsDropDown(view);
                        ListView list_city = (ListView) root.findViewById(R.id.list_city);
                        list_city.setAdapter(adapter4);
                        alph_img.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!Tools.isNetworkAvailable(ShowlistActivity.this)) {
                        Toast.makeText(ShowlistActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.li_locate:
                // The sort-order dropdown follows the same steps with adapter3.
                if (strplace.size() != 0 && Tools.isNetworkAvailable(ShowlistActivity.this)) {
                    popup.dismiss();
                    popup3.dismiss();
                    if (popup2.isShowing()) {
                        popup2.dismiss();
                        alph_img.setVisibility(View.GONE);
                    } else {
                        popup2.showAsDropDown(view);
                        ListView list_city = (ListView) root.findViewById(R.id.list_city);
                        list_city.setAdapter(adapter3);
                        alph_img.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!Tools.isNetworkAvailable(ShowlistActivity.this)) {
                        Toast.makeText(ShowlistActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.show_search:
                // When Tools.isOPen is false, a toast asks the user to enable location permission
                // and no search starts.
                if (Tools.isOPen(ShowlistActivity.this)) {
                    // isFastClick is checked before the flag. A flag of 1 means a load is still
                    // running, and the toast asks the user to wait.
                    if (!Tools.isFastClick() && Constants.flag == 0) {
                        if (Tools.isNetworkAvailable(ShowlistActivity.this)) {
                            place = txt_place.getText().toString();
                            // "全部门店" (all stores) is sent as an empty level, the same as in the
                            // store-type picker.
                            if (txt_dianmian.getText().toString().equals("全部门店")) {
                                level = "";
                            } else {
                                level = txt_dianmian.getText().toString();
                            }

                            // q ends up as the query box text, or "" when the box is empty.
                            if (!search_text.getText().toString().equals("") && search_text.getText().toString() != null) {
                                q = search_text.getText().toString();
                            } else {
                                q = "";
                            }
                            // Code 13 leads to handleMessage's case 13, which runs the search
                            // load.
                            new GetLocationInfo().getLocation(ShowlistActivity.this, handler, 13);
                        } else {
                            Toast.makeText(ShowlistActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(ShowlistActivity.this, "正在搜索,请耐心等待", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ShowlistActivity.this, "无法定位,请开启定位权限", Toast.LENGTH_SHORT).show();
                }
                // Scrolls back to the top whichever branch ran above.
                listView.smoothScrollToPosition(0);

                break;

            // Tapping the dimming overlay closes every dropdown and hides the overlay.
            case R.id.alph_img:
                popup.dismiss();
                popup2.dismiss();
                popup3.dismiss();
                alph_img.setVisibility(View.GONE);


                break;

            case R.id.to_top:
                listView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Plain tags are cancelled first, then each numbered tag.
        MyApplication.mQueue.cancelAll("grxx");
        MyApplication.mQueue.cancelAll("search");
        MyApplication.mQueue.cancelAll("city");
        MyApplication.mQueue.cancelAll("reflash_shop");
        // Both prefixes are tried for every number from 1 to requestCount, so each request is
        // covered whichever method took its number. For example, with a count of 2 this cancels
        // city1, grxx1, city2 and grxx2.
        for (int i = 1; i <= requestCount; i++) {
            MyApplication.mQueue.cancelAll("grxx" + i);
            MyApplication.mQueue.cancelAll("city" + i);
        }
        // Restores the VIP_FLAG value that onCreate changed.
        Constants.VIP_FLAG="1";
        UIHelper.hideDialogForLoading();
        Constants.shuaxin_flag = 0;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The delivered list is stored under "load_more" before it replaces show_list.
                // Afterwards the in-progress flag is cleared so search works again.
                List<ShopInfo> list_2 = (List<ShopInfo>) msg.obj;
                MyApplication.getInstance().getMap().put("load_more", list_2);
                Log.i("地址", "" + list_2.size());
                show_list = list_2;
                adapter.itemadpter(list_2);
                UIHelper.hideDialogForLoading();
                Constants.flag = 0;
                break;
            case 2:
                // Message 2 arrives after the city list loaded. It adopts Constants.CITY_NAME as
                // both the city filter and the label, then loads the first page.
                city = Constants.CITY_NAME;
                txt_city.setText(Constants.CITY_NAME);
                if (!search_text.getText().toString().equals("") && search_text.getText().toString() != null) {
                    q = search_text.getText().toString();
                } else {
                    q = "";
                }
                // Offset "0" requests the first page. The city name is mapped to an area code
                // inside feachDate.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", Constants.CITY_NAME, place, level, q);
                break;
            // Cases 10 to 12 reload from offset "0" with the current filters and reread the query
            // box. They differ only in which filter the picker has just changed.
            case 10:
                //根据切换城市刷新界面
                if (!search_text.getText().toString().equals("") && search_text.getText().toString() != null) {
                    q = search_text.getText().toString();
                } else {
                    q = "";
                }
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", city, place, level, q);
                break;
            case 11:
                //根据切换地点刷新页面
                if (!search_text.getText().toString().equals("") && search_text.getText().toString() != null) {
                    q = search_text.getText().toString();
                } else {
                    q = "";
                }
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", city, place, level, q);
                break;
            case 12:
                //根据店面刷新页面
                if (!search_text.getText().toString().equals("") && search_text.getText().toString() != null) {
                    q = search_text.getText().toString();
                } else {
                    q = "";
                }
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", city, place, level, q);
                break;
            // Search uses the city label text plus the place, level and q set by the search click.
            case 13:
                //搜索
                //获取到定位后的值
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", txt_city.getText().toString(), place, level, q);
                break;

        }
        // Returning false lets the Handler's own handleMessage run as well. On a plain Handler
        // that method does nothing.
        return false;

    }

}
