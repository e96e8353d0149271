/*
 * Shows a pull-to-refresh list of service shops that the user narrows by city, shop type or car
 * brand, sort order and a typed search. Loading runs as a chain. onCreateView asks for the brand
 * list, and listCar turns it into the brand sub-list, then runs initData and feachCity. The city
 * list comes back as handler message 9, which builds the city dropdown, installs the three filter
 * tabs and asks for the first page. Filter picks and pulls hand the handler and a message code to
 * GetLocationInfo.getLocation, and handleMessage maps codes 3 to 7 to fetches. The shop fetchers
 * post codes 1 and 2 with show_list, the same list the adapter holds, and every URL is built from
 * the shared fields level, place, brandName, searchText, area_code and offset.
 */
package com.ixdatec.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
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
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.ScreenUtil;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.ShowlistAdapter;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.vip.shaixuan.DoubleListFilterView;
import com.ixdatec.vip.shaixuan.DoubleShopFilterView;
import com.ixdatec.vip.shaixuan.ShopExpandMenuView;
import com.ixdatec.vip.shaixuan.SingleListFilterView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that the handler field delivers every message, from the fetchers
 * and from GetLocationInfo, to handleMessage below. It also implements View.OnClickListener for
 * the search icon, the locate icon and the back-to-top button.
 */
public class Vip_Fragment_1 extends Fragment implements View.OnClickListener, Handler.Callback {
    /**
     * Brand entries with section letters, built by filledData from carList. initData puts them in
     * sparseArray as the child list of the last shop type.
     */
    private ArrayList<Serclass> serclassArrayList;

    //所有省市区数据
    private List<Province> allCitys;
    /**
     * Second-level lists for the city dropdown, keyed by the index of the entry in superItemDatas.
     * An entry with no counties maps to null.
     */
    private SparseArray<List<City_ShaiXuan>> children;
    /**
     * Second-level lists for the shop dropdown, keyed by shop-type index. Only index 6, the 4S
     * entry, holds serclassArrayList, and every other index holds null.
     */
    private SparseArray<List<Serclass>> sparseArray;
    /**
     * Top-level entries for the city dropdown. Message 9 fills it with the same Province objects
     * as allCitys, in the same order, so its indexes match the keys of children.
     */
    private ArrayList<Province> superItemDatas;
    private ArrayList<ShopList> shopLists;
    /**
     * Rows shown in the list. The adapter is built over this instance. feachDate clears and
     * refills it in place and feachDate_1 appends to it, so both fetchers change what the adapter
     * holds, and the field must never be replaced by a new list.
     */
    private List<ShopInfo> show_list;
    private LinearLayout scroll;
    private TextView text;
    private ImageView sousuo_kuang, iv_dingwei;
    private ShowlistAdapter adapter;
    private PullToRefreshLayout pull;
    /**
     * Built with this fragment as its Callback, so messages run in handleMessage on the looper of
     * the thread that constructs the fragment. Posting through it also moves the adapter update
     * out of the response callback and into a later message.
     */
    Handler handler = new Handler(this);

    private ShopExpandMenuView expandTabView;
    /**
     * The three dropdown views in tab order: city at 0, shop type at 1, sort at 2. getPositon
     * finds a view's index here, so this order decides which tab title refreshScreen rewrites
     * after a pick. It stays null until message 9 builds it.
     */
    private ArrayList<View> mViewArray;
    private DoubleShopFilterView shopFilterView;
    private SingleListFilterView sortFilterView;
    private DoubleListFilterView cityFilterView;
    private ArrayList<String> mTextArray;

    //是否处于手指拖动滚动状态
    private boolean scrollFlag = false;
    //上次记录的第一个可见条目位置
    private int lastVisibleItemPosition = 0;
    private PullableListView listView;
    private ImageView to_top;
    private LinearLayout errorLayout;
    /**
     * Page offset used only by feachDate_1. Message 4 raises it before each pull-up fetch, a
     * network failure of that fetch lowers it again, and message 1 sets it back to 0 after a full
     * fetch.
     */
    private int offset = 0;

    //店铺选择 数据items
    String level = "全部门店";
    //搜索的字符串
    String searchText = "";
    //附近优先 items
    String place = "附近优先";

    //武汉市固定选中
    String city = "武汉市";
    /**
     * One popup is reused for every tap on the search icon. onClick inflates a new content view
     * each time and installs it with setContentView.
     */
    private PopupWindow pop = null;
    /**
     * Area filter sent with every shop fetch. Message 9 and onEvent set it from the city list, and
     * it becomes "-1" when no top-level entry matches the current city. A pick in the city
     * dropdown replaces it with the code that the dropdown reports.
     */
    private String area_code = "";
    //判断是否第一次加载数据
    private int load_once = 0;
    /**
     * Assigned in initData before filledData runs, because filledData asks it for the spelling of
     * each brand name.
     */
    private CharacterParser characterParser;
    /**
     * Brand filter. It is set only when the shop dropdown reports flag "2" and is cleared by every
     * other shop pick.
     */
    private String brandName = "";
    /**
     * Raw brands from the brand request. listCar clears and refills it, and filledData copies from
     * it into serclassArrayList.
     */
    private ArrayList<Serclass> carList=new ArrayList<Serclass>();
    /**
     * Host prefix that listCar puts before each brand_img_url path.
     */
    private String imageURL="http://api.carservice.example/";
    /**
     * The views are wired before any request goes out, because later callbacks write into
     * listView, expandTabView and pull. getCarList then starts the chain that ends with the first
     * page of shops.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_list_new, container, false);
        initListView(view);
        getCarList();
        return view;
    }
    /**
     * Asks for the brand list. Only a successful answer reaches listCar. On a network error the
     * user sees a toast with the error text, and initData and feachCity do not run, so the filter
     * dropdowns are never built for this view.
     */
    private void getCarList() {
        String url= MyApplication.urlAPI+"api/car_list.json";
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listCar(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.replaceToast(getActivity(),error.toString(),Toast.LENGTH_LONG).show();
            }
        });
        // The tag lets the shared queue cancel this request by tag. The brand request is queued on
        // the same application-wide queue as the city and shop requests.
        request.setTag("aaa");
        MyApplication.mQueue.add(request);
    }

    /**
     * Rebuilds carList from the carlist array and then runs initData before feachCity. That order
     * matters because message 9, which follows the city answer, puts shopFilterView and
     * sortFilterView into mViewArray. A missing carlist key, a brand without a name or image, or
     * an exception inside initData ends in the catch, and then the city request is not sent.
     */
    private void listCar(String result) {
        if (result!=null){
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("carlist");
                // Cleared first, so a second answer replaces the brands instead of adding to them.
                carList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = jsonArray.getJSONObject(i).getString("brand_img_url");
                    Serclass serclass = new Serclass();
                    serclass.setCar_img(imageURL + jsonArray.getJSONObject(i).getString("brand_img_url"));
                    serclass.setCarNume(jsonArray.getJSONObject(i).getString("brand_name"));
                    carList.add(serclass);
                }
                initData();
                feachCity();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the views, builds the adapter over an empty show_list, and installs the tap, scroll
     * and pull listeners and the search popup. It sends no request itself, and the sticky
     * registration may deliver a CityEvent to onEvent during this call.
     */
    private void initListView(View view) {
        // Sticky registration also delivers the last CityEvent posted before this call. The
        // fragment is unregistered in onDestroy, so a recreated view finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        scroll = (LinearLayout) view.findViewById(R.id.scroll);
        text = (TextView) view.findViewById(R.id.text);
        errorLayout = (LinearLayout) view.findViewById(R.id.l);
        sousuo_kuang = (ImageView) view.findViewById(R.id.sousuo_kuang);
        sousuo_kuang.setOnClickListener(this);
        iv_dingwei = (ImageView) view.findViewById(R.id.iv_dingwei);
        iv_dingwei.setOnClickListener(this);
        expandTabView = (ShopExpandMenuView) view.findViewById(R.id.expandTabView);
        listView = (PullableListView) view.findViewById(R.id.content_view);
        to_top = (ImageView) view.findViewById(R.id.to_top);
        to_top.setOnClickListener(this);

        // The adapter keeps this list. feachDate therefore clears it in place rather than
        // assigning a new list, so the adapter and the fetchers keep pointing at the same rows.
        show_list = new ArrayList<>();
        adapter = new ShowlistAdapter(show_list, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Taps inside the fast-click window from Tools.isFastClick_two are ignored, and
                // without a network only a toast shows. arg2 is used directly as an index into
                // show_list, and each extra is read from that row.
                if (!Tools.isFastClick_two()) {
                    if (Tools.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), Service_new_Activity.class);
                        intent.putExtra("shop_id", show_list.get(arg2).getShop_id());

                        intent.putExtra("shop_title", show_list.get(arg2).getShopTitle());
                        intent.putExtra("shop_lon", show_list.get(arg2).getLon());
                        intent.putExtra("shop_lat", show_list.get(arg2).getLat());
                        intent.putExtra("shop_distance", show_list.get(arg2).getDistance());
                        intent.putExtra("shop_buynum", show_list.get(arg2).getBuyNum());
                        intent.putExtra("shop_starnum", show_list.get(arg2).getStar_count());
                        intent.putExtra("shop_commentnum", show_list.get(arg2).getComment_count());

                        intent.putExtra("shop_isVip", show_list.get(arg2).getIs_vip());
                        intent.putExtra("shop_type", show_list.get(arg2).getShopType());
                        intent.putExtra("shop_img", show_list.get(arg2).getShowImg());
                        intent.putExtra("is4s", show_list.get(arg2).getIs4s());
                        intent.putExtra("brandImgUrl", show_list.get(arg2).getBrandImgUrl());

                        // The app-wide map gets shop_type "1" for rows whose type, upper-cased,
                        // equals the 4S label, and "2" for all others. Upper-casing lets a
                        // lower-case "4s店" match too. getShopType is set on every row both
                        // fetchers add, falling back to the car-wash label.
                        if (show_list.get(arg2).getShopType().toUpperCase().equals("4S店")) {
                            MyApplication.getInstance().getMap().put("shop_type", "1");
                        } else {
                            MyApplication.getInstance().getMap().put("shop_type", "2");
                        }
                        startActivity(intent);
                    } else {
                        MyToast.replaceToast(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                /**
                 * SCROLL_STATE_FLING;惯性滚动
                 * SCROLL_STATE_IDLE;停止滚动
                 * SCROLL_STATE_TOUCH_SCROLL;手指拖动滚动
                 */
                switch (scrollState) {
                    // Only a finger drag sets scrollFlag. As a result, onScroll changes the
                    // back-to-top button while the user drags, but not while a fling coasts on.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // When scrolling stops, the button shows once the last visible row index
                        // is 20 or more and hides when row 0 is the first visible. The top check
                        // runs second, so if rows 0 to 24 are on screen, the button ends hidden.
                        if (listView.getLastVisiblePosition() >= 20)
                            to_top.setVisibility(View.VISIBLE);
                        //listView.getLastVisiblePosition()=listView.getFirstVisiblePosition()+当前页面显示item数目，
                        // listView.getFirstVisiblePosition=当前第一个显示item的下标值。
                        if (listView.getFirstVisiblePosition() == 0)
                            to_top.setVisibility(View.GONE);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                //只有在listview内容的高度大于或者等于屏幕高度时才会显示to_top按钮
                if (scrollFlag&& ScreenUtil.getScreenViewBottomHeight(listView)>= ScreenUtil.getScreenHeight(getActivity())) {
                    // Compares the first visible row with the one from the previous drag callback.
                    // A higher index means the content moved up under the finger and the button
                    // shows, and a lower index hides it. Equal indexes return early and leave
                    // lastVisibleItemPosition as it was.
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        to_top.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        to_top.setVisibility(View.GONE);
                    } else {
                        return;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });
        // Both pull gestures show the loading dialog and pass the handler with a code to
        // GetLocationInfo. Code 3 leads handleMessage to reload page 0 with the current filters,
        // and code 4 raises offset and appends the next page.
        pull = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        //下拉刷新，上拉加载操作
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
                new GetLocationInfo().getLocation(getActivity(), handler, 3);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
                new GetLocationInfo().getLocation(getActivity(), handler, 4);
            }
        });
        // The popup fills the screen and is focusable, so the search field in it can take keyboard
        // input, and touches outside it are not passed on. The hide button or Enter in the search
        // field dismisses it.
        pop = new PopupWindow(getActivity());
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
    }
    //城市选择发来的消息
    public void onEvent(CityEvent ce) {
        // A named city is left alone: the one poster, Home_Fragment, sends Constants.CITY_NAME,
        // which message 9 already uses and which ends in "市" already.
        if (Tools.isEmpty(ce.getMsg())) {
             // The city name gets the city suffix appended and becomes the title of the first tab.
             Constants.CITY_NAME = ce.getMsg() + "市";
            expandTabView.setTitle(Constants.CITY_NAME, 0);
            // This is the same scan as message 9 but without rebuilding the dropdown lists.
            // city_booler is set only by a top-level match, each later match overwrites area_code,
            // and num_temp_1 and num_temp_2 end as the entry and child indexes passed to
            // setDefSelected_2. The path needs allCitys and cityFilterView, which exist only after
            // initData and message 9 have run.
            boolean city_booler = false;
            int num_temp_1 = 0;
            int num_temp_2 = 0;
            for (int i = 0; i < allCitys.size(); i++) {

                if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                    city_booler = true;
                    area_code = allCitys.get(i).getArea_code();
                    num_temp_1 = i;
                }
                List<City_ShaiXuan> temp_send_list = allCitys.get(i).getCountys();
                for (int j = 0; temp_send_list != null && j < temp_send_list.size(); j++) {
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        if (Constants.CITY_DISTRICT.equals(temp_send_list.get(j).getArea_name())) {
                            area_code = temp_send_list.get(j).getArea_code();
                            num_temp_2 = j;
                        }
                    } else {
                        if (Constants.CITY_NAME.equals(temp_send_list.get(j).getArea_name())) {
                            area_code = temp_send_list.get(j).getArea_code();
                            num_temp_2 = j;
                        }
                    }
                }
            }
            // No top-level entry matched the city, so area_code becomes "-1" before the first page
            // is fetched with it.
            if (!city_booler) {
                area_code = "-1";
            }
            cityFilterView.setDefSelected_2(num_temp_1, num_temp_2);
            UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
            feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
        }
    }
    //初始化数据
    private void initData() {
        // Builds the shop and sort dropdowns and the default tab titles. The city dropdown waits
        // for the city list in message 9. characterParser is assigned first because filledData
        // uses it on every brand.
        characterParser = CharacterParser.getInstance();
        allCitys = new ArrayList<>();
        shopLists = new ArrayList<>();//4S店就用filter数据
        // Seven shop types, each getting its index as its code, "0" to "6". The loop below reads
        // exactly seven entries, so this array and the count 7 must change together.
        String[] shopNames = {"全部门店", "洗车门店", "美容门店", "保养门店", "钣喷门店", "配件门店", "4S门店"};

        serclassArrayList = new ArrayList<Serclass>();
        serclassArrayList = (ArrayList<Serclass>)filledData(carList);

        for (int i = 0; i < 7; i++) {
            ShopList sl = new ShopList();
            sl.setShopName(shopNames[i]);
            sl.setCode("" + i);
            shopLists.add(sl);
        }
        sparseArray = new SparseArray<List<Serclass>>();
        // Only the last shop type, the 4S entry, gets the brand list as its child list, and every
        // other index maps to null. With seven entries, index 6 gets serclassArrayList and indexes
        // 0 to 5 get null.
        for (int j = 0; j < shopLists.size(); j++) {
            if (j == shopLists.size() - 1) {
                sparseArray.put(j, serclassArrayList);
            } else {
                sparseArray.put(j, null);
            }
        }
        shopFilterView = new DoubleShopFilterView(getContext(), "门店选择", shopLists, sparseArray,
                0, 0);
        shopFilterView.setOnSelectListener(new DoubleShopFilterView.OnSelectListener() {
            @Override
            public void getValue(String value, int pos_1, int pos_2, String flag) {
                refreshScreen(shopFilterView, value, pos_1, pos_2);
                // Flag "2" means a brand under the 4S entry was picked. brandName then takes the
                // brand and level is fixed to the 4S maintenance label. Flag "1" and any other
                // flag set level to the picked type and clear brandName. Either way the reload
                // goes through message 6 to a fetch of page 0.
                if ("1".equals(flag)) {
                    brandName = "";
                    level = value;
                } else if ("2".equals(flag)) {
                    brandName = value;
                    level = "4S保养";
                } else {
                    brandName = "";
                    level = value;
                }
                UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
                new GetLocationInfo().getLocation(getContext(), handler, 6);//重新请求加载数据
            }
        });
        List<String> routeArrays = new ArrayList<>();//第三条提示栏数据
        routeArrays.add("附近优先");
        routeArrays.add("人气优先");
        routeArrays.add("评价优先");
        // The sort dropdown starts on the first option. A pick stores its label in place, which
        // both fetchers send URL-encoded as sortmethod, and reloads through message 7.
        sortFilterView = new SingleListFilterView(getActivity(), routeArrays, "附近优先");
        sortFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
            @Override
            public void getValue(String s, int pos) {
                refreshScreen(sortFilterView, s, -1, pos);
                place = s;
                UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
                new GetLocationInfo().getLocation(getActivity(), handler, 7);
            }
        });
        // Button 0 is the city tab, which matches cityFilterView's position at index 0 of
        // mViewArray.
        expandTabView.setOnButtonClickListener(new ShopExpandMenuView.OnButtonClickListener() {
            @Override
            public void onClick(int buttonId, boolean isExpand) {
                if (buttonId == 0) {
                    cityFilterView.setDefSelected_1();
                }
            }
        });
        // Default labels for the three tabs, in tab order. setValue_moren receives them before the
        // tab views exist, and the first two titles are then set from city and level.
        ArrayList<String> def_shaixuan_tiaojian = new ArrayList<>();//默认的城市、门店和排序
        def_shaixuan_tiaojian.add("武汉市");
        def_shaixuan_tiaojian.add("全部门店");
        def_shaixuan_tiaojian.add("附近优先");

        expandTabView.setValue_moren(def_shaixuan_tiaojian);
        expandTabView.setTitle(city, 0);
        expandTabView.setTitle(level, 1);
    }

    /**
     * Requests the city list with the loading dialog up. Success needs success equal to "true" and
     * a list key. The list is then parsed into Province objects, appended to allCitys, and message
     * 9 is posted. Any other answer, a parse error or a network error goes to showCityError.
     */
    private void feachCity() {
        UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
        StringRequest feach_city = new StringRequest(Constants.URL_CITY_NEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("success") && jsonObject.getString("success").equals("true")) {
                        if (jsonObject.has("list")) {
                            String list = jsonObject.getString("list").toString();
                            // fastjson parses the JSON text of list into Province objects. A
                            // malformed list makes parseArray throw, and the catch then leads to
                            // showCityError.
                            allCitys.addAll(com.alibaba.fastjson.JSONObject.parseArray(list, Province.class));
                            Message msg = new Message();
                            msg.what = 9;
                            handler.sendMessage(msg);
                            // Returning here is what keeps the success path from also reaching
                            // showCityError below.
                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                showCityError();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showCityError();
            }
        });
        feach_city.setTag("city");
        // Under Volley's policy the first timeout is 10 s, there are up to 3 retries, and each
        // timeout grows by twice its value: 10 s, 30 s, 90 s, 270 s. One city request can
        // therefore run about 400 s before the error view shows.
        feach_city.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2f));
        com.ixdatec.utils.MyApplication.mQueue.add(feach_city);
    }

    /**
     * A city list that failed or came without its list: the loading dialog goes and the error
     * view's retry asks for the list again.
     */
    private void showCityError() {
        UIHelper.hideDialogForLoading();
        ErrorDialog.showErrorView(getActivity(), errorLayout, new ErrorInterface() {
            @Override
            public void toLoadAgain() {
                // Retry runs feachCity again from the start, loading dialog included. On success
                // it appends to the same allCitys.
                feachCity();
            }

            @Override
            public void toFinish() {

            }
        });
    }

    /**
     * 为品牌列表生成按首字母排序的数据
     */
    private List<Serclass> filledData(List<Serclass> date){
        // Copies each brand's name and image into a new Serclass and gives it a section letter.
        // The input order is kept, and nothing is sorted here.
        List<Serclass> mSortList = new ArrayList<Serclass>();

        for(int i=0; i<date.size(); i++){
            Serclass sortModel = new Serclass();
            sortModel.setCarNume(date.get(i).getCarNume());
            sortModel.setCar_img(date.get(i).getCar_img());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getCarNume());
            // The letter is the upper-cased first character of the spelling, so a spelling of
            // "baoma" gives "B". A first character outside A to Z, such as a digit, files the
            // brand under the hot-brand label. An empty spelling makes substring throw, listCar's
            // catch takes it, and initData stops there.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("热门品牌");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Codes 3 and 5 to 8 all fetch page 0 with the current filters, and 4 fetches the next page.
     * Codes 1 and 2 hand the parsed rows to the adapter and close the pull state, and 9 turns the
     * city list into the city dropdown. Returning false lets the Handler's own handleMessage run
     * as well, which a plain Handler leaves empty.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Result of a full fetch. searchText is cleared, so a typed search applies to one
            // fetch only. offset returns to 0, so the next pull-up requests offset 1.
            case 1:
                searchText = "";
                offset = 0;
                UIHelper.hideDialogForLoading();
                List<ShopInfo> info_y = (List<ShopInfo>) msg.obj;
                // msg.obj is show_list itself, the same list the adapter was built on.
                adapter.itemadpter(info_y);
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;
            case 2:
                // Pull-up result. offset is left as it is, so the following pull-up asks for the
                // page after this one.
                UIHelper.hideDialogForLoading();
                List<ShopInfo> info_y_1 = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(info_y_1);
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                break;
            case 3:
                //刷新
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 4:
                //加载
                offset++;
                feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                break;
            case 5:
                //地理位置信息
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 6:
                //店铺选择
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 7:
                //排序
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 8:
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;

            case 9:
                superItemDatas = new ArrayList<>();//省数据
                children = new SparseArray<List<City_ShaiXuan>>();//市区数据
                // booler marks a top-level entry named Constants.CITY_NAME, and booler_1 marks a
                // district inside it named Constants.CITY_DISTRICT. num_temp and num_temp_1 become
                // the first selection of the city dropdown.
                boolean booler = false;
                int num_temp = 0;
                int num_temp_1 = 0;
                boolean booler_1 = false;
                for (int i = 0; i < allCitys.size(); i++) {
                    superItemDatas.add(allCitys.get(i));
                    // area_code is overwritten in scan order. A city-level match sets it, and a
                    // district of that city whose name equals Constants.CITY_DISTRICT replaces it;
                    // the last match in the list wins.
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        booler = true;
                        area_code = allCitys.get(i).getArea_code();
                        num_temp = i;
                    }
                    List<City_ShaiXuan> temp_list = allCitys.get(i).getCountys();
                    List<City_ShaiXuan> temp_send_list = new ArrayList<>();//市区数据
                    // An entry without counties gets null and skips the matching below. A district
                    // can therefore only match inside an entry that has counties.
                    if (temp_list == null || temp_list.size() == 0) {
                        children.put(i, null);
                        continue;
                    } else {
                        for (int j = 0; j < temp_list.size(); j++) {
                            if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                                if (Constants.CITY_DISTRICT.equals(temp_list.get(j).getArea_name())) {
                                    booler_1 = true;
                                    area_code = temp_list.get(j).getArea_code();
                                    num_temp_1 = j;
                                }
                            } else {
                                // For other entries, a child whose name equals CITY_NAME sets
                                // area_code and num_temp_1. booler stays false unless some
                                // top-level entry matched, so in that case the code is replaced by
                                // "-1" below.
                                if (Constants.CITY_NAME.equals(temp_list.get(j).getArea_name())) {
                                    area_code = temp_list.get(j).getArea_code();
                                    num_temp_1 = j;
                                }
                            }
                            temp_send_list.add(temp_list.get(j));
                        }
                        children.put(i, temp_send_list);
                    }
                }
                if (!booler) {
                    area_code = "-1";//此时当前地区没有开通服务
                }
                // The city dropdown starts with num_temp and num_temp_1 selected. A pick sets
                // area_code to the code of the picked entry and reloads through message 5.
                cityFilterView = new DoubleListFilterView(getActivity(), "城市筛选",
                        superItemDatas, children, num_temp, num_temp_1);
                cityFilterView.setOnSelectListener(new DoubleListFilterView.OnSelectListener() {
                    @Override
                    public void getValue(String value, int pos, int pos_1, String getArea_code) {
                        refreshScreen(cityFilterView, value, pos, pos_1);
                        area_code = getArea_code;
                        UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
                        new GetLocationInfo().getLocation(getActivity(), handler, 5);
                    }
                });
                // shopFilterView and sortFilterView come from initData, which listCar runs before
                // it sends the city request, so both are set by the time this message arrives.
                mViewArray = new ArrayList<>();
                mViewArray.add(cityFilterView);
                mViewArray.add(shopFilterView);
                mViewArray.add(sortFilterView);

                mTextArray = new ArrayList<>();
                // The city tab shows the matched district when there is one. Otherwise it shows
                // CITY_NAME, or the default city when Tools.isEmpty reports the name empty.
                if (booler_1) {
                    mTextArray.add(Constants.CITY_DISTRICT);//筛选项显示
                } else {
                    if (Tools.isEmpty(Constants.CITY_NAME)) {
                        mTextArray.add("武汉市");
                    } else {
                        mTextArray.add(Constants.CITY_NAME);
                    }
                }
                mTextArray.add("全部门店");
                mTextArray.add("附近优先");
                // When expandTabView reports isSet, the tabs already installed are kept. A later
                // message 9 still sets area_code and fetches page 0.
                if (expandTabView != null && !expandTabView.isSet()) {
                    expandTabView.removeAllViews();
                    expandTabView.setValue(mTextArray, mViewArray);
                }
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 刷新窗口数据
     */
    private void refreshScreen(View view, String pos_str, int pos_1, int pos_2) {
        // Closes the open dropdown and writes the picked label onto the tab that holds the view. A
        // view not found in mViewArray gets -1, and no title changes.
        expandTabView.closeView();
        int position = getPositon(view);
        if (position >= 0) {
            expandTabView.setTitle(pos_str, position);
        }
    }

    /**
     * An identity search with ==, so it matches the exact view instance. mViewArray is set only by
     * message 9, so this lookup needs the city list to have loaded.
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
     * 友盟统计页面结束
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("C");
        MobclickAgent.onPause(getContext());
    }

    /**
     * 友盟统计页面开始
     */
    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name, "C", so the analytics library can pair them into
        // one visit of this page.
        MobclickAgent.onPageStart("C");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tap inflates a new search layout, gives it the dark background from ReadBitmap,
            // installs it as the popup content and shows it below the text view.
            case R.id.sousuo_kuang:
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View popview = inflater.inflate(R.layout.sousuo_item_popupwindows, null);
                LinearLayout parent = (LinearLayout) popview.findViewById(R.id.parent_gender);
                parent.setBackgroundDrawable(new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.beijing_heise)));
                TextView hide_num = (TextView) popview.findViewById(R.id.hide_search);
                hide_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing clears searchText only when the popup was showing.
                        if (pop.isShowing()) {
                            pop.dismiss();
                            searchText = "";
                        }
                    }
                });
                final EditText seach_text = (EditText) popview.findViewById(R.id.seach_text);
                seach_text.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the key-down of Enter searches, so the key-up of the same press
                        // does not start a second fetch. It returns false so the field still
                        // handles the key itself.
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            try {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(seach_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            searchText = seach_text.getText().toString();
                            pop.dismiss();
                            // The search passes an empty area_code instead of the field, so it
                            // asks for shops without the area filter while keeping place, level
                            // and brandName. Message 1 then clears searchText, so the typed text
                            // applies to this fetch only.
                            feachDate(Constants.LONGITUDE, Constants.LATITUDE, "", 0);
                        }
                        return false;
                    }
                });
                pop.setContentView(popview);
                pop.showAsDropDown(text);
                break;
            case R.id.iv_dingwei:
                // MapAdressActivity has no import, so it resolves in this package,
                // com.ixdatec.vip.
                startActivity(new Intent(getContext(), MapAdressActivity.class));
                break;

            //返回顶部
            case R.id.to_top:
                listView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * @param lon       经度
     * @param lat       纬度
     * @param area_code 地区编码
     * @param flag      为0时从第一页加载，否则使用当前页码
     */
    private void feachDate(String lon, String lat, String area_code, int flag) {
        // Builds the shop-list URL from lon, lat, area_code and the filter fields. place, level,
        // brandName and searchText are URL-encoded in UTF-8, and lon, lat and area_code are sent
        // as given. Every caller in this class passes flag 0, so the offset sent from here is
        // always 0.
        String url = "";

        // Cleared when a successful answer arrives, so a full fetch replaces what was listed and a
        // failed one leaves it. feachDate_1 does not clear, so its page is appended instead.
        try {
            if (flag != 0) {
                //筛选加载数据
                url = "https://api.carservice.example/" + "/api/stores_list.json?lon=" + lon + "&lat=" + lat + "&offset=" + offset + "&area_code=" + area_code
                        + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") + "&q=" + URLEncoder.encode(searchText, "UTF-8");
            } else {
                url = "https://api.carservice.example/" + "/api/stores_list.json?lon=" + lon + "&lat=" + lat + "&offset=" + flag + "&area_code=" + area_code
                        + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") + "&q=" + URLEncoder.encode(searchText, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // success must be present and equal "true". Without the key, getString throws, and the
        // outer catch refreshes the adapter with the current rows, hides the dialog and marks the
        // refresh failed.
        StringRequest feach_addcar = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("true")) {
                        show_list.clear();
                        // When Tools.isEmpty reports msg empty, nothing is parsed, and message 1
                        // posts the cleared list, so the screen shows no rows.
                        if (!Tools.isEmpty(jsonObject.getString("msg"))) {
                            JSONArray jsonArray=jsonObject.getJSONArray("msg");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each row is parsed in its own try, so a row that throws is left
                                // out and the others still load. store_name and store_id are read
                                // without a has check. store_id is read last, so a row without it
                                // is dropped only after the rest of it is parsed.
                                try {
                                    JSONObject json_temp = jsonArray.getJSONObject(i);

                                    String name = "";
                                    String address = "";
                                    String buy_num = "";
                                    String shop_type = "";
                                    String service = "";
                                    String discount = "";
                                    String showImg = "";
                                    String starNum = "";
                                    String commentNum = "";
                                    int is_vip = 0;
                                    String recommend = "";
                                    String distance = "";
                                    String washcarprice = "";
                                    String oldPrice = "";
                                    ShopInfo info = new ShopInfo();
                                    name = json_temp.getString("store_name");
                                    info.setShopTitle(name);

                                    if (json_temp.has("address")) {
                                        // Spaces are stripped from the address here, while
                                        // feachDate_1 keeps the address as sent.
                                        address = json_temp.getString("address").replaceAll(" ", "");
                                        info.setAddress(address);
                                    } else {
                                        info.setAddress("");
                                    }
// 判断onResponse(){}方法的参数response的键值对中是否有order_count,没有写入0
                                    if (json_temp.has("order_count")) {
                                        buy_num = json_temp.getString("order_count");
                                        info.setBuyNum(buy_num);
                                    } else {
                                        info.setBuyNum("0");
                                    }
// 判断onResponse(){}方法的参数response的键值对中是否有level,没有写入洗车店
                                    if (json_temp.has("level")) {
                                        shop_type = json_temp.getString("level");
                                        info.setShopType(shop_type);
                                    } else {
                                        info.setShopType("洗车店");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有service_count,没有写入0
                                    if (json_temp.has("service_count")) {
                                        service = json_temp.getString("service_count");
                                        info.setServicenum(service);
                                    } else {
                                        info.setServicenum("0");
                                    }
                                    //判断onResponse()方法的参数response的键值对中是否有avatar_img_url,没有写入空串
                                    if (json_temp.has("avatar_img_url")) {
                                        showImg = "http://api.carservice.example/" + json_temp.getString("avatar_img_url");
                                        info.setShowImg(showImg);
                                    } else {
                                        info.setShowImg("");
                                    }
                                    if (json_temp.has("lon")) {
                                        String lon = json_temp.getString("lon");
                                        info.setLon(lon);
                                    } else {
                                        info.setLon("");
                                    }
                                    if (json_temp.has("lat")) {
                                        String lat = json_temp.getString("lat");
                                        info.setLat(lat);
                                    } else {
                                        info.setLat("");
                                    }
// 判断onResponse(){}方法的参数response的键值对中是否有special_info,没有写入空串
                                    if (json_temp.has("special_info")) {
                                        discount = json_temp.getString("special_info");
                                        info.setDiscount(discount);
                                    } else {
                                        info.setDiscount("");
                                    }
// 判断onResponse(){}方法的参数response的键值对中是否有contact,没有写入空串
                                    if (json_temp.has("contact")) {
                                        String tel = json_temp.getString("contact");
                                        info.setTel(tel);
                                    } else {
                                        if (json_temp.has("contact2")) {
                                            String tel = json_temp.getString("contact2");
                                            info.setTel(tel);
                                        } else {
                                            info.setTel("");
                                        }
                                    }
// 判断onResponse(){}方法的参数response的键值对中是否有washcarprice,没有写入空串
                                    if (json_temp.has("washcarprice")) {
                                        washcarprice = json_temp.getString("washcarprice");
                                        info.setWashcarprice(washcarprice);
                                    } else {
                                        info.setWashcarprice("");
                                    }
// 判断onResponse(){}方法的参数response的键值对中是否有baseprice,没有写入空串
                                    if (json_temp.has("baseprice")) {
                                        oldPrice = json_temp.getString("baseprice");
                                        info.setOld_price(oldPrice);
                                    } else {
                                        info.setOld_price("");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有star_count,没有写入0
                                    if (json_temp.has("star_count")) {
                                        starNum = json_temp.getString("star_count");
                                        // A star_count that is not a number makes parseFloat
                                        // throw, and the row is dropped.
                                        info.setStar_count(Float.parseFloat(starNum));
                                    } else {
                                        info.setStar_count(0);
                                    }
// 判断onResponse(){}方法的参数response的键值对中是否有comment_count,没有写入暂无评价
                                    if (json_temp.has("comment_count")) {
                                        commentNum = json_temp.getString("comment_count");
                                        info.setComment_count(commentNum);
                                    } else {
                                        info.setComment_count("暂无评价");
                                    }
// 判断onResponse(){}方法的参数response的键值对中是否有is_vip,没有写入0
                                    if (json_temp.has("is_vip")) {
                                        // getInt accepts a number or a numeric string. Any other
                                        // value throws and drops the row, and the same holds for
                                        // is4s below.
                                        is_vip = json_temp.getInt("is_vip");
                                        info.setIs_vip(is_vip);
                                    } else {
                                        info.setIs_vip(0);
                                    }

                                    // 判断onResponse(){}方法的参数response的键值对中是否有is4s,没有写入0
                                    if (json_temp.has("is4s")) {
                                        int is4s = json_temp.getInt("is4s");
                                        info.setIs4s(is4s);
                                    } else {
                                        info.setIs4s(0);
                                    }

                                    // 判断onResponse(){}方法的参数response的键值对中是否有level1,没有写入""
                                    if (json_temp.has("level1")) {
                                        info.setLevel1(json_temp.getString("level1"));
                                    } else {
                                        info.setLevel1("");
                                    }
                                    if (json_temp.has("stop")) {
                                        info.setStop(json_temp.getString("stop"));
                                    } else {
                                        info.setStop("");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有recommend,没有写入空串
                                    if (json_temp.has("recommend")) {
                                        recommend = json_temp.getString("recommend");
                                        info.setRecommend(recommend);
                                    } else {
                                        info.setRecommend("");
                                    }
                                    if (json_temp.has("distance")) {
                                        distance = json_temp.getString("distance");
                                        info.setDistance(distance);
                                    } else {
                                        info.setDistance("");
                                    }
                                    if (json_temp.has("brandImgUrl")) {
                                        // A value containing http is kept as it is, and the
                                        // literal text null becomes empty. Anything else, an empty
                                        // string included, gets the host prefix in front.
                                        if (!TextUtils.isEmpty(json_temp.getString("brandImgUrl")) && json_temp.getString("brandImgUrl").contains("http")) {
                                            info.setBrandImgUrl(json_temp.getString("brandImgUrl"));
                                        } else if ("null".equals(json_temp.getString("brandImgUrl"))) {
                                            info.setBrandImgUrl("");
                                        } else {
                                            info.setBrandImgUrl("http://api.carservice.example/" + json_temp.getString("brandImgUrl"));
                                        }
                                    } else {
                                        info.setBrandImgUrl("");
                                    }
                                    if (json_temp.has("partners")) {
                                        JSONArray temp_array = json_temp.getJSONArray("partners");
                                        // partners becomes the list of each element's partners_id,
                                        // or null when the array is empty or the key is absent. An
                                        // element without partners_id throws and drops the row.
                                        if (temp_array != null && 0 != temp_array.length()) {
                                            List<String> temp_list = new ArrayList<>();
                                            for (int j = 0; j < temp_array.length(); j++) {
                                                temp_list.add(temp_array.getJSONObject(j).getString("partners_id"));
                                            }
                                            info.setPartners(temp_list);
                                        } else {
                                            info.setPartners(null);
                                        }
                                    } else {
                                        info.setPartners(null);
                                    }

                                    info.setShop_id(json_temp.getString("store_id"));

                                    show_list.add(info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Posting hands the list to case 1 of handleMessage, which updates the
                        // adapter, finishes the refresh and resets searchText and offset.
                        Message m = new Message();
                        m.what = 1;
                        m.obj = show_list;
                        handler.sendMessage(m);
                    } else {
                        // No error view appears here. Only a network error in the listener below
                        // brings up the retry view.
                        UIHelper.hideDialogForLoading();
                        pull.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.itemadpter(show_list);
                    UIHelper.hideDialogForLoading();
                    pull.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error view's retry reloads the first page.
                pull.refreshFinish(PullToRefreshLayout.FAIL);
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(getActivity(), errorLayout, new ErrorInterface() {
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
        feach_addcar.setTag("grxx");
        // Same policy as the city request: 10 s first timeout, 3 retries, each timeout growing by
        // twice its value.
        feach_addcar.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        com.ixdatec.utils.MyApplication.mQueue.add(feach_addcar);

    }

    // 上拉加载更多的网络请求
    private void feachDate_1(String lon, String lat, String area_code) {
        // Builds the same URL as feachDate but always sends the current offset, so each successful
        // pull-up sends a larger offset. Rows are appended to show_list and posted as message 2.
        String url = "";
        try {
            url = "https://api.carservice.example/" + "/api/stores_list.json?lon=" + lon + "&lat=" + lat + "&offset=" + offset + "&area_code=" + area_code
                    + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") + "&q=" + URLEncoder.encode(searchText, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringRequest feach_addcar = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("返回的数据：" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // If success is other than "true" or the answer cannot be parsed, the
                    // load-more is marked failed, the rows already shown stay, and offset keeps
                    // the value raised by message 4.
                    if (jsonObject.getString("success").equals("true")) {
                        if (!Tools.isEmpty(jsonObject.getString("msg"))) {
                            JSONArray jsonArray=jsonObject.getJSONArray("msg");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject json_temp = jsonArray.getJSONObject(i);

                                    String name = "";
                                    String address = "";
                                    String buy_num = "";
                                    String shop_type = "";
                                    String service = "";
                                    String discount = "";
                                    String showImg = "";
                                    String starNum = "";
                                    String commentNum = "";
                                    int is_vip = 0;
                                    String recommend = "";
                                    String washcarprice = "";
                                    String oldPrice = "";
                                    ShopInfo info = new ShopInfo();
                                    name = json_temp.getString("store_name");
                                    info.setShopTitle(name);
                                    // Unlike feachDate, spaces in the address are kept.
                                    if (json_temp.has("address")) {
                                        address = json_temp.getString("address");
                                        info.setAddress(address);
                                    } else {
                                        info.setAddress("");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有order_count,没有写入0
                                    if (json_temp.has("order_count")) {
                                        buy_num = json_temp.getString("order_count");
                                        info.setBuyNum(buy_num);
                                    } else {
                                        info.setBuyNum("0");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有level,没有写入洗车店
                                    if (json_temp.has("level")) {
                                        shop_type = json_temp.getString("level");
                                        info.setShopType(shop_type);
                                    } else {
                                        info.setShopType("洗车店");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有service_count,没有写入0
                                    if (json_temp.has("service_count")) {
                                        service = json_temp.getString("service_count");
                                        info.setServicenum(service);
                                    } else {
                                        info.setServicenum("0");
                                    }
                                    if (json_temp.has("distance")) {
                                        String distance = json_temp.getString("distance");
                                        info.setDistance(distance);
                                    } else {
                                        info.setDistance("");
                                    }
                                    // 判断onResponse()方法的参数response的键值对中是否有avatar_img_url,没有写入空串
                                    if (json_temp.has("avatar_img_url")) {
                                        showImg = "http://api.carservice.example/" + json_temp.getString("avatar_img_url");
                                        info.setShowImg(showImg);
                                    } else {
                                        info.setShowImg("");
                                    }
                                    if (json_temp.has("lon")) {
                                        String lon = json_temp.getString("lon");
                                        info.setLon(lon);
                                    } else {
                                        info.setLon("");
                                    }
                                    if (json_temp.has("lat")) {
                                        String lat = json_temp.getString("lat");
                                        info.setLat(lat);
                                    } else {
                                        info.setLat("");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有special_info,没有写入空串
                                    if (json_temp.has("special_info")) {
                                        discount = json_temp.getString("special_info");
                                        info.setDiscount(discount);
                                    } else {
                                        info.setDiscount("");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有contact,没有写入空串
                                    if (json_temp.has("contact")) {
                                        String tel = json_temp.getString("contact");
                                        info.setTel(tel);
                                    } else {
                                        if (json_temp.has("contact2")) {
                                            String tel = json_temp.getString("contact2");
                                            info.setTel(tel);
                                        } else {
                                            info.setTel("");
                                        }
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有washcarprice,没有写入空串
                                    if (json_temp.has("washcarprice")) {
                                        washcarprice = json_temp.getString("washcarprice");
                                        info.setWashcarprice(washcarprice);
                                    } else {
                                        info.setWashcarprice("");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有baseprice,没有写入空串
                                    if (json_temp.has("baseprice")) {
                                        oldPrice = json_temp.getString("baseprice");
                                        info.setOld_price(oldPrice);
                                    } else {
                                        info.setOld_price("");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有star_count,没有写入0
                                    if (json_temp.has("star_count")) {
                                        starNum = json_temp.getString("star_count");
                                        info.setStar_count(Float.parseFloat(starNum));
                                    } else {
                                        info.setStar_count(0);
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有comment_count,没有写入暂无评价
                                    if (json_temp.has("comment_count")) {
                                        commentNum = json_temp.getString("comment_count");
                                        info.setComment_count(commentNum);
                                    } else {
                                        info.setComment_count("暂无评价");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有is_vip,没有写入0
                                    if (json_temp.has("is_vip")) {
                                        is_vip = json_temp.getInt("is_vip");
                                        info.setIs_vip(is_vip);
                                    } else {
                                        info.setIs_vip(0);
                                    }

                                    // 判断onResponse(){}方法的参数response的键值对中是否有is4s,没有写入0
                                    if (json_temp.has("is4s")) {
                                        int is4s = json_temp.getInt("is4s");
                                        info.setIs4s(is4s);
                                    } else {
                                        info.setIs4s(0);
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有level1,没有写入""
                                    if (json_temp.has("level1")) {
                                        info.setLevel1(json_temp.getString("level1"));
                                    } else {
                                        info.setLevel1("");
                                    }
                                    if (json_temp.has("stop")) {
                                        info.setStop(json_temp.getString("stop"));
                                    } else {
                                        info.setStop("");
                                    }
                                    // 判断onResponse(){}方法的参数response的键值对中是否有recommend,没有写入空串
                                    if (json_temp.has("recommend")) {
                                        recommend = json_temp.getString("recommend");
                                        info.setRecommend(recommend);
                                    } else {
                                        info.setRecommend("");
                                    }
                                    // store_id is read here, before the brand image and partners,
                                    // so a row without it is dropped at this point, earlier than
                                    // in feachDate.
                                    info.setShop_id(json_temp.getString("store_id"));
                                    if (json_temp.has("brandImgUrl")) {
                                        // Here an empty value fails the first test and is not the
                                        // literal null, so it falls to the last branch and gets
                                        // the host prefix, the same result feachDate gives.
                                        if (!TextUtils.isEmpty(json_temp.getString("brandImgUrl")) && !"null".equals(json_temp.getString("brandImgUrl"))) {
                                            if (json_temp.getString("brandImgUrl").contains("http")) {
                                                info.setBrandImgUrl("" + json_temp.getString("brandImgUrl"));
                                            } else {
                                                info.setBrandImgUrl("http://api.carservice.example/" + json_temp.getString("brandImgUrl"));
                                            }
                                        } else if ("null".equals(json_temp.getString("brandImgUrl"))) {
                                            info.setBrandImgUrl("");
                                        } else {
                                            info.setBrandImgUrl("http://api.carservice.example/" + json_temp.getString("brandImgUrl"));
                                        }
                                    } else {
                                        info.setBrandImgUrl("");
                                    }
                                    if (json_temp.has("partners")) {
                                        JSONArray temp_array = json_temp.getJSONArray("partners");
                                        if (temp_array != null && 0 != temp_array.length()) {
                                            List<String> temp_list = new ArrayList<>();
                                            for (int j = 0; j < temp_array.length(); j++) {
                                                temp_list.add(temp_array.getJSONObject(j).getString("partners_id"));
                                            }
                                            info.setPartners(temp_list);
                                        } else {
                                            info.setPartners(null);
                                        }
                                    } else {
                                        info.setPartners(null);
                                    }
                                    show_list.add(info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Message m = new Message();
                        m.what = 2;
                        m.obj = show_list;
                        handler.sendMessage(m);
                    } else {
                        UIHelper.hideDialogForLoading();
                        pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                    pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                // offset goes back by one so the failed page is not skipped, and the retry raises
                // it again before fetching. Starting from offset 0, a pull-up asks for 1, the
                // failure returns offset to 0, and retry asks for 1 again.
                offset = offset - 1;
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(getActivity(), errorLayout, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        offset = offset + 1;
                        feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                    }

                    @Override
                    public void toFinish() {

                    }
                });
            }
        });
        feach_addcar.setTag("grxx");
        feach_addcar.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(feach_addcar);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The city list is fetched by listCar once the brands are in; the first time this
        // fragment becomes visible only resets the car-wash flag, and load_once stops later calls.
        if (this.getUserVisibleHint()) {
            if (load_once == 0) {
                Constants.xiche_flag = 0;
                load_once = 1;
            }
        }
    }
}
