/*
 * Shows a pageable, filterable list of service stores and lets a signed-in user order one store
 * service and go on to payment. Startup runs as a chain: the brand request builds the store-type
 * and brand filter, then the city request fills allCitys and posts message 9. The handler for
 * message 9 builds the city filter, installs the three filter tabs and loads the first page.
 * Filter picks, pull-down and pull-up ask GetLocationInfo for a location with this activity's
 * handler and a code, and handleMessage turns those codes into feachDate or feachDate_1 requests
 * built from the shared fields place, level, searchText, offset and area_code. Buying runs from
 * the adapter's getBuyInfo callback through the popup, creatInfo and fetch_order to
 * ToPay_Activity.
 */
package com.ixdatec.mine;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.City_ShaiXuan;
import com.ixdatec.entity.ListService;
import com.ixdatec.entity.Person;
import com.ixdatec.entity.Province;
import com.ixdatec.entity.Serclass;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.entity.ShopList;
import com.ixdatec.entity.Xiche_order;
import com.ixdatec.entity.Xiche_order_item;
import com.ixdatec.event.CityEvent;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.choosecar.CharacterParser;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.ClearEditText;
import com.ixdatec.utils.CodeUtils;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.ScreenUtil;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.SuccessInterface;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.ShowListChildAdapter;
import com.ixdatec.utils.adapter.ShowlistUpdateAdapter;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.vip.MapAdressActivity;
import com.ixdatec.vip.shaixuan.DoubleListFilterView;
import com.ixdatec.vip.shaixuan.DoubleShopFilterView;
import com.ixdatec.vip.shaixuan.ShopExpandMenuView;
import com.ixdatec.vip.shaixuan.SingleListFilterView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that the handler field, built with this class as its callback,
 * sends every message into handleMessage on the thread that built the activity. Network callbacks
 * post there instead of touching the adapter themselves. Implements
 * ShowListChildAdapter.GetBuyInfoBack so the list adapter can pass a tapped service back to
 * getBuyInfo.
 */
public class CommonServiceActivity extends AppCompatActivity implements Handler.Callback,
        ShowListChildAdapter.GetBuyInfoBack {
    /**
     * Built once in initListView over show_list. Later loads hand it a list through itemadpter
     * instead of building a new adapter.
     */
    private ShowlistUpdateAdapter adapter;
    /**
     * The single store list shared by the adapter, the item click handler and both loaders. A
     * successful first-page load clears it and a load-more appends to it, so a click position
     * always indexes the stores loaded so far.
     */
    private List<ShopInfo> show_list;
    private LinearLayout scroll;
    private PopupWindow pop = null;// 搜索框popupwindow
    /**
     * Passed to the adapter's constructor; this class only creates it and passes it on.
     */
    private List<Integer> heightList = new ArrayList<Integer>();
    /**
     * Both card flags start as "0". fetch_order sends isWashCard as the isCard extra when
     * serviceType is "1" and isCard otherwise.
     */
    private String isCard = "0";
    private String isWashCard = "0";
    /**
     * True only while the finger drags the list. onScroll acts only when it is set, so flings and
     * layout passes do not toggle the back-to-top button.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    /**
     * Zero-based page index for the store list. onLoadMore adds one before its request, every
     * failure of that request takes one back, and a successful first-page load sets it to 0 again.
     */
    private int offset = 0;
    /**
     * Sent URL-encoded as the q parameter by both loaders; an empty string sends an empty query.
     */
    String searchText = "";// 搜索文本
    Handler handler = new Handler(this);
    private String partnersId = "";
    /**
     * "1" makes creatInfo send the order as "xc" and fetch_order pick isWashCard; any other value
     * gives "mr" and isCard. It is also handed to the adapter.
     */
    private String serviceType = "1";          // 1 洗车，其他为美容
    /**
     * Sent URL-encoded as sortmethod. It starts as the first sort option and the sort filter
     * replaces it with the chosen text.
     */
    String place = "附近优先";
    private String childType = "";
    /**
     * Sent URL-encoded as the level parameter and shown as the title of tab 1. onCreate sets it
     * from type; the store filter replaces it with the picked store type, or a fixed label when a
     * brand is picked.
     */
    String level = "洗车门店";
    /**
     * Set in initData; filledData reads it, so initData must assign it before calling filledData.
     */
    private CharacterParser characterParser;                        //拼音匹配
    private ArrayList<Serclass> carBrands = new ArrayList<>();
    /**
     * Seven fixed store-type rows, codes "0" to "6", built in initData as the first column of the
     * store filter.
     */
    private ArrayList<ShopList> shopLists;                         //门店
    private ArrayList<Serclass> serclassArrayList;
    /**
     * Second column of the store filter keyed by row index: only the last row, the 4S entry, maps
     * to the brand list; the other rows map to null.
     */
    private SparseArray<List<Serclass>> sparseArray;
    private String brandName = "";                                 //品牌名
    /**
     * Created only in handleMessage case 9, so it stays null until the city list has loaded;
     * onEvent checks for that.
     */
    private DoubleListFilterView cityFilterView;                   //城市
    private DoubleShopFilterView shopFilterView;                   //门店
    private SingleListFilterView sortFilterView;                   //排序
    /**
     * Filter views in tab order: city, store, sort. getPositon uses the index in this list as the
     * tab position whose title refreshScreen sets.
     */
    private ArrayList<View> mViewArray;                            //显示筛选内容view
    private ArrayList<String> mTextArray;                          //显示筛选内容
    /**
     * Created empty in initData and appended by the city response, so initData must run before
     * feachCity's response arrives; listCar keeps that order.
     */
    private List<Province> allCitys;                               //全国城市
    /**
     * Built in case 9: for each province index, the list of its sub-areas, or null when it has
     * none. The city filter view reads it as its second column.
     */
    private SparseArray<List<City_ShaiXuan>> children;
    private ArrayList<Province> superItemDatas;
    /**
     * The buy popup, kept so the buy button handler can dismiss it before acting.
     */
    CustomPopWindow mCustomPopWindow;                              //购买弹框
    /**
     * Only used as the initial title of tab 0 in initData; later titles come from the city data
     * and Constants.CITY_NAME.
     */
    String city = "武汉市";
    /**
     * Taken from the launching intent when non-empty and forwarded unchanged as the cardId extra
     * to the payment screen.
     */
    private String cardId = "";
    /**
     * Taken from the launching intent; "xc" and "mr" pick the initial level label and the
     * preselected row of the store filter. Any other value keeps the defaults.
     */
    private String type ="xc";                                     // xc:洗车服务 ,mr:美容服务
    /**
     * Written by handleLogic each time a buy popup is filled and read by fetch_order's response,
     * so the payment screen gets the value from the last popup shown.
     */
    boolean isShow = false;                                        //商品是否显示会员价格
    /**
     * The area filter sent to the server. It stays empty until a city is matched, is set to "-1"
     * when Constants.CITY_NAME matches no first-level area, and is replaced by the city filter's
     * pick.
     */
    private String area_code = "";

    /**
     * ButterKnife fills these views during ButterKnife.bind in onCreate; they are null before that
     * call.
     */
    @BindView(R.id.xiche_back)
    ImageView xicheBack;
    @BindView(R.id.lin_search)
    LinearLayout linSearch;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.et_search_name)
    EditText etSearchName;
    @BindView(R.id.sousuo_kuang)
    ImageView sousuoKuang;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    /**
     * Pull-to-refresh container; every load must end with refreshFinish or loadmoreFinish so its
     * header or footer leaves the loading state.
     */
    @BindView(R.id.refresh_view)
    PullToRefreshLayout pull;
    @BindView(R.id.content_view)
    PullableListView listView;
    /**
     * Host view for ErrorDialog's error screen on failed city or store loads.
     */
    @BindView(R.id.l)
    LinearLayout contentLayout;
    @BindView(R.id.show_search)
    LinearLayout showSearch;
    /**
     * Back-to-top button; the scroll listener shows and hides it, and a click scrolls to the first
     * row.
     */
    @BindView(R.id.to_top)
    ImageView toTop;
    /**
     * Three-tab filter menu; its tabs are installed by case 9 in handleMessage, after the filter
     * views exist.
     */
    @BindView(R.id.expandTabView)
    ShopExpandMenuView expandTabView;
    @BindView(R.id.seach_text)
    ClearEditText seachText;
    @BindView(R.id.iv_dingwei)
    ImageView ivDingwei;

    /**
     * Reads the launch extras, binds the views, builds the list, and starts the brand request that
     * begins the loading chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_service);
        // Must follow setContentView and precede initListView, which already uses the bound
        // listView, pull and search field.
        ButterKnife.bind(this);
        // Both extras are only taken when non-empty, so a missing or empty extra keeps the field
        // defaults "" and "xc".
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("cardId"))) {
            cardId = getIntent().getStringExtra("cardId");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
        }
        // With the default type "xc" the store label for car wash is used; "mr" picks the beauty
        // label.
        if("xc".equals(type)){
            level = "洗车门店";
        }else if("mr".equals(type)){
            level = "美容门店";
        }
        // The list, adapter and listeners must exist before any response arrives, since the
        // loaders and handleMessage use adapter and pull.
        initListView();
        //第一步先获取品牌
        getCarList();
    }

    /**
     * 获取品牌
     */
    private void getCarList() {
        // Fetches the car brand list; its response starts the rest of the startup chain through
        // listCar.
        String url = MyApplication.urlAPI + "api/car_list.json";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listCar(response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears; the filters, the city request and the first
                // page are not started, so the screen stays empty.
                MyToast.replaceToast(CommonServiceActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        request.setTag("aaa");
        // The shared app queue runs the request; the listener runs on the main thread, as Volley
        // delivers responses there.
        MyApplication.mQueue.add(request);
    }

    /**
     * Parses the brand response into carBrands, then builds the filter data and requests the city
     * list. Null input does nothing.
     */
    private void listCar(String s) {
        if (s != null) {
            try {
                JSONObject j = new JSONObject(s);
                // A missing carlist array throws, which skips initData and feachCity below.
                JSONArray a = j.getJSONArray("carlist");
                for (int i = 0; i < a.length(); i++) {
                    String brandImg = a.getJSONObject(i).getString("brand_img_url");
                    Serclass s_c = new Serclass();
                    // Prefixes the server host to the relative brand_img_url to form an absolute
                    // image URL.
                    s_c.setCar_img("http://api.carservice.example/" + a.getJSONObject(i).getString("brand_img_url"));
                    s_c.setCarNume(a.getJSONObject(i).getString("brand_name"));
                    carBrands.add(s_c);
                }
                // initData must run first: it creates allCitys, which the city response appends
                // to, and reads carBrands filled by the loop above.
                initData();
                feachCity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //城市
    private void feachCity() {
        // The loading dialog opened here stays up on success until the first store page request,
        // started by case 9, finishes.
        UIHelper.showDialogForLoading(CommonServiceActivity.this, "正在加载...", true);
        StringRequest request = new StringRequest(Constants.URL_CITY_NEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a success value of "true" with a list field counts; any other shape
                    // falls through to the error path below.
                    if (jsonObject.has("success")) {
                        if (jsonObject.getString("success").equals("true")) {
                            if (jsonObject.has("list")) {
                                String list = jsonObject.getString("list").toString();
                                // fastjson turns the list JSON into Province objects, appended to
                                // allCitys rather than replacing it, so a retry after a partial
                                // success adds to what is there.
                                allCitys.addAll(com.alibaba.fastjson.JSONObject.parseArray(list, Province.class));
                                // Message 9 moves the filter and tab setup onto handleMessage.
                                Message msg = new Message();
                                msg.what = 9;
                                handler.sendMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the response is not a usable success, or when parsing threw; the
                // early return above skips it on success.
                UIHelper.hideDialogForLoading();
                showCityError();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                UIHelper.hideDialogForLoading();
                showCityError();
            }
        });
        request.setTag("city");
        // A 10 second first timeout, up to 3 retries and a backoff multiplier of 2: Volley grows
        // the timeout by itself times 2 each retry, so 10 s, 30 s, 90 s, 270 s over at most four
        // attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2.0f));
        MyApplication.mQueue.add(request);
    }

    /**
     * Shows the error screen over contentLayout; its retry starts the city request again, and the
     * finish action does nothing.
     */
    private void showCityError() {
        ErrorDialog.showErrorView(CommonServiceActivity.this, contentLayout, new ErrorInterface() {
            @Override
            public void toLoadAgain() {
                feachCity();
            }

            @Override
            public void toFinish() {
            }
        });
    }

    /**
     * Builds the store-type and brand data, the store filter and the sort filter, and sets the
     * default tab texts. It runs once, from listCar.
     */
    private void initData() {
        characterParser = CharacterParser.getInstance();
        allCitys = new ArrayList<>();
        shopLists = new ArrayList<>();
        serclassArrayList = new ArrayList<>();
        // filledData copies each brand and adds its first-letter group, so the brand list in the
        // filter carries sort letters.
        serclassArrayList = (ArrayList<Serclass>) filledData(carBrands);
        // Code 0 is every store; codes 1 to 6 are the store types, added in that order so the row
        // index equals the code.
        ShopList shopAll = new ShopList();                     //全部门店
        shopAll.setShopName("全部门店");
        shopAll.setCode("0");
        ShopList shopwash = new ShopList();                     //洗车
        shopwash.setShopName("洗车门店");
        shopwash.setCode("1");
        ShopList shopMaster = new ShopList();                   //美容
        shopMaster.setShopName("美容门店");
        shopMaster.setCode("2");
        ShopList shopKeep = new ShopList();                     //保养
        shopKeep.setShopName("保养门店");
        shopKeep.setCode("3");
        ShopList shopPun = new ShopList();                      //钣喷
        shopPun.setShopName("钣喷门店");
        shopPun.setCode("4");
        ShopList shopPj = new ShopList();                       //配件
        shopPj.setShopName("配件门店");
        shopPj.setCode("5");
        ShopList shop4s = new ShopList();                       //4s店
        shop4s.setShopName("4S门店");
        shop4s.setCode("6");
        shopLists.add(shopAll);
        shopLists.add(shopwash);
        shopLists.add(shopMaster);
        shopLists.add(shopKeep);
        shopLists.add(shopPun);
        shopLists.add(shopPj);
        shopLists.add(shop4s);
        // Only the last row, index 6 with seven rows, the 4S entry, gets the brand list as a
        // second column; all other rows have none.
        sparseArray = new SparseArray<List<Serclass>>();
        for (int i = 0; i < shopLists.size(); i++) {
            if (i == (shopLists.size() - 1)) {
                sparseArray.put(i, serclassArrayList);
            } else {
                sparseArray.put(i, null);
            }
        }
        // Preselects the store filter row: 1 for "xc", 2 for "mr", and row 0, all stores, for any
        // other type.
        int index = 0;         //门店
        if ("xc".equals(type)) {
            index = 1;
        } else if ("mr".equals(type)) {
            index = 2;
        }
        shopFilterView = new DoubleShopFilterView(this, "门店选择", shopLists, sparseArray, index, 0);
        // On a pick, updates the tab title and the level and brand fields, then asks for a
        // location with code 6, which handleMessage turns into a first-page load.
        shopFilterView.setOnSelectListener(new DoubleShopFilterView.OnSelectListener() {
            @Override
            public void getValue(String name, int shopId, int carBrandId, final String flag) {
                refreshScreen(shopFilterView, name, shopId, carBrandId);
                // Flag "1" is a store-type pick and "2" a brand pick; a brand pick sends the brand
                // in brandName with a fixed 4S label as level, and any other flag is treated like
                // a store pick.
                if ("1".equals(flag)) {                 //门店
                    brandName = "";
                    level = name;
                } else if ("2".equals(flag)) {          //品牌
                    brandName = name;
                    level = "4S保养";
                } else {
                    brandName = "";
                    level = name;
                }
                // The dialog is hidden when the resulting store request ends.
                UIHelper.showDialogForLoading(CommonServiceActivity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(CommonServiceActivity.this, handler,6);
            }
        });
        //排序
        final List<String> list2 = new ArrayList<>();
        list2.add("附近优先");
        list2.add("人气优先");
        list2.add("评价优先");
        // The third argument preselects the first option.
        sortFilterView = new SingleListFilterView(this, list2, "附近优先");
        sortFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
            @Override
            public void getValue(String showText, int isRefresh) {
                // The sort view holds position 2 in mViewArray, so the title of tab 2 becomes the
                // chosen text; code 7 then leads to a first-page load.
                refreshScreen(sortFilterView, showText, -1, isRefresh);
                place = showText;
                UIHelper.showDialogForLoading(CommonServiceActivity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(CommonServiceActivity.this, handler,7);
            }
        });
        //下拉筛选选项
        expandTabView.setOnButtonClickListener(new ShopExpandMenuView.OnButtonClickListener() {
            @Override
            public void onClick(int pos, boolean isShow) {
                if (pos == 0) {
                    cityFilterView.setDefSelected_1();
                }
            }
        });
        // Default texts for the three tabs, in tab order: the fixed default city, the current
        // level, and the first sort option.
        ArrayList<String> value_medefault = new ArrayList<>();
        value_medefault.add("武汉市");
        value_medefault.add("" + level);
        value_medefault.add("附近优先");
        expandTabView.setValue_moren(value_medefault);
        // Sets the first two titles before case 9 replaces the tab contents.
        expandTabView.setTitle(city, 0);
        expandTabView.setTitle(level, 1);
    }

    /**
     * Sets up the list, its adapter, click, scroll and pull listeners, and the search popup. It
     * registers for sticky events before any network call.
     */
    private void initListView() {
        // Sticky registration delivers a CityEvent posted before this screen opened; at that
        // moment cityFilterView is still null, so onEvent's guard skips it.
        EventBus.getDefault().registerSticky(this);
        Constants.xiche_flag = 1;
        scroll = (LinearLayout) findViewById(R.id.scroll);
        contentLayout = (LinearLayout) findViewById(R.id.l);
        etSearchName.setFocusable(false);
        show_list = new ArrayList<ShopInfo>();
        // The shop_id extra may be absent, in which case the adapter gets null.
        adapter = new ShowlistUpdateAdapter(show_list, this, getIntent().getStringExtra("shop_id"), heightList);
        adapter.setServiceType(serviceType);
        adapter.setIsCard(isCard);
        adapter.setmGetBuyInfoBack(this);
        listView.setAdapter(adapter);
        // Opens the store detail screen for the tapped row, passing the store's fields as extras.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tap is dropped when Tools.isFastClick_two reports true, and a toast is shown
                // when Tools.isNetworkAvailable reports false.
                if (!Tools.isFastClick_two()) {
                    if (Tools.isNetworkAvailable(CommonServiceActivity.this)) {
                        Intent intent = new Intent(CommonServiceActivity.this,
                                Service_new_Activity.class);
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
                        intent.putExtra("brandImgUrl", show_list.get(position).getBrandImgUrl());     //品牌图标
                        // Upper-casing lets a lower-case "4s店" match too; the shared app map then
                        // gets shop_type "1" for a 4S store and "2" for any other type, read from
                        // the map rather than the intent.
                        if (show_list.get(position).getShopType().toUpperCase().equals("4S店")) {
                            MyApplication.getInstance().getMap().put("shop_type", "1");
                        } else {
                            MyApplication.getInstance().getMap().put("shop_type", "2");
                        }
                        startActivity(intent);
                    } else {
                        MyToast.replaceToast(CommonServiceActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    }
                }

            }

        });
        // Shows the back-to-top button once the user has scrolled down and hides it near the top.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops, a last visible row of 20 or more shows the button,
                    // then a first visible row of 0 hides it; the second check wins when both
                    // hold.
                    case SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        if (listView.getLastVisiblePosition() >= 20) {
                            toTop.setVisibility(View.VISIBLE);
                        }
                        if (listView.getFirstVisiblePosition() == 0) {
                            toTop.setVisibility(View.GONE);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Only while dragging and only once the list's bottom reaches the screen height: a
                // first visible row above the last seen one shows the button, a lower one hides
                // it, and an equal one returns without updating the stored position.
                if (scrollFlag) {
                    if (ScreenUtil.getScreenViewBottomHeight(listView) >= ScreenUtil
                            .getScreenHeight(CommonServiceActivity.this)) {
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            toTop.setVisibility(View.VISIBLE);
                        } else if (firstVisibleItem < lastVisibleItemPosition) {
                            toTop.setVisibility(View.GONE);
                        } else {
                            return;
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                }

            }
        });
        // Pull-down and pull-up both go through GetLocationInfo with this handler; code 3 leads to
        // a first-page load and code 4 to a next-page load.
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down always starts again from the first page, without the search text.
                offset = 0;
                searchText = "";
                UIHelper.showDialogForLoading(CommonServiceActivity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(CommonServiceActivity.this, handler,3);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advances the page before the request; feachDate_1 reads the new value and takes
                // it back on any failure, so two failed pulls from offset 0 return it to 0.
                offset += 1;
                UIHelper.showDialogForLoading(CommonServiceActivity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(CommonServiceActivity.this, handler,4);
            }
        });
        // One full-screen popup reused for every search; each opening replaces its content view.
        pop = new PopupWindow(CommonServiceActivity.this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击popupwindow外屏幕不消失
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
    }


    /**
     * Called by the adapter when a service is tapped. The popup content is filled by handleLogic
     * before the popup is built, so every view is set when it appears at the bottom.
     */
    @Override
    public void getBuyInfo(ListService service, int position, ShopInfo shopInfo) {
        View v = LayoutInflater.from(CommonServiceActivity.this).inflate(R.layout.popup_buy,
                null);
        handleLogic(v, service, position, shopInfo);
        // The builder dims the window behind the popup to 0.7 alpha; the popup is anchored at the
        // bottom of the window through sousuoKuang's window.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(CommonServiceActivity.this)
                .size(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
                .setView(v)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAtLocation(sousuoKuang, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fills the buy popup from the service and store and wires its buy button. position indexes
     * the store's service list, not show_list; creatInfo uses it that way.
     */
    public void handleLogic(View contentView, ListService service, int position, ShopInfo shopInfo) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理弹出框逻辑
                if (mCustomPopWindow != null) {
                    // The popup is dismissed on every click of the wired button, before the login
                    // check, so a user sent to log in must tap the service again.
                    mCustomPopWindow.dissmiss();
                }
                if (v.getId() == R.id.btn_buy) {
                    // Without a login the user goes to LoginActivity and no order is built;
                    // otherwise the order for this store and service starts.
                    if (!Tools.userIsLogin()) {
                        Intent intent = new Intent(CommonServiceActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        creatInfo(shopInfo, position);
                    }
                }
            }
        };
        contentView.findViewById(R.id.btn_buy).setOnClickListener(listener);
        TextView tvService_name = (TextView) contentView.findViewById(R.id.tv_service_name);
        TextView tvStore_name = (TextView) contentView.findViewById(R.id.tv_storename);
        TextView tvAddress = (TextView) contentView.findViewById(R.id.tv_adresss);
        TextView tvDistance = (TextView) contentView.findViewById(R.id.tv_distance);
        TextView tvCurrentPrice = (TextView) contentView.findViewById(R.id.tv_curent_price);
        LinearLayout linWashVip = (LinearLayout) contentView.findViewById(R.id.lin_washVip);
        TextView tvOldPrice = (TextView) contentView.findViewById(R.id.tv_old_price);
        TextView tvVip = (TextView) contentView.findViewById(R.id.tv_vip);
        // Adds the strike-through flag to the paint's existing flags, keeping them, to show the
        // base price as crossed out.
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText("￥" + service.getTitle_price());
        tvCurrentPrice.setText("￥" + service.getCurrent_price());
        // The signed-in user is read from the shared app map under "person"; null means nobody is
        // signed in.
        Person person = (Person) MyApplication.getInstance().getMap().get("person");
        //有会员 && 当前选中的商品是标准洗车-5座  --》显示优惠价格
        if (person != null) {
            // Only the standard five-seat wash offers a member price. A wash member sees ACprice
            // when it is non-empty, and isShow is true; with washVip 0 the member row stays hidden
            // but isShow is still true; every other case hides it and sets isShow false.
            if ("标准洗车-5座".equals(service.getService_name())) {
                if (person.getWashVip() != 0) {
                    if (!TextUtils.isEmpty(service.getACprice())) {
                        tvVip.setText("￥" + service.getACprice());
                        isShow = true;
                        linWashVip.setVisibility(View.VISIBLE);
                    } else {
                        isShow = false;
                        linWashVip.setVisibility(View.INVISIBLE);
                    }
                } else {
                    isShow = true;
                    linWashVip.setVisibility(View.INVISIBLE);
                }
            } else {
                //服务的名称不等于标准洗车-5座，不显示洗车价格
                isShow = false;
                linWashVip.setVisibility(View.INVISIBLE);
            }
        } else {
            //没有会员登录，不显示洗车会员价格
            isShow = false;
            linWashVip.setVisibility(View.INVISIBLE);
        }
        // With a null store the name, address and distance views keep their layout text.
        if (shopInfo != null) {
            tvStore_name.setText("" + shopInfo.getShopTitle());
            tvAddress.setText("" + shopInfo.getAddress());
            int distance = 0;
            // An empty or literal "null" distance counts as 0 m; any other value must be an
            // integer string, as parseInt throws otherwise.
            if (TextUtils.isEmpty(shopInfo.getDistance())
                    || "null".equals(shopInfo.getDistance())) {
                distance = 0;
            } else {
                distance = Integer.parseInt(shopInfo.getDistance());
            }
            //距离自动换算 m，km
            if (distance > 1000) {
                // Above 1000 m the distance is shown in km with one decimal, half-up: 1250 gives
                // 1.25 then "1.3km", 1234 gives "1.2km"; 1000 itself stays "1000m".
                BigDecimal db = new BigDecimal("" + (distance / 1000.0));
                tvDistance.setText(db.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "km");
            } else {
                tvDistance.setText(distance + "m");
            }
        }
        tvService_name.setText("" + service.getService_name());

    }

    /**
     * 为ListView填充数据
     *
     * @param date 品牌列表
     * @return 带首字母分组的品牌列表
     */
    private List<Serclass> filledData(List<Serclass> date) {
        // Builds new Serclass objects rather than changing the input, so carBrands keeps its
        // entries without sort letters.
        List<Serclass> mSortList = new ArrayList<Serclass>();

        for (int i = 0; i < date.size(); i++) {
            Serclass serclass = new Serclass();
            serclass.setCarNume(date.get(i).getCarNume());
            serclass.setCar_img(date.get(i).getCar_img());

            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getCarNume());
            // Takes the first character of the converted name; an empty conversion result would
            // make substring throw and stop listCar's setup.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // Names starting with a Latin letter after conversion go under that letter;
                // others, such as a digit, go under the hot-brands group label.
                serclass.setSortLetters(sortString.toUpperCase());
            } else {
                serclass.setSortLetters("热门品牌");
            }
            mSortList.add(serclass);
        }
        return mSortList;

    }

    /**
     * Builds a one-item order for the chosen service: quantity 1, current price, booked at the
     * current local time to the minute. A current_price that is not numeric ends the method
     * without creating an order.
     */
    public void creatInfo(ShopInfo info, int position) {
        // The order holds exactly one item: the service at position in the store's service list.
        List<Xiche_order_item> items = new ArrayList<Xiche_order_item>();
        Xiche_order_item item = new Xiche_order_item();
        // item_id becomes the service id and business_type_id the merchandise id; both default to
        // "" when the store response lacked them.
        item.setService_id(info.getListService().get(position).getItem_id());
        item.setMerchandise_id(info.getListService().get(position).getBusiness_type_id());
        double price;
        try {
            // An empty or non-numeric current_price throws here and ends the method, so nothing is
            // sent.
            price = Double.parseDouble(info.getListService().get(position).getCurrent_price());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        item.setQuantity("1");
        // The item keeps the price string as received while the order total uses the parsed
        // double: "25" stays "25" here but becomes "25.0" as order_amt.
        item.setPrice(info.getListService().get(position).getCurrent_price());
        items.add(item);
        try {
            // Booking time is the device's local time when the button is tapped, formatted like
            // 2000-01-31 14:05 with no seconds.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            ObjectMapper objectMapper = new ObjectMapper();
            Xiche_order order = new Xiche_order();
            order.setStore_id(info.getShop_id());
            order.setBook_time(time.toString());
            order.setOrder_amt(price + "");
            order.setRegistration_id(Constants.deviceId);
            // serviceType "1" sends the order as "xc"; any other value sends "mr". The same value
            // becomes the action of the request.
            if ("1".equals(serviceType)) {
                order.setService_type("xc");
            } else {
                order.setService_type("mr");
            }
            order.setServices(items);
            // Jackson serialises the order with its items into one JSON string, which fetch_order
            // posts as a form field.
            String out = objectMapper.writeValueAsString(order);
            fetch_order(info, out, order.getService_type());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the order with the saved cookies and, on success, opens the payment screen. type is
     * the order's service type here, not the type field.
     */
    public void fetch_order(final ShopInfo shopInfo, final String json, final String type) {
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        // The form has two fields: action with the service type and json with the serialised
        // order.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", type);
        map.put("json", json);

        // 获取cookie
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences
                .getString("cookie2", null));
        // SerialUtils turns the string saved under "cookie2" into a map sent as cookies; the
        // request is tagged "xiadan".
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "xiadan",
                "https://api.carservice.example//api/add_order.json", map, cookies, new VolleyRequest() {

                    @Override
                    protected void onMyResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A response with orderType and code goes through CodeUtils, which
                            // calls success for the code it accepts; only then the payment screen
                            // opens with order_id.
                            if (jsonObject.has("orderType")) {
                                if (jsonObject.has("code")) {
                                    CodeUtils.getInstens().resultCode(jsonObject.getInt("code"),
                                            new SuccessInterface() {
                                                @Override
                                                public void success() {
                                                    Intent intent1_0 = new Intent(CommonServiceActivity.this, ToPay_Activity.class);
                                                    try {
                                                        // A missing order_id only prints the error; the
                                                        // payment screen still opens without an orderId
                                                        // extra.
                                                        intent1_0.putExtra("orderId",
                                                                jsonObject.getString("order_id"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    intent1_0.putExtra("isShow", isShow);
                                                    intent1_0.putExtra("showlist", 1);
                                                    intent1_0.putExtra("order_type_topay", type);
                                                    startActivity(intent1_0);

                                                }

                                                @Override
                                                public void error(String msg) {
                                                }
                                            });
                                }
                            } else if (jsonObject.has("success")) {
                                // The other response form: success "true" carries srv_order_id and
                                // opens the payment screen with the card flags and discount;
                                // success other than "true" toasts the server's msg.
                                if (jsonObject.getString("success").equals("true")) {
                                    String srv_order_id = jsonObject.getString("srv_order_id");
                                    //去支付
                                    Intent intent1 = new Intent(CommonServiceActivity.this, ToPay_Activity.class);
                                    // serviceType "1" sends isWashCard as isCard; others send
                                    // isCard. Both are "0" unless something sets them.
                                    if ("1".equals(serviceType)) {
                                        intent1.putExtra("isCard", isWashCard);
                                    } else {
                                        intent1.putExtra("isCard", isCard);
                                    }
                                    intent1.putExtra("cardId",cardId);
                                    intent1.putExtra("orderId", srv_order_id);
                                    // The store's special_info from the list response, or "" when
                                    // it was absent.
                                    intent1.putExtra("order_discount", shopInfo.getDiscount());
                                    intent1.putExtra("order_type_topay", type);
                                    intent1.putExtra("isShow", isShow);
                                    intent1.putExtra("showlist", 1);
                                    startActivity(intent1);

                                } else {
                                    MyToast.replaceToast(CommonServiceActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                            }
                            // Hides the dialog on every parsed response, including one with
                            // neither orderType nor success, which opens nothing.
                            UIHelper.hideDialogForLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure only prints and hides the dialog; no toast is shown.
                            UIHelper.hideDialogForLoading();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // On a network error the dialog is hidden and a fixed toast shown; no
                        // retry is offered.
                        UIHelper.hideDialogForLoading();
                        MyToast.replaceToast(CommonServiceActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * 接收所在城市
     */
    public void onEvent(CityEvent s) {
        // Acts only when the city filter exists, which is after case 9, and when Tools.isEmpty
        // accepts the message; otherwise the event is ignored.
        if (Tools.isEmpty(s.getMsg()) && cityFilterView != null) {
            // The received name gets the city suffix and becomes the shared city name and the
            // title of tab 0.
            Constants.CITY_NAME = s.getMsg() + "市";
            expandTabView.setTitle(Constants.CITY_NAME, 0);
            boolean isFlag = false;
            int index_1 = 0, index_2 = 0;
            // Same matching as case 9: a first-level match gives area_code and index_1; in that
            // province a sub-area equal to CITY_DISTRICT gives the final code and index_2; in
            // other provinces a sub-area named like the city counts. Later matches overwrite
            // earlier ones.
            for (int i = 0; i < allCitys.size(); i++) {
                if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                    isFlag = true;
                    area_code = allCitys.get(i).getArea_code();
                    index_1 = i;
                }
                List<City_ShaiXuan> subItem = allCitys.get(i).getCountys();
                for (int j = 0; subItem != null && j < subItem.size(); j++) {
                    // The province-name test is repeated for each sub-area, choosing which name
                    // the sub-area is compared with.
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        if (Constants.CITY_DISTRICT.equals(subItem.get(j).getArea_name())) {
                            area_code = subItem.get(j).getArea_code();
                            index_2 = j;
                        }
                    } else {
                        if (Constants.CITY_NAME.equals(subItem.get(j).getArea_name())) {
                            area_code = subItem.get(j).getArea_code();
                            index_2 = j;
                        }
                    }

                }
            }
            // Without any first-level match area_code becomes "-1", even when a sub-area matched
            // in the loop.
            if (!isFlag) {
                area_code = "-1";
            }
            // Moves the city filter's selection to the matched row and sub-row; both are 0 when
            // nothing matched.
            cityFilterView.setDefSelected_2(index_1, index_2);
            UIHelper.showDialogForLoading(CommonServiceActivity.this, "正在加载...", true);
            // Loads the first page directly with the stored coordinates, without asking
            // GetLocationInfo for a new location.
            feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
        }
    }

    /**
     * Closes the open filter panel and writes showText as the title of the tab holding view. A
     * view not in mViewArray changes no title.
     */
    private void refreshScreen(View view, String showText, int isNotHeads, int position) {
        expandTabView.closeView();
        // mViewArray is created in case 9, so this lookup needs the city list to have loaded
        // first.
        int tPosition = getPositon(view);
        if (tPosition >= 0) {
            expandTabView.setTitle(showText, tPosition);
        }
    }

    /**
     * Finds by identity, not equals: the index of the exact filter view in mViewArray, or -1.
     */
    private int getPositon(View view) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One handler for back, back-to-top, the location button, and the three views that open the
     * search popup.
     */
    @OnClick({R.id.sousuo_kuang, R.id.et_search_name, R.id.to_top, R.id.xiche_back, R.id.iv_dingwei, R.id.lin_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xiche_back:
                finish();
                break;
            case R.id.to_top:
                listView.smoothScrollToPosition(0);
                break;
            case R.id.et_search_name:
            case R.id.lin_search:
            case R.id.sousuo_kuang:
                // A fresh search layout is inflated on each opening, so earlier query text is not
                // kept in the field.
                final View contextView = LayoutInflater.from(CommonServiceActivity.this).inflate(R.layout.sousuo_item_popupwindows ,
                        null);
                final LinearLayout linear = (LinearLayout) contextView.findViewById(R.id.parent_gender);
                linear.setBackgroundDrawable(new BitmapDrawable(getResources(), ReadBitmap.readBitMap(CommonServiceActivity.this, R.drawable.beijing_heise)));
                TextView hide = (TextView) contextView.findViewById(R.id.hide_search);
                hide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing through the hide button also clears searchText, so later loads
                        // are not filtered; other ways of closing keep it.
                        if (pop.isShowing()) {
                            pop.dismiss();
                            searchText = "";
                        }
                    }
                });
                final EditText seach_text = (EditText) contextView.findViewById(R.id.seach_text);
                seach_text.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Enter acts on its key-down event only, so one press triggers a single
                        // search, not two.
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            try {
                                ((InputMethodManager) CommonServiceActivity.this.getSystemService(CommonServiceActivity.this.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(seach_text.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The query is stored in a field, read by feachDate and feachDate_1, and
                            // cleared again by the hide button or a pull-down refresh.
                            searchText = seach_text.getText().toString();
                            pop.dismiss();
                            UIHelper.showDialogForLoading(CommonServiceActivity.this, "正在加载...", true);
                            // The search loads the first page with an empty area code rather than
                            // the area_code field.
                            feachDate(Constants.LONGITUDE, Constants.LATITUDE, "", 0);
                        }
                        // Returning false leaves the key event to the EditText's own handling as
                        // well.
                        return false;
                    }

                });


                // Shown below the text view; the popup is focusable, so the search field can take
                // keyboard input.
                pop.setContentView(contextView);
                pop.showAsDropDown(text);
                break;
            case R.id.iv_dingwei:
                startActivity(new Intent(this, MapAdressActivity.class));
                break;
        }
    }


    /**
     * Loads the first page when refreshType is 0, otherwise the page in offset. show_list, the
     * same list the adapter was built on, is cleared only when a successful response arrives, so a
     * failed request leaves the shown stores as they were.
     */
    private void feachDate(String longitude, String latitude, String area_code, int refreshType) {
        // If encoding throws, url stays "" and that empty URL is still queued.
        String url = "";
        try {
            // refreshType 0 asks for page 0 whatever offset holds; any other value sends the
            // current offset.
            if (refreshType == 0) {
                url = "https://api.carservice.example//api/stores_list.json?lon=" + longitude + "&lat=" + latitude + "&offset=" + refreshType + "&area_code=" + area_code + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") + "&q=" + URLEncoder.encode(searchText, "UTF-8") + "&partnersId=" + partnersId + "&childType=" + childType;
            } else {
                url = "https://api.carservice.example//api/stores_list.json?lon=" + longitude + "&lat=" + latitude + "&offset=" + offset + "&area_code=" + area_code + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") + "&q=" + URLEncoder.encode(searchText, "UTF-8") + "&partnersId=" + partnersId + "&childType=" + childType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is tagged "grxx", the same tag as load-more requests.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        try {
                            final JSONObject jsonArray = new JSONObject(arg0);
                            // A missing success field throws into the catch below, which redraws
                            // the current list and reports failure.
                            if (jsonArray.getString("success").equals("true")) {
                                // Cleared only here, after success, so a failed request keeps the
                                // stores already shown.
                                show_list.clear();
                                // Tools.isEmpty decides whether msg is read at all; the loop then
                                // parses it as an array of stores.
                                if (!Tools.isEmpty(jsonArray.getString("msg"))) {
                                    JSONArray array = jsonArray.getJSONArray("msg");
                                    for (int i = 0; i < array.length(); i++) {
                                        try {
                                            JSONObject item = array.getJSONObject(i);
                                            ShopInfo shopInfo = new ShopInfo();
                                            // store_name is read with getString, so a store
                                            // without it throws and is skipped by the per-item
                                            // catch; all other fields have defaults.
                                            shopInfo.setShopTitle(item.getString("store_name"));
                                            if (item.has("address")) {
                                                shopInfo.setAddress(item.getString("address").replaceAll(" ", ""));
                                            } else {
                                                shopInfo.setAddress("");
                                            }
                                            if (item.has("store_id")) {
                                                shopInfo.setShop_id(item.getString("store_id"));
                                            } else {
                                                shopInfo.setShop_id("");
                                            }
                                            if (item.has("special_info")) {             //商家活动
                                                shopInfo.setDiscount(item.getString("special_info"));
                                            } else {
                                                shopInfo.setDiscount("");
                                            }
                                            if (item.has("order_count")) {
                                                shopInfo.setBuyNum(item.getString("order_count"));
                                            } else {
                                                shopInfo.setBuyNum("0");
                                            }
                                            if (item.has("level")) {
                                                shopInfo.setShopType(item.getString("level"));
                                            } else {
                                                shopInfo.setShopType("洗车店");
                                            }
                                            if (item.has("service_count")) {
                                                shopInfo.setServicenum(item.getString("service_count"));
                                            } else {
                                                shopInfo.setServicenum("0");
                                            }
                                            if (item.has("distance")) {                             //距离
                                                shopInfo.setDistance(item.getString("distance"));
                                            } else {
                                                shopInfo.setDistance("");
                                            }
                                            if (item.has("avatar_img_url")) {
                                                // The relative avatar path is joined to the server
                                                // host to form the image URL.
                                                shopInfo.setShowImg("http://api.carservice.example/" + item.getString("avatar_img_url"));
                                            } else {
                                                shopInfo.setShowImg("");
                                            }
                                            if (item.has("lon")) {
                                                shopInfo.setLon(item.getString("lon"));
                                            } else {
                                                shopInfo.setLon("");
                                            }
                                            if (item.has("lat")) {
                                                shopInfo.setLat(item.getString("lat"));
                                            } else {
                                                shopInfo.setLat("");
                                            }
                                            if (item.has("special_info")) {                 //商家活动
                                                shopInfo.setDiscount(item.getString("special_info"));
                                            } else {
                                                shopInfo.setDiscount("");
                                            }
                                            if (item.has("contact")) {                      //联系电话
                                                shopInfo.setTel(item.getString("contact"));
                                            } else if (item.has("contact2")) {
                                                shopInfo.setTel(item.getString("contact2"));
                                            } else {
                                                shopInfo.setTel("");
                                            }
                                            if (item.has("washcarprice")) {                 //洗车价格
                                                shopInfo.setWashcarprice(item.getString("washcarprice"));
                                            } else {
                                                shopInfo.setWashcarprice("");
                                            }
                                            if (item.has("baseprice")) {                    //原价
                                                shopInfo.setOld_price(item.getString("baseprice"));
                                            } else {
                                                shopInfo.setOld_price("");
                                            }
                                            if (item.has("star_count")) {                    //评分
                                                shopInfo.setStar_count(Float.parseFloat(item.getString("star_count")));
                                            } else {
                                                shopInfo.setStar_count(0f);
                                            }
                                            if (item.has("comment_count")) {                //评价条数,
                                                shopInfo.setComment_count(item.getString("comment_count"));
                                            } else {
                                                shopInfo.setComment_count("暂无评价");
                                            }
                                            if (item.has("is_vip")) {
                                                shopInfo.setIs_vip(item.getInt("is_vip"));
                                            } else {
                                                shopInfo.setIs_vip(0);
                                            }
                                            if (item.has("is4s")) {
                                                shopInfo.setIs4s(item.getInt("is4s"));
                                            } else {
                                                shopInfo.setIs4s(0);
                                            }
                                            if (item.has("brandImgUrl")) {                  //4s店品牌图标
                                                // An empty value or one without "http" is treated as
                                                // relative and prefixed with the host, so an empty
                                                // value becomes the bare host prefix; a value
                                                // containing "http" is kept as is.
                                                if (TextUtils.isEmpty(item.getString("brandImgUrl")) || !item.getString("brandImgUrl").contains("http")) {
                                                    shopInfo.setBrandImgUrl("http://api.carservice.example/" + item.getString("brandImgUrl"));
                                                } else {
                                                    shopInfo.setBrandImgUrl(item.getString("brandImgUrl"));
                                                }
                                            } else {
                                                shopInfo.setBrandImgUrl("");
                                            }
                                            if (item.has("level1")) {                       //门店等级
                                                shopInfo.setLevel1(item.getString("level1"));
                                            } else {
                                                shopInfo.setLevel1("");
                                            }
                                            if (item.has("stop")) {
                                                shopInfo.setStop(item.getString("stop"));
                                            } else {
                                                shopInfo.setStop("");
                                            }
                                            if (item.has("recommend")) {
                                                shopInfo.setRecommend(item.getString("recommend"));
                                            } else {
                                                shopInfo.setRecommend("");
                                            }
                                            // Collects each partner's partners_id; an absent or
                                            // empty array leaves partners null rather than an
                                            // empty list.
                                            if (item.has("partners")) {
                                                JSONArray parts = item.getJSONArray("partners");
                                                if (parts == null || parts.length() == 0) {
                                                    shopInfo.setPartners(null);
                                                } else {
                                                    List<String> list_parts_id = new ArrayList<>();
                                                    for (int k = 0; k < parts.length(); k++) {
                                                        JSONObject jsonObject = parts.getJSONObject(k);
                                                        list_parts_id.add(jsonObject.getString("partners_id"));
                                                    }
                                                    shopInfo.setPartners(list_parts_id);
                                                }
                                            } else {
                                                shopInfo.setPartners(null);
                                            }
                                            List<ListService> listServices = new ArrayList<>();
                                            // The service list is set only when storeChild is a
                                            // JSON array; otherwise the store keeps whatever
                                            // service list ShopInfo starts with.
                                            if (item.has("storeChild") && item.get("storeChild") instanceof JSONArray) {
                                                JSONArray jsonArray1 = item.getJSONArray("storeChild");
                                                for (int j = 0; j < jsonArray1.length(); j++) {
                                                    // Each service is parsed on its own, so a bad entry,
                                                    // such as a non-integer order_index, drops only that
                                                    // service.
                                                    try {
                                                        JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                                        ListService listService = new ListService();
                                                        if (jsonObject.has("service_name")) {                   //服务名称
                                                            listService.setService_name(jsonObject.getString("service_name"));
                                                        } else {
                                                            listService.setService_name("");
                                                        }
                                                        if (jsonObject.has("ACprice")) {                        //会员价格
                                                            listService.setACprice(jsonObject.getString("ACprice"));
                                                        } else {
                                                            listService.setACprice("");
                                                        }
                                                        if (jsonObject.has("price")) {                          //当前价格
                                                            listService.setCurrent_price(jsonObject.getString("price"));
                                                        } else {
                                                            listService.setCurrent_price("");
                                                        }
                                                        if (jsonObject.has("business_item_id")) {
                                                            listService.setWash_id(jsonObject.getString("business_item_id"));
                                                        } else {
                                                            listService.setWash_id("");
                                                        }
                                                        if (jsonObject.has("state")) {                          //服务状态
                                                            listService.setState(jsonObject.getString("state"));
                                                        } else {
                                                            listService.setState("");
                                                        }
                                                        if (jsonObject.has("business_type_id")) {
                                                            listService.setBusiness_type_id(jsonObject.getString("business_type_id"));
                                                        } else {
                                                            listService.setBusiness_type_id("");
                                                        }
                                                        if (jsonObject.has("store_id")) {                       //门店id
                                                            listService.setStore_id(jsonObject.getString("store_id"));
                                                        } else {
                                                            listService.setStore_id("");
                                                        }
                                                        if (jsonObject.has("base_price")) {                        //基础价格
                                                            listService.setTitle_price(jsonObject.getString("base_price"));
                                                        } else {
                                                            listService.setTitle_price("");
                                                        }
                                                        if (jsonObject.has("description")) {
                                                            listService.setDescription(jsonObject.getString("description"));
                                                        } else {
                                                            listService.setDescription("");
                                                        }
                                                        if (jsonObject.has("item_id")) {                        //服务id
                                                            listService.setItem_id(jsonObject.getString("item_id"));
                                                        } else {
                                                            listService.setItem_id("");
                                                        }
                                                        if (jsonObject.has("created_at")) {                     //创建时间
                                                            listService.setCreated_at(jsonObject.getString("created_at"));
                                                        } else {
                                                            listService.setCreated_at("");
                                                        }
                                                        if (jsonObject.has("updated_at")) {                     //修改时间
                                                            listService.setUpdated_at(jsonObject.getString("updated_at"));
                                                        } else {
                                                            listService.setUpdated_at("");
                                                        }
                                                        if (jsonObject.has("order_index")) {                     //排序
                                                            listService.setOrder_index(jsonObject.getInt("order_index"));
                                                        } else {
                                                            listService.setOrder_index(0);
                                                        }
                                                        if (jsonObject.has("modify_user_id")) {                     //更新id
                                                            listService.setModify_user_id(jsonObject.getInt("modify_user_id"));
                                                        } else {
                                                            listService.setModify_user_id(0);
                                                        }
                                                        listServices.add(listService);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Services keep the order they have in the response;
                                                // order_index is stored but not used to sort them
                                                // here.
                                                shopInfo.setListService(listServices);
                                            }
                                            // Added in response order, so row positions match the
                                            // server's order.
                                            show_list.add(shopInfo);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The adapter update goes through message 1 so offset is reset and
                                // the pull header finished in one place.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = show_list;
                                handler.sendMessage(msg);
                            } else {
                                // A success other than "true" ends the refresh as failed and keeps
                                // the shown list unchanged.
                                UIHelper.hideDialogForLoading();
                                pull.refreshFinish(PullToRefreshLayout.FAIL);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The list may already have been cleared or partly filled when the
                            // exception hit, so the adapter is handed its current contents.
                            adapter.itemadpter(show_list);
                            UIHelper.hideDialogForLoading();
                            pull.refreshFinish(PullToRefreshLayout.FAIL);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // The error path passes FAIL to refreshFinish, where the success path passes SUCCEED.
                pull.refreshFinish(PullToRefreshLayout.FAIL);
                UIHelper.hideDialogForLoading();
                // The retry loads the first page again with the current area code and stored
                // coordinates.
                ErrorDialog.showErrorView(CommonServiceActivity.this, contentLayout, new ErrorInterface() {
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
        stringRequest.setTag("grxx");
        // Same policy as the city request: timeouts of 10, 30, 90 and 270 seconds over at most
        // four attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2.0f));
        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * Runs the loads and setup steps that callbacks post. Codes 1 and 2 redraw after a load, 3 to
     * 8 start a request, and 9 builds the city filter and tabs. Returning false lets the Handler
     * run its own handleMessage as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The codes given to GetLocationInfo.getLocation with this handler, 3 to 7, each map to a
        // case here.
        switch (msg.what) {
            case 1:
                // After a successful first-page load the page counter is reset. The search text
                // stays, so the next pages of a search are searched too.
                offset = 0;
                UIHelper.hideDialogForLoading();
                List<ShopInfo> shopInfoList = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(shopInfoList);
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;
            // Load-more success: the list already holds the appended stores, so the adapter gets
            // the whole list and the footer is finished.
            case 2:
                UIHelper.hideDialogForLoading();
                List<ShopInfo> shopInfoList2 = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(shopInfoList2);
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                break;
            // Cases 3 and 5 to 8 all load page 0 with the current filter fields; only code 4 asks
            // for the next page.
            case 3:                                     //下拉刷新
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 4:                                     //上拉加载更多
                feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                break;
            case 5:                                     //城市选择
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 6:                                     //门店选择
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 7:                                     //排序选择
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 8:
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 9:                                     //城市
                // Rebuilt on each message 9, so retries of the city request give a fresh city
                // filter.
                superItemDatas = new ArrayList<>();
                children = new SparseArray<List<City_ShaiXuan>>();
                boolean isCity = false;
                boolean isXQ = false;
                int index_1 = 0, index_2 = 0;
                // Every province goes into the first column; the city match below picks area_code
                // and the preselected rows. Example: city name at province 3 and CITY_DISTRICT at
                // its sub-area 2 give index_1 3, index_2 2, and that sub-area's code.
                for (int i = 0; i < allCitys.size(); i++) {
                    Province province = allCitys.get(i);
                    superItemDatas.add(province);
                    // A first-level area named like the shared city name gives the code and row; a
                    // later match replaces an earlier one.
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        isCity = true;
                        area_code = allCitys.get(i).getArea_code();
                        index_1 = i;
                    }
                    List<City_ShaiXuan> subItem = allCitys.get(i).getCountys();         //二级区域
                    List<City_ShaiXuan> subItems = new ArrayList<City_ShaiXuan>();      //重新封装后的二级地址
                    // A province without sub-areas gets null, not an empty list, as its second
                    // column.
                    if (subItem == null || subItem.size() == 0) {
                        children.put(i, null);
                    } else {
                        for (int j = 0; j < subItem.size(); j++) {
                            // Inside the matched province, a sub-area equal to the shared district
                            // sets isXQ; elsewhere a sub-area named like the city gives the code
                            // without setting isXQ.
                            if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                                if (Constants.CITY_DISTRICT.equals(subItem.get(j).getArea_name())) {
                                    area_code = subItem.get(j).getArea_code();
                                    isXQ = true;
                                    index_2 = j;
                                }
                            } else {
                                if (Constants.CITY_NAME.equals(subItem.get(j).getArea_name())) {
                                    area_code = subItem.get(j).getArea_code();
                                    index_2 = j;
                                }
                            }
                            subItems.add(subItem.get(j));
                        }
                        children.put(i, subItems);
                    }
                }
                // With no first-level match the area becomes "-1", overriding any code a sub-area
                // gave.
                if (isCity == false) {
                    area_code = "-1";
                }
                // The filter opens with the matched rows preselected; both are 0 when nothing
                // matched.
                cityFilterView = new DoubleListFilterView(this, "城市筛选", superItemDatas, children, index_1, index_2);
                cityFilterView.setOnSelectListener(new DoubleListFilterView.OnSelectListener() {
                    @Override
                    public void getValue(String showText, int pPosition, int cPositon, final String area_code_1) {
                        refreshScreen(cityFilterView, showText, pPosition, cPositon);
                        // The picked area's code replaces area_code; code 5 then leads to a
                        // first-page load.
                        area_code = area_code_1;
                        UIHelper.showDialogForLoading(CommonServiceActivity.this, "正在加载...", true);
                        new GetLocationInfo().getLocation(CommonServiceActivity.this, handler,5);
                    }
                });

                // Tab order city, store, sort; getPositon depends on this order for the tab
                // titles.
                mViewArray = new ArrayList<>();
                mViewArray.add(cityFilterView);
                mViewArray.add(shopFilterView);
                mViewArray.add(sortFilterView);

                mTextArray = new ArrayList<>();
                // A matched district becomes the tab 0 text; otherwise the shared city name, or
                // the fixed default city when Tools.isEmpty reports it empty.
                if (isXQ) {
                    mTextArray.add(Constants.CITY_DISTRICT);
                } else {
                    if (Tools.isEmpty(Constants.CITY_NAME)) {
                        mTextArray.add("武汉市");
                    } else {
                        mTextArray.add(Constants.CITY_NAME);
                    }
                }
                mTextArray.add("" + level);
                mTextArray.add("附近优先");

                // The tabs are installed only once; when the menu reports it is already set, a
                // retry keeps the existing tabs while the filter fields above still change.
                if (expandTabView != null && !expandTabView.isSet()) {
                    expandTabView.removeAllViews();
                    expandTabView.setValue(mTextArray, mViewArray);
                }
                // The first page of stores loads after the filters exist; its response hides the
                // dialog opened by feachCity.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
        }
        // No message is marked as consumed.
        return false;
    }

    /**
     * 上拉加载更多
     */
    private void feachDate_1(String longitude, String latitude, String area_code) {
        // Loads the page in offset and appends its stores to show_list; the field parsing matches
        // feachDate.
        String url = "";
        try {
            // Always sends the offset field, which onLoadMore or the retry has just advanced.
            url = "https://api.carservice.example//api/stores_list.json?lon=" + longitude + "&lat=" + latitude + "&offset=" + offset + "&area_code=" + area_code + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") + "&q=" + URLEncoder.encode(searchText, "UTF-8") + "&partnersId=" + partnersId + "&childType=" + childType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        try {
                            JSONObject jsonArray = new JSONObject(arg0);
                            // Nothing is cleared, so a page that repeats stores already shown adds
                            // them again.
                            if (jsonArray.getString("success").equals("true")) {
                                // When Tools.isEmpty reports msg empty, no stores are added but
                                // message 2 still ends the load as a success.
                                if (!Tools.isEmpty(jsonArray.getString("msg"))) {
                                    JSONArray array = jsonArray.getJSONArray("msg");
                                    for (int i = 0; i < array.length(); i++) {
                                        try {
                                            JSONObject item = array.getJSONObject(i);
                                            ShopInfo shopInfo = new ShopInfo();
                                            // A store without store_name throws and is skipped, as
                                            // in feachDate.
                                            shopInfo.setShopTitle(item.getString("store_name"));
                                            if (item.has("address")) {
                                                shopInfo.setAddress(item.getString("address").replaceAll(" ", ""));
                                            } else {
                                                shopInfo.setAddress("");
                                            }
                                            if (item.has("store_id")) {
                                                shopInfo.setShop_id(item.getString("store_id"));
                                            } else {
                                                shopInfo.setShop_id("");
                                            }
                                            if (item.has("order_count")) {
                                                shopInfo.setBuyNum(item.getString("order_count"));
                                            } else {
                                                shopInfo.setBuyNum("0");
                                            }
                                            if (item.has("level")) {
                                                shopInfo.setShopType(item.getString("level"));
                                            } else {
                                                shopInfo.setShopType("洗车店");
                                            }
                                            if (item.has("service_count")) {
                                                shopInfo.setServicenum(item.getString("service_count"));
                                            } else {
                                                shopInfo.setServicenum("0");
                                            }
                                            if (item.has("distance")) {                             //距离
                                                shopInfo.setDistance(item.getString("distance"));
                                            } else {
                                                shopInfo.setDistance("");
                                            }
                                            if (item.has("avatar_img_url")) {
                                                shopInfo.setShowImg("http://api.carservice.example/" + item.getString("avatar_img_url"));
                                            } else {
                                                shopInfo.setShowImg("");
                                            }
                                            if (item.has("lon")) {
                                                shopInfo.setLon(item.getString("lon"));
                                            } else {
                                                shopInfo.setLon("");
                                            }
                                            if (item.has("lat")) {
                                                shopInfo.setLat(item.getString("lat"));
                                            } else {
                                                shopInfo.setLat("");
                                            }
                                            if (item.has("special_info")) {                 //商家活动
                                                shopInfo.setDiscount(item.getString("special_info"));
                                            } else {
                                                shopInfo.setDiscount("");
                                            }
                                            if (item.has("contact")) {                      //联系电话
                                                shopInfo.setTel(item.getString("contact"));
                                            } else if (item.has("contact2")) {
                                                shopInfo.setTel(item.getString("contact2"));
                                            } else {
                                                shopInfo.setTel("");
                                            }
                                            if (item.has("washcarprice")) {                 //洗车价格
                                                shopInfo.setWashcarprice(item.getString("washcarprice"));
                                            } else {
                                                shopInfo.setWashcarprice("");
                                            }
                                            if (item.has("baseprice")) {                    //原价
                                                shopInfo.setOld_price(item.getString("baseprice"));
                                            } else {
                                                shopInfo.setOld_price("");
                                            }
                                            if (item.has("star_count")) {                    //评分
                                                shopInfo.setStar_count(Float.parseFloat(item.getString("star_count")));
                                            } else {
                                                shopInfo.setStar_count(0f);
                                            }
                                            if (item.has("comment_count")) {                //评价条数,
                                                shopInfo.setComment_count(item.getString("comment_count"));
                                            } else {
                                                shopInfo.setComment_count("暂无评价");
                                            }
                                            if (item.has("is_vip")) {
                                                shopInfo.setIs_vip(item.getInt("is_vip"));
                                            } else {
                                                shopInfo.setIs_vip(0);
                                            }
                                            if (item.has("is4s")) {
                                                shopInfo.setIs4s(item.getInt("is4s"));
                                            } else {
                                                shopInfo.setIs4s(0);
                                            }
                                            if (item.has("brandImgUrl")) {                  //4s店品牌图标
                                                if (TextUtils.isEmpty(item.getString("brandImgUrl")) || !item.getString("brandImgUrl").contains("http")) {
                                                    shopInfo.setBrandImgUrl("http://api.carservice.example/" + item.getString("brandImgUrl"));
                                                } else {
                                                    shopInfo.setBrandImgUrl(item.getString("brandImgUrl"));
                                                }
                                            } else {
                                                shopInfo.setBrandImgUrl("");
                                            }
                                            if (item.has("level1")) {                       //门店等级
                                                shopInfo.setLevel1(item.getString("level1"));
                                            } else {
                                                shopInfo.setLevel1("");
                                            }
                                            if (item.has("stop")) {
                                                shopInfo.setStop(item.getString("stop"));
                                            } else {
                                                shopInfo.setStop("");
                                            }
                                            if (item.has("recommend")) {
                                                shopInfo.setRecommend(item.getString("recommend"));
                                            } else {
                                                shopInfo.setRecommend("");
                                            }
                                            if (item.has("partners")) {
                                                JSONArray parts = item.getJSONArray("partners");
                                                if (parts == null || parts.length() == 0) {
                                                    shopInfo.setPartners(null);
                                                } else {
                                                    List<String> list_parts_id = new ArrayList<>();
                                                    for (int k = 0; k < parts.length(); k++) {
                                                        JSONObject jsonObject = parts.getJSONObject(k);
                                                        list_parts_id.add(jsonObject.getString("partners_id"));
                                                    }
                                                    shopInfo.setPartners(list_parts_id);
                                                }
                                            } else {
                                                shopInfo.setPartners(null);
                                            }
                                            List<ListService> listServices = new ArrayList<>();
                                            // A store whose storeChild is not an array keeps
                                            // whatever service list ShopInfo starts with.
                                            if (item.has("storeChild") && item.get("storeChild") instanceof JSONArray) {
                                                JSONArray jsonArray1 = item.getJSONArray("storeChild");
                                                for (int j = 0; j < jsonArray1.length(); j++) {
                                                    try {
                                                        JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                                        ListService listService = new ListService();
                                                        if (jsonObject.has("service_name")) {                   //服务名称
                                                            listService.setService_name(jsonObject.getString("service_name"));
                                                        } else {
                                                            listService.setService_name("");
                                                        }
                                                        if (jsonObject.has("ACprice")) {                        //会员价格
                                                            listService.setACprice(jsonObject.getString("ACprice"));
                                                        } else {
                                                            listService.setACprice("");
                                                        }
                                                        if (jsonObject.has("price")) {                          //当前价格
                                                            listService.setCurrent_price(jsonObject.getString("price"));
                                                        } else {
                                                            listService.setCurrent_price("");
                                                        }
                                                        if (jsonObject.has("business_item_id")) {
                                                            listService.setWash_id(jsonObject.getString("business_item_id"));
                                                        } else {
                                                            listService.setWash_id("");
                                                        }
                                                        if (jsonObject.has("state")) {                          //服务状态
                                                            listService.setState(jsonObject.getString("state"));
                                                        } else {
                                                            listService.setState("");
                                                        }
                                                        if (jsonObject.has("business_type_id")) {
                                                            listService.setBusiness_type_id(jsonObject.getString("business_type_id"));
                                                        } else {
                                                            listService.setBusiness_type_id("");
                                                        }
                                                        if (jsonObject.has("store_id")) {                       //门店id
                                                            listService.setStore_id(jsonObject.getString("store_id"));
                                                        } else {
                                                            listService.setStore_id("");
                                                        }
                                                        if (jsonObject.has("base_price")) {                        //基础价格
                                                            listService.setTitle_price(jsonObject.getString("base_price"));
                                                        } else {
                                                            listService.setTitle_price("");
                                                        }
                                                        if (jsonObject.has("description")) {
                                                            listService.setDescription(jsonObject.getString("description"));
                                                        } else {
                                                            listService.setDescription("");
                                                        }
                                                        if (jsonObject.has("item_id")) {                        //服务id
                                                            listService.setItem_id(jsonObject.getString("item_id"));
                                                        } else {
                                                            listService.setItem_id("");
                                                        }
                                                        if (jsonObject.has("created_at")) {
                                                            listService.setCreated_at(jsonObject.getString("created_at"));
                                                        } else {
                                                            listService.setCreated_at("");
                                                        }
                                                        if (jsonObject.has("updated_at")) {                     //修改时间
                                                            listService.setUpdated_at(jsonObject.getString("updated_at"));
                                                        } else {
                                                            listService.setUpdated_at("");
                                                        }
                                                        if (jsonObject.has("order_index")) {                     //排序
                                                            listService.setOrder_index(jsonObject.getInt("order_index"));
                                                        } else {
                                                            listService.setOrder_index(0);
                                                        }
                                                        if (jsonObject.has("modify_user_id")) {                     //更新id
                                                            listService.setModify_user_id(jsonObject.getInt("modify_user_id"));
                                                        } else {
                                                            listService.setModify_user_id(0);
                                                        }
                                                        listServices.add(listService);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                shopInfo.setListService(listServices);
                                            }
                                            // Appended after the rows already shown, so existing
                                            // positions stay the same.
                                            show_list.add(shopInfo);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Message 2 finishes the footer and redraws without changing
                                // offset, so the next pull asks for the following page.
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = show_list;
                                handler.sendMessage(msg);
                            } else {
                                UIHelper.hideDialogForLoading();
                                pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                                // The page counter goes back one so the next pull asks for the
                                // same page again: a failure at offset 3 leaves 2, and the next
                                // pull asks for 3.
                                offset--;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                            pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                            // The same rollback when the response cannot be parsed, keeping offset
                            // at the last page that loaded.
                            offset--;
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On a network error the footer fails and offset rolls back before the error
                // screen appears.
                pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                offset--;
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(CommonServiceActivity.this, contentLayout, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        // The retry advances the page counter again, as onLoadMore does, before
                        // calling this method.
                        offset += 1;
                        feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                    }

                    @Override
                    public void toFinish() {
                    }
                });
            }
        });
        // Same tag and retry policy as first-page requests: up to four attempts with timeouts of
        // 10, 30, 90 and 270 seconds.
        stringRequest.setTag("grxx");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2.0f));
        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * Unregisters from EventBus so no CityEvent reaches a destroyed activity; registration
     * happened in initListView.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
