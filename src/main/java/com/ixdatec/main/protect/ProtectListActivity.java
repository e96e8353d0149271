/*
 * Shows a pull-to-refresh list of stores from the server, narrowed by three dropdown filters
 * (city, store kind or car brand, sort order) and an optional search term. Startup runs as a
 * chain. The car-brand list is fetched first, and its parse builds the brand and sort filters and
 * then requests the city list. The city response is posted to the Handler as message 9, which
 * builds the city filter, loads the first page and registers for sticky CityEvent posts. Filter
 * picks and pulls first call GetLocationInfo with a message code that handleMessage maps to a
 * first-page fetch (feachDate) or a next-page fetch (feachDate_1), and both fetches parse rows
 * with setListInfo into the shared show_list that the adapter displays.
 */
package com.ixdatec.main.protect;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.City_ShaiXuan;
import com.ixdatec.entity.Province;
import com.ixdatec.entity.Serclass;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.entity.ShopList;
import com.ixdatec.event.CityEvent;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.choosecar.CharacterParser;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.ScreenUtil;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.ShowlistAdapter;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.vip.shaixuan.DoubleListFilterView;
import com.ixdatec.vip.shaixuan.DoubleShopFilterView;
import com.ixdatec.vip.shaixuan.ExpandMenuView;
import com.ixdatec.vip.shaixuan.SingleListFilterView;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店列表页
 * 根据类型进行筛选
 */

public class ProtectListActivity extends BaseActivityNoGesture implements Handler.Callback{
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.expandTabView)
    ExpandMenuView expandTabView;
    @BindView(R.id.sousuo_kuang)
    ImageView sousuoKuang;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.content_view)
    PullableListView listView;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout pull;
    @BindView(R.id.scroll)
    LinearLayout scroll;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.to_top)
    ImageView toTop;
    @BindView(R.id.l)
    LinearLayout l;
    @BindView(R.id.state_tv)
    TextView stateTv;

    /**
     * Backing list shared with the adapter: feachDate clears and refills it, feachDate_1 appends
     * to it, and the row click handler reads rows from it by position.
     */
    private List<ShopInfo> show_list;
    private ShowlistAdapter adapter;

    private DoubleListFilterView cityFilterView;
    private DoubleShopFilterView shopFilterView;
    private SingleListFilterView sortFilterView;

    /**
     * Filter views in tab order city, shop, sort; getPositon finds a tab index by identity in this
     * list, so its order must match mTextArray. It is built only in message 9.
     */
    private ArrayList<View> mViewArray;
    private ArrayList<String> mTextArray;
    /**
     * County lists for the city filter, keyed by index into superItemDatas, with null where a
     * province has no counties.
     */
    private SparseArray<List<City_ShaiXuan>> children;
    private ArrayList<Province> superItemDatas;
    /**
     * Created in initData and filled by the city response, so initData must run before that
     * response arrives; message 9 and onEvent both read it.
     */
    private List<Province> allCitys;

    private CharacterParser characterParser;
    private ArrayList<ShopList> shopLists;
    /**
     * Second-column data for the shop filter, keyed by shop entry index; only the last entry is
     * given the brand list.
     */
    private SparseArray<List<Serclass>> sparseArray;
    private ArrayList<Serclass> serclassArrayList;
    /**
     * Brands parsed from the car list response; filledData later copies them with sort letters.
     */
    private ArrayList<Serclass> carList = new ArrayList<>();

    /**
     * Handler with this activity as callback. Codes: 1 first page ready, 2 next page ready, 3 and
     * 5 to 8 fetch the first page, 4 fetches the next page, 9 city list ready.
     */
    Handler handler = new Handler(this);
    /**
     * True only during touch scrolling; onScroll uses it to gate the to-top button logic.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    /**
     * First visible row from the last onScroll call that saw a change.
     */
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    /**
     * Offset sent by feachDate_1. Every first-page load resets it to 0, and message 4 raises it
     * before each next-page request, so successive load-mores send 1, 2, 3 and so on.
     */
    private int offset = 0;
    /**
     * Query state read while URLs are built: level, q (search text, cleared after each successful
     * first-page load), place (sort method) and city (used only for the default tab title).
     */
    String level = "4S保养";
    String q = "";
    String place = "附近优先";
    String city = "武汉市";
    private PopupWindow pop = null;
    /**
     * Set to a brand only when the shop filter reports type1 "2"; otherwise cleared.
     */
    private String brandName = "";
    /**
     * Sent as area_code in the default type's URL; it becomes "-1" when the current city is not
     * found in the city list.
     */
    private String area_code = "";
    private int load_once = 0;
    /**
     * Prefix added to relative image paths in both the brand and the store responses.
     */
    private String imageURL = "http://api.carshop.example/";
    private TextView tv_title;
    /**
     * Entry mode read from the "type" extra, default "1". It selects the title, the endpoint and
     * JSON key in both fetch methods, and what a row tap does.
     */
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_list);
        ButterKnife.bind(this);
        Constants.xiche_flag = 0;
        load_once = 1;
        // Both the intent and the extra are checked, so a missing extra keeps the default "1".
        if(this.getIntent()!=null&&this.getIntent().getStringExtra("type")!=null){
            type = this.getIntent().getStringExtra("type");
        }
        // Types "3" and "4" show the generic store title; every other type shows the 4S store
        // title.
        if("3".equals(type)||"4".equals(type)){
            tvTitle.setText("门店");
        }else {
            tvTitle.setText("4S门店");
        }
        // getCarList only queues a request, and initListView runs right after it, so the adapter
        // and listeners exist before any response reaches the handler.
        getCarList();
        initListView();
    }

    /**
     * Requests the brand list; its success path is the first link of the startup chain through
     * listCar. An error shows only a toast, so neither filters nor stores get loaded on that path.
     */
    private void getCarList() {
        String url = MyApplication.urlAPI + "api/car_list.json";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listCar(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.replaceToast(ProtectListActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        // Tag that onDestroy uses to cancel this request.
        request.setTag("aaa");
        MyApplication.mQueue.add(request);
    }

    /**
     * Parses carlist into carList, prefixing each brand_img_url with imageURL, so "b.png" becomes
     * imageURL followed by "b.png". A parse error stops at the bad entry and keeps the entries
     * already added. initData and feachCity still run afterwards, in that order, because initData
     * creates the allCitys list that the city response fills.
     */
    private void listCar(String result) {
        if(result!=null){
            try {
                JSONObject obj = new JSONObject(result);
                JSONArray jsonArray = obj.getJSONArray("carlist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonArray.getJSONObject(i).getString("brand_img_url");
                    Serclass serclass = new Serclass();
                    serclass.setCar_img(imageURL+jsonArray.getJSONObject(i).getString("brand_img_url"));
                    serclass.setCarNume(jsonArray.getJSONObject(i).getString("brand_name"));
                    carList.add(serclass);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            initData();
            feachCity();
        }

    }

    /**
     * Fetches the province and county tree. The loading dialog shown here is hidden by the
     * first-page fetch that message 9 starts, or by the error path below.
     */
    private void feachCity() {
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        StringRequest request = new StringRequest(Constants.URL_CITY_NEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a "success" of "true" together with a "list" key leads on to message 9;
                    // any other response posts nothing.
                    if (jsonObject.has("success")
                            && jsonObject.getString("success").equals(
                            "true")) {
                        if (jsonObject.has("list")) {
                            String json = jsonObject.getString("list")
                                    .toString();
                            // fastjson maps each list entry to a Province, counties included. The
                            // entries are added rather than assigned because allCitys was already
                            // created in initData.
                            allCitys.addAll(com.alibaba.fastjson.JSONObject.parseArray(json,
                                    Province.class));
                            // 获取城市信息用于页面展示
                            Message msg = new Message();
                            msg.what = 9;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                // Shows the error view over layout l; its retry repeats the whole city request.
                ErrorDialog.showErrorView(ProtectListActivity.this, l,
                        new ErrorInterface() {

                            @Override
                            public void toLoadAgain() {
                                feachCity();
                            }

                            @Override
                            public void toFinish() {

                            }
                        });
            }
        });
        request.setTag("city");
        // Volley starts with a 10000 ms timeout and multiplies it by 2.0 on each retry (10 s, 30
        // s, 90 s, 270 s), with up to 3 retries and so four attempts in all.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                3,
                2.0F));
        MyApplication.mQueue.add(request);
    }

    /**
     * Sets up the adapter, row taps, to-top button tracking, pull-to-refresh callbacks and the
     * popup that the search box reuses.
     */
    private void initListView() {
        show_list = new ArrayList<ShopInfo>();
        // The adapter gets the caller's "shop_id" extra along with the shared show_list.
        adapter = new ShowlistAdapter(show_list, this, getIntent().getStringExtra("shop_id"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap goes through only when Tools.isFastClick_two returns false and the network
                // is available; without a network a toast is shown instead.
                if (!Tools.isFastClick_two()) {
                    if (Tools.isNetworkAvailable(ProtectListActivity.this)) {
                        // In type "1" the row opens Service_new_Activity. In every other type the
                        // same extras go back to the caller with result code 10, and this screen
                        // finishes, acting as a store picker.
                        if ("1".equals(type)) {
                            Intent intent = new Intent(ProtectListActivity.this, Service_new_Activity.class);
                            intent.putExtra("shop_id", show_list.get(position).getShop_id());
                            intent.putExtra("shop_title", show_list.get(position).getShopTitle());
                            intent.putExtra("shop_lon", show_list.get(position).getLon());
                            intent.putExtra("shop_lat", show_list.get(position).getLat());
                            intent.putExtra("shop_distance", show_list.get(position).getDistance());
                            intent.putExtra("shop_buynum", show_list.get(position).getBuyNum());
                            intent.putExtra("shop_starnum", show_list.get(position).getStar_count());
                            intent.putExtra("shop_commentnum", show_list.get(position).getComment_count());
                            intent.putExtra("shop_isVip", show_list.get(position).getIs_vip());
                            intent.putExtra("shop_type", show_list.get(position).getShopType());
                            intent.putExtra("shop_img", show_list.get(position).getShowImg());
                            intent.putExtra("is4s", show_list.get(position).getIs4s());
                            intent.putExtra("brandImgUrl", show_list.get(position).getBrandImgUrl());
                            // The global map's shop_type becomes "1" when the upper-cased shop
                            // type equals "4S店", for example "4s店" gives "1"; any other type gives
                            // "2".
                            if (show_list.get(position).getShopType().toUpperCase().equals("4S店")) {
                                MyApplication.getInstance().getMap().put("shop_type", "1");
                            } else {
                                MyApplication.getInstance().getMap().put("shop_type", "2");
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("shop_id", show_list.get(position).getShop_id());
                            intent.putExtra("shop_title", show_list.get(position).getShopTitle());
                            intent.putExtra("shop_lon", show_list.get(position).getLon());
                            intent.putExtra("shop_lat", show_list.get(position).getLat());
                            intent.putExtra("shop_distance", show_list.get(position).getDistance());
                            intent.putExtra("shop_buynum", show_list.get(position).getBuyNum());
                            intent.putExtra("shop_starnum", show_list.get(position).getStar_count());
                            intent.putExtra("shop_commentnum", show_list.get(position).getComment_count());
                            intent.putExtra("shop_isVip", show_list.get(position).getIs_vip());
                            intent.putExtra("shop_type", show_list.get(position).getShopType());
                            intent.putExtra("shop_img", show_list.get(position).getShowImg());
                            intent.putExtra("is4s", show_list.get(position).getIs4s());
                            intent.putExtra("brandImgUrl", show_list.get(position).getBrandImgUrl());
                            if (show_list.get(position).getShopType().toUpperCase().equals("4S店")) {
                                MyApplication.getInstance().getMap().put("shop_type", "1");
                            } else {
                                MyApplication.getInstance().getMap().put("shop_type", "2");
                            }
                            // Result code 10 is what the caller sees in onActivityResult together
                            // with the chosen store's extras.
                            setResult(10, intent);
                            finish();
                        }

                    } else {
                        MyToast.replaceToast(ProtectListActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // States follow AbsListView: 0 idle, 1 touch scroll, 2 fling. When idle, the
                // to-top button shows once row 20 or later is visible and hides at the very top.
                // The top check runs second, so it wins when both hold.
                switch (scrollState) {
                    case 0://停止滚动
                        scrollFlag = false;
                        if (listView.getLastVisiblePosition() >= 20) {
                            toTop.setVisibility(View.VISIBLE);
                        }
                        if (listView.getFirstVisiblePosition() == 0) {
                            toTop.setVisibility(View.GONE);
                        }
                        break;
                    case 1://触摸滚动
                        scrollFlag = true;
                        break;
                    case 2://惯性滚动
                        scrollFlag = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Runs only during touch scrolling, and only once ScreenUtil reports the list
                // bottom at or past the screen height. A rising first visible row shows the
                // button, a falling one hides it, and an unchanged row returns without updating
                // lastVisibleItemPosition.
                if (scrollFlag)
                    if (ScreenUtil.getScreenViewBottomHeight(listView) >= ScreenUtil.getScreenHeight(ProtectListActivity.this)) {
                        if (firstVisibleItem > lastVisibleItemPosition) {// 上滑
                            toTop.setVisibility(View.VISIBLE);
                        } else if (firstVisibleItem < lastVisibleItemPosition) {// 下滑
                            toTop.setVisibility(View.GONE);
                        } else {// 未滑动
                            return;
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }
            }
        });
        // Both pull actions ask for a location first. Code 3 makes handleMessage reload page one;
        // code 4 raises offset and loads the next page.
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                UIHelper.showDialogForLoading(ProtectListActivity.this, "正在加载...", true);
                GetLocationInfo getLocationInfo = new GetLocationInfo();
                getLocationInfo.getLocation(ProtectListActivity.this, handler, 3);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                UIHelper.showDialogForLoading(ProtectListActivity.this,
                        "正在加载...", true);
                GetLocationInfo getLocationInfo = new GetLocationInfo();
                getLocationInfo.getLocation(ProtectListActivity.this, handler, 4);
            }
        });
        // Full-screen and focusable so the search field placed in it can take keyboard input.
        pop = new PopupWindow(this);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
    }
    /**
     * EventBus delivers CityEvent here after registerSticky in message 9, so an earlier sticky
     * event arrives as soon as the city filter exists. The message gets "市" appended and becomes
     * Constants.CITY_NAME and the first tab title. It is then matched against allCitys to choose
     * the filter selection and area_code, and page one is reloaded.
     */
    public void onEvent(CityEvent event){
        if (Tools.isEmpty(event.getMsg())) {
            Constants.CITY_NAME = event.getMsg() + "市";
            expandTabView.setTitle(Constants.CITY_NAME, 0);
            int judgeCity = 0, judgeRegion = 0;
            boolean cityFound = false;
            //遍历获取所有匹配当前位置的城市
            for (int i = 0; i < allCitys.size(); i++) {
                if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                    judgeCity = i;
                    cityFound = true;
                    area_code = allCitys.get(i).getArea_code();
                }
                List<City_ShaiXuan> countys = allCitys.get(i).getCountys();
                for (int j = 0; countys != null && j < countys.size(); j++) {
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        if (Constants.CITY_DISTRICT.equals(countys.get(j).getArea_name())) {
                            judgeRegion = j;
                            area_code = countys.get(j).getArea_code();
                        }
                    } else {
                        if (Constants.CITY_NAME.equals(countys.get(j).getArea_name())) {
                            judgeRegion = j;
                            area_code = countys.get(j).getArea_code();
                        }
                    }
                }
            }
            int a;
            // cityFound reflects only top-level matches. Without one, the filter falls back to row
            // 0 and area_code becomes "-1", replacing any county code set above; this is the same
            // code the startup path uses for an unknown city.
            if (!cityFound) {
                a = 0;
                area_code = "-1";
            } else {
                a = judgeCity;
                //如果找不到对应的城市，面板上显示全部
                //如果有对应的城市，则切换过去
            }
            // Moves the city filter to the chosen province and county rows, then reloads page one
            // with the new area_code.
            cityFilterView.setDefSelected_2(a, judgeRegion);
            UIHelper.showDialogForLoading(ProtectListActivity.this, "正在加载...", true);
            feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
        }
    }
    /**
     * Builds the first-page URL for the current type and filters, then replaces show_list with the
     * result. Type "2" uses the coupon store endpoint with position only. Types "3" and "4" send
     * position, sort and an empty level. Any other type also sends area_code, brand and search
     * text with level "4S保养". Every branch asks for offset 0.
     */
    private void feachDate(String Lon, String Lat, String area_code, int offset) {
        String urlAll = "";
        try {
            if("2".equals(type)){
                level = "直营门店";
                urlAll = "https://api.carshop.example/" + "/api/coupons/codeStoreList.json?lon=" + Constants.LONGITUDE + "&lat=" + Constants.LATITUDE + "&offset="+0+"&childType=6&type=10";
            }else if("3".equals(type)){
                level = "";
                urlAll = "https://api.carshop.example/" + "/api/stores_list.json?lon=" + Lon + "&lat=" + Lat + "&offset=" + 0 + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") +"&level=" + URLEncoder.encode(level, "UTF-8");
            }else if("4".equals(type)){
                level = "";
                urlAll = "https://api.carshop.example/" + "/api/stores_list.json?lon=" + Lon + "&lat=" + Lat + "&offset=" + 0 + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") +"&level=" + URLEncoder.encode(level, "UTF-8");
            }else {
                level = "4S保养";
                urlAll = "https://api.carshop.example/" + "/api/stores_list.json?lon=" + Lon + "&lat=" + Lat + "&offset="+0+"&area_code=" + area_code +"&sortmethod=" + URLEncoder.encode(place, "UTF-8") +"&level=" + URLEncoder.encode(level, "UTF-8") + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") + "&q=" + URLEncoder.encode(q, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cookies stored under "cookie2" are turned into a map and sent with the request. The
        // "cfx1" tag lets onDestroy cancel it.
        Map<String, String> getcookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx1", urlAll, getcookie, new VolleyRequest() {

            @Override
            protected void onMyResponse(String str) {
                //加载结束
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getString("success").equals("true")) {
                        JSONArray jsonArray = null;
                        // Type "2" responses carry their rows under "data"; all other types use
                        // "msg".
                        if("2".equals(type)){
                            jsonArray = jsonObject.getJSONArray("data");
                        }else {
                            jsonArray = jsonObject.getJSONArray("msg");
                        }
                        UIHelper.hideDialogForLoading();
                        // The list is cleared before parsing, so the first page replaces the list
                        // instead of extending it; message 1 then hands that same list object to
                        // the adapter.
                        show_list.clear();
                        setListInfo(jsonArray);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = show_list;
                        handler.sendMessage(message);
                    } else {
                        UIHelper.hideDialogForLoading();
                        // A "success" that is not "true", or a parse error, ends the pull refresh
                        // with FAIL and posts no message.
                        pull.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                } catch (Exception e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    pull.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                pull.refreshFinish(PullToRefreshLayout.FAIL);
                UIHelper.hideDialogForLoading();
                // The retry reuses this call's area_code argument, which shadows the field.
                ErrorDialog.showErrorView(ProtectListActivity.this, l, new ErrorInterface() {

                    @Override
                    public void toLoadAgain() {
                        feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                    }

                    @Override
                    public void toFinish() {
                    }
                });
            }
        });
    }
    /**
     * ButterKnife routes taps on the back arrow, the to-top button and the search icon here.
     */
    @OnClick({R.id.backimage, R.id.to_top, R.id.sousuo_kuang})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.sousuo_kuang:
                //搜索框的点击事件
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View window = inflater.inflate(R.layout.sousuo_item_popupwindows, null);
                LinearLayout lay = (LinearLayout) window.findViewById(R.id.parent_gender);
                BitmapDrawable bd = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this, R.drawable.beijing_heise));
                lay.setBackgroundDrawable(bd);
                TextView hide_search = (TextView) window.findViewById(R.id.hide_search);
                hide_search.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Cancelling clears q, so later fetches carry no search text.
                        if (pop.isShowing()) {
                            pop.dismiss();
                            q = "";
                        }
                    }
                });
                final EditText seach_text = (EditText) window.findViewById(R.id.seach_text);
                seach_text.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // On Enter the keyboard is hidden, q takes the typed text, and page one is
                        // fetched with an empty area_code argument. Message 1 clears q again after
                        // that load succeeds, so the term applies to one search. Returning false
                        // lets the key event continue to the field.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            try {
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(seach_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //回车键的响应事件
                            q = seach_text.getText().toString();
                            pop.dismiss();
                            feachDate(Constants.LONGITUDE, Constants.LATITUDE,"", 0);
                        }
                        return false;
                    }
                });
                pop.setContentView(window);
                pop.showAsDropDown(text);
                break;
            case R.id.to_top:
                // Smooth-scrolls the list back to row 0.
                listView.smoothScrollToPosition(0);
                break;
        }
    }
    /**
     * Builds the shop and sort filters and the default tab titles. It must run after carList is
     * filled and before the city response, which writes into the allCitys list created here.
     */
    private void initData() {
        // characterParser must be set before filledData below, which uses it.
        characterParser = CharacterParser.getInstance();
        allCitys = new ArrayList<Province>();
        shopLists = new ArrayList<>();
        serclassArrayList = new ArrayList<>();
        //创建需要使用的数据
        serclassArrayList = (ArrayList<Serclass>) filledData(carList);
        //创建门店筛选需要使用的数据
        ShopList shopList0 = new ShopList();
        ShopList shopList1 = new ShopList();
        ShopList shopList2 = new ShopList();
        ShopList shopList3 = new ShopList();
        ShopList shopList4 = new ShopList();
        ShopList shopList5 = new ShopList();
        ShopList shopList6 = new ShopList();
        shopList0.setShopName("全部门店");
        shopList0.setCode("0");
        shopList1.setShopName("洗车门店");
        shopList1.setCode("1");
        shopList2.setShopName("美容门店");
        shopList2.setCode("2");
        shopList3.setShopName("保养门店");
        shopList3.setCode("3");
        shopList4.setShopName("钣喷门店");
        shopList4.setCode("4");
        shopList5.setShopName("配件门店");
        shopList5.setCode("5");
        shopList6.setShopName("4S门店");
        shopList6.setCode("6");
        shopLists.add(shopList0);
        shopLists.add(shopList1);
        shopLists.add(shopList2);
        shopLists.add(shopList3);
        shopLists.add(shopList4);
        shopLists.add(shopList5);
        shopLists.add(shopList6);
        // defPosition is 6, the index of the last entry.
        int defPosition = shopLists.size() - 1;
        sparseArray = new SparseArray<List<Serclass>>();
        // Index 6 maps to the brand list and every other index maps to null, so only that entry
        // offers brands.
        for (int i = 0; i < shopLists.size(); i++) {
            if (i == (shopLists.size() - 1)) {
                sparseArray.put(i, serclassArrayList);
            } else {
                sparseArray.put(i, null);
            }
        }
        shopFilterView = new DoubleShopFilterView(this, "门店选择", shopLists, sparseArray, defPosition, 0);
        shopFilterView.setOnSelectListener(new DoubleShopFilterView.OnSelectListener() {
            @Override
            public void getValue(String brand, int position1, int position2, String type1) {
                // type1 "2" means a brand was picked: brandName takes it and level goes back to
                // "4S保养". For "1" or any other value the pick becomes level and the brand is
                // cleared. The location request with code 6 then leads to a reload of page one.
                refreshScreen(shopFilterView, brand, position1, position2);
                if ("1".equals(type1)) {
                    brandName = "";
                    level = brand;
                } else if ("2".equals(type1)) {
                    brandName = brand;
                    level = "4S保养";
                } else {
                    brandName = "";
                    level = brand;
                }
                UIHelper.showDialogForLoading(ProtectListActivity.this, "正在加载...", true);
                GetLocationInfo getLocationInfo = new GetLocationInfo();
                getLocationInfo.getLocation(ProtectListActivity.this, handler, 6);
            }
        });
        List<String> stringList = new ArrayList<String>();
        stringList.add("附近优先");
        stringList.add("人气优先");
        stringList.add("评价优先");
        sortFilterView = new SingleListFilterView(this, stringList, "附近优先");
        sortFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
            @Override
            public void getValue(String showText, int position) {
                // The chosen label is stored in place and later sent URL-encoded as sortmethod;
                // code 7 leads to a reload of page one.
                refreshScreen(sortFilterView, showText, -1, position);
                place = showText;
                UIHelper.showDialogForLoading(ProtectListActivity.this, "正在加载...", true);
                GetLocationInfo getLocationInfo = new GetLocationInfo();
                getLocationInfo.getLocation(ProtectListActivity.this, handler, 7);
            }
        });
        //点击城市标签时重置城市筛选的选中项
        expandTabView.setOnButtonClickListener(new ExpandMenuView.OnButtonClickListener() {
            @Override
            public void onClick(int position, boolean isShow) {
                // Opening the city tab, index 0, resets the city filter's selection through
                // setDefSelected_1.
                if (position == 0) {
                    cityFilterView.setDefSelected_1();
                }
            }
        });
        //设置默认标题
        ArrayList<String> list = new ArrayList<>();
        list.add("武汉市");
        list.add("4S门店");
        list.add("附近优先");
        expandTabView.setValue_moren(list);
        expandTabView.setTitle(city, 0);
        expandTabView.setTitle(level, 1);
    }

    /**
     * Returns new Serclass copies of each brand. Each copy gets a sort letter taken from the first
     * character of CharacterParser's getSelling result, upper-cased, so a result starting with "b"
     * gives "B". An empty result, or a first character outside A to Z, puts the brand under
     * "热门品牌". The input list is not changed.
     */
    private List<Serclass> filledData(List<Serclass> content1) {
        List<Serclass> contents = new ArrayList<Serclass>();
        for (int i = 0; i < content1.size(); i++) {
            Serclass Serclass = new Serclass();
            Serclass.setCarNume(content1.get(i).getCarNume());
            Serclass.setCar_img(content1.get(i).getCar_img());
            String pinyin = characterParser.getSelling(content1.get(i).getCarNume());
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                Serclass.setSortLetters(sortString.toUpperCase());
            } else {
                Serclass.setSortLetters("热门品牌");
            }
            contents.add(Serclass);
        }
        return contents;
    }

    /**
     * 刷新筛选条件文本显示
     */
    private void refreshScreen(View contentview, String showText, int positon1, int position2) {
        // Closes the open dropdown and retitles the tab that owns contentview, found by
        // getPositon; a view that is not in mViewArray changes no title.
        expandTabView.closeView();
        int position = getPositon(contentview);
        if (position >= 0) {
            expandTabView.setTitle(showText, position);
        }
    }

    /**
     * 获得选中条目的位置
     */
    private int getPositon(View tView) {
        // Compares by identity against mViewArray, which message 9 builds as city, shop, sort,
        // giving 0, 1 or 2, or -1 when the view is absent.
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Runs on the main thread for each message posted to handler. Codes 3 to 7 are the ones this
     * activity passes to GetLocationInfo along with the handler. Returning false leaves the
     * message to the Handler's own handleMessage as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Page one arrived: q and offset are reset, so later next-page loads start from
                // offset 0 and carry no search term.
                q = "";
                offset = 0;
                UIHelper.hideDialogForLoading();
                List<ShopInfo> infos1 = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(infos1);
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;
            // Next page arrived: the show_list with the new rows appended goes to the adapter
            // again, and the load-more footer closes.
            case 2:
                UIHelper.hideDialogForLoading();
                List<ShopInfo> infos2 = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(infos2);
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                break;
            case 3:
                offset = 0;
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 4:
                // offset is raised before the request, for example from 0 to 1 on the first
                // load-more after a refresh.
                offset++;
                feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                break;
            case 5:
                offset = 0;
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 6:
                offset = 0;
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 7:
                offset = 0;
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 8:
                offset = 0;
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 9:
                // City list ready: provinces are copied into superItemDatas and their counties
                // into children by index. The row matching Constants.CITY_NAME is chosen, with the
                // last match winning, and sets area_code, or area_code becomes "-1" when none
                // matches.
                superItemDatas = new ArrayList<Province>();
                children = new SparseArray<List<City_ShaiXuan>>();
                boolean cityFound = false;
                int defsele1 = 0;
                for (int i = 0; i < allCitys.size(); i++) {
                    superItemDatas.add(allCitys.get(i));
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        defsele1 = i;
                        cityFound = true;
                        area_code = allCitys.get(i).getArea_code();
                    }
                    List<City_ShaiXuan> countys = allCitys.get(i).getCountys();
                    List<City_ShaiXuan> areaList = new ArrayList<City_ShaiXuan>();
                    if (countys != null && countys.size() != 0) {
                        for (int j = 0; j < countys.size(); j++) {
                            areaList.add(countys.get(j));
                        }
                        children.put(i, areaList);
                    } else {
                        children.put(i, null);
                    }
                }

                if(!cityFound){
                    area_code = "-1";
                }
                // The default selection is the matched province with county row 0. A pick sets
                // area_code to the reported superid and reloads page one through location code 5.
                cityFilterView = new DoubleListFilterView(ProtectListActivity.this, "城市筛选", superItemDatas, children, defsele1, 0);
                cityFilterView.setOnSelectListener(new DoubleListFilterView.OnSelectListener() {
                    @Override
                    public void getValue(String distence, int position1, int position2, String superid) {
                        refreshScreen(cityFilterView, distence, position1, position2);
                        area_code = superid;
                        UIHelper.showDialogForLoading(ProtectListActivity.this, "正在加载...", true);
                        GetLocationInfo getLocationInfo = new GetLocationInfo();
                        getLocationInfo.getLocation(ProtectListActivity.this, handler, 5);
                    }
                });
                // The tab order city, shop, sort must match mTextArray and the indices that
                // getPositon returns.
                mViewArray = new ArrayList<View>();
                mViewArray.add(cityFilterView);
                mViewArray.add(shopFilterView);
                mViewArray.add(sortFilterView);
                mTextArray = new ArrayList<String>();
                if(Tools.isEmpty(Constants.CITY_NAME)){
                    mTextArray.add("武汉市");
                }else {
                    mTextArray.add(Constants.CITY_NAME);
                }
                mTextArray.add("4S门店");
                mTextArray.add("附近优先");
                // Existing tab views are removed before setValue installs the new set.
                expandTabView.removeAllViews();
                expandTabView.setValue(mTextArray, mViewArray);
                // Registering for sticky events last means a pending CityEvent reaches onEvent
                // only after cityFilterView and allCitys are ready.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                EventBus.getDefault().registerSticky(this);
                break;

            default:
                break;
        }
        return false;
    }
    /**
     * Uses the same URL choices as feachDate but with the current offset. Rows are appended to
     * show_list instead of replacing it, and message 2 then updates the adapter.
     */
    private void feachDate_1(String Lon, String Lat, String area_code) {
        String urlAll = "";
        try {
            if("2".equals(type)){
                level = "直营门店";
                urlAll = "https://api.carshop.example/" + "/api/coupons/codeStoreList.json?lon=" + Constants.LONGITUDE + "&lat=" + Constants.LATITUDE + "&offset="+offset+"&childType=6&type=10";
            }else if("3".equals(type)){
                level = "";
                urlAll = "https://api.carshop.example/" + "/api/stores_list.json?lon=" + Lon + "&lat=" + Lat + "&offset=" + offset + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") +"&level=" + URLEncoder.encode(level, "UTF-8");
            }else if("4".equals(type)){
                level = "";
                urlAll = "https://api.carshop.example/" + "/api/stores_list.json?lon=" + Lon + "&lat=" + Lat + "&offset=" + offset + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") +"&level=" + URLEncoder.encode(level, "UTF-8");
            }else {
                level = "4S保养";
                urlAll = "https://api.carshop.example/" + "/api/stores_list.json?lon=" + Lon + "&lat=" + Lat + "&offset="+ offset + "&area_code=" + area_code +"&sortmethod=" + URLEncoder.encode(place, "UTF-8") +"&level=" + URLEncoder.encode(level, "UTF-8") + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") + "&q=" + URLEncoder.encode(q, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> getcookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx1", urlAll, getcookie, new VolleyRequest() {

            @Override
            protected void onMyResponse(String str) {
                //加载结束
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getString("success").equals("true")) {
                        JSONArray jsonArray = null;
                        if("2".equals(type)){
                            jsonArray = jsonObject.getJSONArray("data");
                        }else {
                            jsonArray = jsonObject.getJSONArray("msg");
                        }
                        // An empty page returns without posting anything, leaving the list as it
                        // was.
                        if (jsonArray != null && jsonArray.length() == 0) {
                            return;
                        }
                        setListInfo(jsonArray);
                        Message message = new Message();
                        message.what = 2;
                        message.obj = show_list;
                        handler.sendMessage(message);

                    } else {
                        UIHelper.hideDialogForLoading();
                        pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                } catch (Exception e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(ProtectListActivity.this, l, new ErrorInterface() {

                    @Override
                    public void toLoadAgain() {
                        // Retrying after a failed next page reloads page one through feachDate.
                        feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                    }

                    @Override
                    public void toFinish() {
                    }
                });
            }
        });
    }
    // Shopinfo 封装listview 信息的类
    public void setListInfo(JSONArray jsonArray) {
        // Turns each row into a ShopInfo appended to show_list. Optional keys get defaults ("",
        // "0", 0, null or "暂无评价"), but store_name and store_id are required. An exception skips
        // only that row, since the try sits inside the loop. store_id is read last, so a row
        // without it is dropped after all the other parsing.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                ShopInfo showP = new ShopInfo();
                showP.setShopTitle(object.getString("store_name"));
                if (object.has("address")) {
                    // Spaces are stripped, so "A B" becomes "AB".
                    showP.setAddress(object.getString("address").replaceAll(" ", ""));
                } else {
                    showP.setAddress("");
                }
                if (object.has("order_count")) {
                    showP.setBuyNum((object.getString("order_count")));
                } else {
                    showP.setBuyNum("0");
                }
                if (object.has("level")) {
                    showP.setShopType((object.getString("level")));
                } else {
                    showP.setShopType("洗车店");
                }
                if (object.has("service_count")) {
                    showP.setServicenum(object.getString("service_count"));
                } else {
                    showP.setServicenum("0");
                }
                if (object.has("avatar_img_url")) {
                    showP.setShowImg(imageURL + object.getString("avatar_img_url"));
                } else {
                    showP.setShowImg("");
                }
                if (object.has("brandImgUrl")) {
                    //因为这个字段有些时候是全路径有些时候不是
                    if (!TextUtils.isEmpty(object.getString("brandImgUrl")) && object.getString("brandImgUrl").contains("http")) {
                        showP.setBrandImgUrl(object.getString("brandImgUrl"));
                    } else {
                        showP.setBrandImgUrl(imageURL + object.getString("brandImgUrl"));
                    }

                } else {
                    showP.setBrandImgUrl("");
                }
                if (object.has("lon")) {
                    showP.setLon(object.getString("lon"));
                } else {
                    showP.setLon("");
                }
                if (object.has("lat")) {
                    showP.setLat(object.getString("lat"));
                } else {
                    showP.setLat("");
                }
                if (object.has("special_info")) {
                    showP.setDiscount(object.getString("special_info"));
                } else {
                    showP.setDiscount("");
                }
                // contact wins over contact2 when both are present.
                if (object.has("contact")) {
                    showP.setTel(object.getString("contact"));
                } else if (object.has("contact2")) {
                    showP.setTel(object.getString("contact2"));
                } else {
                    showP.setTel("");
                }
                if (object.has("washcarprice")) {
                    showP.setWashcarprice(object.getString("washcarprice"));
                } else {
                    showP.setWashcarprice("");
                }

                if (object.has("baseprice")) {
                    showP.setOld_price(object.getString("baseprice"));
                } else {
                    showP.setOld_price("");
                }
                if (object.has("star_count")) {
                    // Parsed from its string form, so "4.5" gives 4.5f, and a non-numeric value
                    // drops the row.
                    showP.setStar_count(Float.parseFloat(object.getString("star_count")));
                } else {
                    showP.setStar_count(0f);
                }
                if (object.has("comment_count")) {
                    showP.setComment_count(object.getString("comment_count"));
                } else {
                    showP.setComment_count("暂无评价");
                }
                // Read with getInt, which also accepts numeric strings such as "1".
                if (object.has("is_vip")) {
                    showP.setIs_vip(object.getInt("is_vip"));
                } else {
                    showP.setIs_vip(0);
                }
                if (object.has("is4s")) {
                    showP.setIs4s(object.getInt("is4s"));
                } else {
                    showP.setIs4s(0);
                }
                if (object.has("level1")) {
                    showP.setLevel1(object.getString("level1"));
                } else {
                    showP.setLevel1("");
                }
                if (object.has("stop")) {
                    showP.setStop(object.getString("stop"));
                } else {
                    showP.setStop("");
                }
                if (object.has("recommend")) {
                    showP.setRecommend(object.getString("recommend"));
                } else {
                    showP.setRecommend("");
                }
                if (object.has("distance")) {
                    showP.setDistance(object.getString("distance"));
                } else {
                    showP.setDistance("");
                }
                // Becomes the list of each element's partners_id, or null when the array is empty
                // or the key is missing.
                if (object.has("partners")) {
                    JSONArray array = object.getJSONArray("partners");
                    if (array == null || array.length() == 0) {
                        showP.setPartners(null);
                    } else {
                        List<String> strings = new ArrayList<String>();
                        for (int j = 0; j < array.length(); j++) {
                            strings.add(array.getJSONObject(j).getString("partners_id"));
                        }
                        showP.setPartners(strings);
                    }
                } else {
                    showP.setPartners(null);
                }

                // Read after every optional field, so a missing store_id throws here and the row
                // is never added.
                showP.setShop_id(object.getString("store_id"));
                show_list.add(showP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Cancels requests under all three tags and drops pending handler messages, so no callback
        // touches the destroyed screen, then unregisters from EventBus.
        super.onDestroy();
        MyApplication.mQueue.cancelAll("aaa");
        MyApplication.mQueue.cancelAll("city");
        MyApplication.mQueue.cancelAll("cfx1");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }
}
