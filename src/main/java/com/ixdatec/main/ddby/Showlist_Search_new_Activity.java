/*
 * Shows a pull-to-refresh list of stores fetched from a stores_list endpoint, filtered by area,
 * store level, sort order and a search query. Start-up first loads the city tree; its success
 * posts message 9, whose handler builds the city filter and tab bar and requests the first page.
 * Filter changes, refresh and load-more go through GetLocationInfo with a message code, and
 * handleMessage maps each code to feachDate (first page, clears show_list) or feachDate_1 (next
 * page, appends). The shared query fields and the page counter offset must be set before a fetch
 * is triggered, since both fetch methods read them when building the URL.
 */
package com.ixdatec.main.ddby;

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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.City_ShaiXuan;
import com.ixdatec.entity.Province;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.mine.personalinfomation.ClearEditText;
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
import com.ixdatec.vip.shaixuan.ExpandMenuView;
import com.ixdatec.vip.shaixuan.SingleListFilterView;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that the handler field, built with this activity, routes every
 * posted message (city list loaded, page loaded, location obtained) into handleMessage on the main
 * thread.
 */
public class Showlist_Search_new_Activity extends BaseActivityNoGesture
        implements
        View.OnClickListener, Handler.Callback {
    private LinearLayout scroll;
    /**
     * One popup instance is created in initListView and reused; each tap on the search icon
     * inflates a fresh content view and swaps it in with setContentView.
     */
    private PopupWindow pop = null;
    /**
     * Pull-up list whose public isUP flag is set by both fetch methods according to how many
     * entries the last page returned.
     */
    private PullableListView listView;
    /**
     * 数据集合
     */
    private List<ShopInfo> show_list;
    /**
     * Registered with this activity as click listener, but onClick has no case for its id, so a
     * tap on it falls to the default branch and does nothing.
     */
    private LinearLayout show_search;

    /**
     * Looked up in initListView but not read afterwards; the query actually sent comes from the
     * EditText inside the popup.
     */
    private ClearEditText search_text;
    /**
     * Built over show_list, the same list both fetch methods fill, and refreshed through
     * itemadpter from handleMessage.
     */
    private ShowlistAdapter adapter;
    /**
     * Back-to-top button; its visibility is driven by the scroll listener and a tap smooth-scrolls
     * the list to position 0.
     */
    private ImageView to_top;

    /**
     * Search icon that opens the search popup below the text view.
     */
    private ImageView sousuo_kuang;
    private ImageView xiche_back;
    /**
     * 滚动还是没有滚动
     */
    private boolean scrollFlag = false;
    /**
     * 上次滚动的状态
     */
    private int lastVisibleItemPosition = 0;
    /**
     * Page counter for load-more: reset to 0 when a first page arrives (message 1), incremented by
     * message 4 before feachDate_1, and decremented again when a load-more request fails.
     */
    private int offset = 0;// 偏移量
    private LinearLayout l;
    /**
     * Area filter sent as area_code; set from the city tree lookup, from the city filter
     * selection, or to "-1" when the current city is not found at the top level.
     */
    private String area_code = "";
    /**
     * Anchor view under which the search popup drops down.
     */
    private TextView text;

    /**
     * City tree from the server; each entry may carry a list of sub-areas from getCountys, and
     * both onEvent and message 9 search it by name.
     */
    private List<Province> allCitys;
    /**
     * Tab bar of three drop-down filters: index 0 city, 1 store level, 2 sort order.
     */
    private ExpandMenuView expandTabView;
    /**
     * Two-level city picker; it is only created inside handleMessage case 9, after the city list
     * has arrived.
     */
    private DoubleListFilterView cityFilterView;
    /**
     * Single-choice pickers for store level and sort order, created in initData before the city
     * list is requested.
     */
    private SingleListFilterView gradFilterView, sortFilterView;

    /**
     * Filter views in tab order; getPositon finds a view's tab index by identity in this list.
     */
    private ArrayList<View> mViewArray;
    /**
     * Tab captions parallel to mViewArray, built in case 9 and passed with it to setValue.
     */
    private ArrayList<String> mTextArray;
    /**
     * Sub-area lists keyed by the index of their parent in allCitys; an entry with no sub-areas is
     * stored as null.
     */
    private SparseArray<List<City_ShaiXuan>> children;

    /**
     * Top-level entries for the city picker, filled in the same order as allCitys so that picker
     * positions match indexes into allCitys.
     */
    private ArrayList<Province> superItemDatas;
    /**
     * Store level sent as the level parameter in non-coupon mode; replaced by whatever the level
     * picker reports.
     */
    String level = "直营门店";
    /**
     * 搜索
     */
    String q = "";
    /**
     * 排序方式
     */
    String place = "附近优先";
    /**
     * Caption for the city tab when not in coupon mode; initData puts it on tab 0 before the city
     * list loads.
     */
    String city = "武汉市";
    /**
     * Pull-to-refresh container; every fetch path ends with refreshFinish or loadmoreFinish on it
     * so the pull indicator stops.
     */
    private PullToRefreshLayout pull;

    /**
     * Optional service id from the launching intent, appended to every list request; stays empty
     * when the extra is absent.
     */
    String serviceId = "";

    /**
     * Coupon id, read again from the intent wherever coupon mode is checked and sent only in
     * coupon-mode requests.
     */
    private String couponsId = "";

    // 搜索结果的handler
    Handler handler = new Handler(this);

    /**
     * The layout must be set before initListView, because initListView looks up every view with
     * findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_list_dd_new);
        initListView();
    }

    // 订阅方法，当接收到事件的时候，会调用该方法

    public void onEvent(String msg) {
        // Event strings "1" and "2" are ignored; any other string is taken as the name of a newly
        // chosen city.
        if ("1".equals(msg) || "2".equals(msg)) {

        } else {
            // 在此处理切换城市
            Constants.CITY_NAME = msg + "市";

            // In coupon mode the city tab always shows the all-areas caption instead of the chosen
            // city name.
            if (getIntent().hasExtra("Youhuiquan")) {
                expandTabView
                        .setTitle("全部地区", 0);
                if (getIntent().hasExtra("couponsId")) {
                    couponsId = getIntent().getStringExtra("couponsId");
                }
            } else {
                expandTabView.setTitle(Constants.CITY_NAME, 0);
            }
            // city_pos and city_pos2 become the picker selection; they stay 0 when nothing
            // matches, so the first entry is selected.
            int city_pos = 0;
            int city_pos2 = 0;
            boolean flag = false;// 若找到城市，则为true

            // The loop does not stop at the first match, so if several entries match, the last
            // match wins for both area_code and the positions.
            for (int i = 0; i < allCitys.size(); i++) {
                if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                    area_code = allCitys.get(i).getArea_code();
                    city_pos = i;
                    flag = true;
                }
                // The inner loop runs only when the entry has sub-areas; a null list skips it.
                List<City_ShaiXuan> d_list = allCitys.get(i).getCountys();
                for (int j = 0; d_list != null && j < d_list.size(); j++) {

                    // Inside the matched city, a sub-area named like Constants.CITY_DISTRICT
                    // overrides the city code with the district code; in every other entry, a
                    // sub-area whose name equals the city name supplies the code.
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        if (Constants.CITY_DISTRICT.equals(d_list.get(j).getArea_name())) {
                            area_code = d_list.get(j).getArea_code();
                            city_pos2 = j;
                        }
                    } else {
                        if (Constants.CITY_NAME.equals(d_list.get(j).getArea_name())) {
                            area_code = d_list.get(j).getArea_code();
                            city_pos2 = j;

                        }
                    }
                }
            }
            // 如果没有找到城市，那么该区域就没有对应的运营门店
            if (flag == false) {
                // flag only records a top-level match, so a city found only as a sub-area still
                // ends with area_code "-1" here.
                area_code = "-1";
            }
            // In coupon mode the picker is reset to the first entries instead of the matched
            // positions.
            if (getIntent().hasExtra("Youhuiquan")) {
                cityFilterView.setDefSelected_2(0, 0);
                if (getIntent().hasExtra("couponsId")) {
                    couponsId = getIntent().getStringExtra("couponsId");
                }
            } else {
                cityFilterView.setDefSelected_2(city_pos, city_pos2);
            }

            // Fetches the first page directly with the current stored coordinates, without asking
            // GetLocationInfo for a new location first.
            UIHelper.showDialogForLoading(this, "正在加载...", true);
            feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
        }
    }

    /**
     * Handles the back arrow, the search icon and the back-to-top button; other registered views
     * fall to the default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiche_back:
                finish();
                break;
            case R.id.sousuo_kuang:
                // A fresh popup content view is inflated on every tap, so listeners below are
                // attached to new views each time.
                View sourceView = LayoutInflater.from(this).inflate(
                        R.layout.sousuo_item_popupwindows, null);
                LinearLayout parent_gender = (LinearLayout) sourceView
                        .findViewById(R.id.parent_gender);
                // The dark background bitmap is loaded through ReadBitmap and wrapped as the
                // background of the popup's root layout.
                parent_gender.setBackgroundDrawable(new BitmapDrawable(
                        getResources(), ReadBitmap.readBitMap(this,
                        R.drawable.beijing_heise)));
                TextView hideSearch = (TextView) sourceView
                        .findViewById(R.id.hide_search);
                // The hide control only closes the popup and restores q to the mode's default
                // query; it does not start a new fetch, so the list keeps its current results.
                hideSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pop.isShowing()) {
                            pop.dismiss();
                            if (getIntent().hasExtra("Youhuiquan")) {
                                // In coupon mode without a couponsId the default query is the
                                // preset keyword string; with a couponsId the query is cleared,
                                // matching the defaults set in initListView.
                                q = "哈弗,环球名车";
                                if (getIntent().hasExtra("couponsId")) {
                                    couponsId = getIntent().getStringExtra(
                                            "couponsId");
                                    q = "";
                                }
                            } else {
                                q = "";
                            }

                        }
                    }
                });
                // 设置按下按钮时，搜索商品功能

                final EditText seachText = (EditText) sourceView
                        .findViewById(R.id.seach_text);
                // Search is submitted from the keyboard: only an Enter key press (ACTION_DOWN)
                // runs the search, so the matching key-up does not submit a second time.
                seachText.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN) {

                            // Keyboard hiding is wrapped in try/catch so a failure there does not
                            // block the search itself.
                            try {
                                // 隐藏键盘
                                ((InputMethodManager) Showlist_Search_new_Activity.this
                                        .getSystemService(Showlist_Search_new_Activity.this.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(
                                                seachText.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The typed text replaces q for this and every later fetch, including
                            // refreshes and load-more, until it is changed again.
                            q = seachText.getText().toString();
                            pop.dismiss();

                            UIHelper.showDialogForLoading(
                                    Showlist_Search_new_Activity.this,
                                    "正在加载...", true);
                            // A search passes an empty area code rather than area_code, so search
                            // results are requested without the current area filter.
                            feachDate(Constants.LONGITUDE, Constants.LATITUDE,
                                    "", 0);

                        }
                        // Returning false leaves the key event unconsumed, so the EditText still
                        // receives its normal key handling.
                        return false;
                    }
                });

                // The popup is focusable (set in initListView), which lets the EditText inside it
                // take keyboard input.
                pop.setContentView(sourceView);

                // 显示
                pop.showAsDropDown(text);

                break;
            // The scroll listener hides this button once the first visible row returns to 0.
            case R.id.to_top:

                listView.smoothScrollToPosition(0);
                break;

            default:
                break;
        }

    }

    /**
     * Only delegates to the superclass; requests queued with tags "city" and "grxx" are not
     * cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Message codes: 1 first page loaded, 2 next page loaded, 3 pull-to-refresh, 4 load-more, 5 to
     * 8 filter-driven refetch, 9 city list loaded; codes 3 to 7 arrive through GetLocationInfo
     * calls made with those numbers.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //点击搜索结果后，偏移量回到初始point=0

                offset = 0;
                // A new first page means paging restarts, so offset is zeroed before the list is
                // shown and the next load-more requests offset 1.
                UIHelper.hideDialogForLoading();
                List<ShopInfo> show_item = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(show_item);
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;
            // Load-more result: the list already holds earlier pages plus the appended ones, so
            // only the adapter and the load-more indicator are updated.
            case 2:
                UIHelper.hideDialogForLoading();
                List<ShopInfo> show_item2 = (List<ShopInfo>) msg.obj;

                adapter.itemadpter(show_item2);

                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                break;
            // Pull-to-refresh: fetches the first page with the current filters and the coordinates
            // held in Constants.
            case 3:
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);

                break;
            // Example: after a first page offset is 0; this makes it 1 and feachDate_1 requests
            // offset=1, then the next pull-up requests 2.
            case 4:
                offset = offset + 1;
                feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                break;
            // 得到当前位置，城市筛选事件，获取地址信息后，触发获取服务列表
            case 5:

                // Codes 5, 6 and 7 behave the same: the filter value was already stored by the
                // picker callback, so only a first-page refetch is needed.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            // 得到当前位置，直营门店筛选事件，获取地址信息后，触发获取服务列表
            case 6:

                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            // 得到当前位置，排序方式筛选事件，获取地址信息后，触发获取服务列表
            case 7:

                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 8:

                // Same first-page refetch as codes 5 to 7; no code path in this class posts code
                // 8.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;

            case 9:

                // city_pos and city_pos2 become the initial selection of the city picker;
                // districtFound decides whether tab 0 shows the district name.
                int city_pos = 0;
                int city_pos2 = 0;
                boolean flag = false;
                boolean districtFound = false;

                // 添加单个类别
                superItemDatas = new ArrayList<Province>();

                // 添加第二级类别
                children = new SparseArray<List<City_ShaiXuan>>();
                // Walks the city tree once to build the picker data and, at the same time, to find
                // the area code and positions for Constants.CITY_NAME and Constants.CITY_DISTRICT,
                // using the same matching rules as onEvent.
                for (int i = 0; i < allCitys.size(); i++) {

                    // Added in the same order as allCitys, so index i in the picker corresponds to
                    // allCitys.get(i).
                    superItemDatas.add(allCitys.get(i));

                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        area_code = allCitys.get(i).getArea_code();
                        city_pos = i;
                        flag = true;
                    }

                    List<City_ShaiXuan> d_list = allCitys.get(i).getCountys();
                    List<City_ShaiXuan> mLins = new ArrayList<City_ShaiXuan>();
                    // Entries without sub-areas map to null in children; the picker receives that
                    // null for such entries.
                    if (d_list == null || d_list.size() == 0) {
                        children.put(i, null);
                    } else {
                        for (int j = 0; j < d_list.size(); j++) {

                            // Within the current city a matching district sets districtFound,
                            // which later puts the district name on tab 0; elsewhere a sub-area
                            // named like the city only supplies the code and positions.
                            if (Constants.CITY_NAME
                                    .equals(allCitys.get(i).getArea_name())) {
                                if (Constants.CITY_DISTRICT.equals(d_list
                                        .get(j).getArea_name())) {
                                    area_code = allCitys.get(i).getCountys().get(j).getArea_code();
                                    city_pos2 = j;
                                    districtFound = true;
                                }
                            } else {
                                if (Constants.CITY_NAME.equals(d_list.get(j).getArea_name())) {
                                    area_code = allCitys.get(i).getCountys().get(j).getArea_code();
                                    city_pos2 = j;
                                }
                            }
                            // mLins is a fresh list per top-level entry; putting it again on every
                            // iteration just replaces the same key with the same list.
                            mLins.add(d_list.get(j));
                            children.put(i, mLins);
                        }
                    }

                }

                // As in onEvent, only a top-level city match counts; without it area_code becomes
                // "-1" before the first fetch.
                if (flag == false) {
                    area_code = "-1";
                }
                if (getIntent().hasExtra("Youhuiquan")) {
                    // Coupon mode opens the picker at the first entries and clears area_code, so
                    // the first request carries an empty area code instead of the matched one.
                    cityFilterView = new DoubleListFilterView(this, "城市筛选",
                            superItemDatas, children, 0, 0);
                    area_code = "";
                    if (getIntent().hasExtra("couponsId")) {
                        couponsId = getIntent().getStringExtra(
                                "couponsId");
                    }
                } else {
                    cityFilterView = new DoubleListFilterView(this, "城市筛选",
                            superItemDatas, children, city_pos, city_pos2);
                }
                // The picker callback stores the chosen area code and requests a location with
                // code 5, whose case refetches the first page with the new code.
                cityFilterView
                        .setOnSelectListener(new DoubleListFilterView.OnSelectListener() {
                            @Override
                            public void getValue(String showText, int position,
                                                 int position2,String areaCode) {
                                // Runs before area_code changes; it only closes the drop-down and
                                // sets the tab caption, so it does not depend on the new code.
                                refreshScreen(cityFilterView, showText, position,
                                        position2);
                                area_code = areaCode;
                                UIHelper.showDialogForLoading(
                                        Showlist_Search_new_Activity.this,
                                        "正在加载...", true);

                                GetLocationInfo mGetLocationInfo = new GetLocationInfo();
                                mGetLocationInfo.getLocation(
                                        Showlist_Search_new_Activity.this,
                                        handler, 5);

                            }
                        });

                // Tab order here (city, level, sort) must match the caption order in mTextArray
                // and the indexes used by setTitle elsewhere.
                mViewArray = new ArrayList<View>();
                mViewArray.add(cityFilterView);
                mViewArray.add(gradFilterView);
                mViewArray.add(sortFilterView);
                mTextArray = new ArrayList<String>();
                // Tab 0 caption: the district name when one matched, else the all-areas caption in
                // coupon mode, else the city name with a fixed fallback when CITY_NAME is empty by
                // Tools.isEmpty.
                if (districtFound) {
                    mTextArray.add(Constants.CITY_DISTRICT);
                } else {
                    if (getIntent().hasExtra("Youhuiquan")) {
                        mTextArray.add("全部地区");
                        if (getIntent().hasExtra("couponsId")) {
                            couponsId = getIntent().getStringExtra(
                                    "couponsId");
                        }
                    } else {
                        if (Tools.isEmpty(Constants.CITY_NAME)) {
                            mTextArray.add("武汉市");
                        } else {
                            mTextArray.add(Constants.CITY_NAME);
                        }

                    }
                }
                // Tabs 1 and 2 always start on the fixed level and sort captions, matching the
                // default values of level and place.
                mTextArray.add("直营门店");
                mTextArray.add("附近优先");
                // 清空再添加
                expandTabView.removeAllViews();
                // Existing tab views are removed first so that a second delivery of message 9 does
                // not add a second set of tabs.
                expandTabView.setValue(mTextArray, mViewArray);

                // Sets the coupon-mode caption on tab 0 again after setValue, which has just
                // rebuilt the tabs from mTextArray.
                if (getIntent().hasExtra("Youhuiquan")) {
                    expandTabView
                            .setTitle("全部地区", 0);
                    if (getIntent().hasExtra("couponsId")) {
                        couponsId = getIntent().getStringExtra(
                                "couponsId");
                    }
                }

                // First page request after start-up, made only once the city tree and filters are
                // ready.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;

            default:
                break;
        }
        // The return value tells Handler whether the message was handled; false here has no effect
        // on later dispatch because this callback is the handler's only one.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onPause() {

        super.onPause();

    }

    /**
     * 初始化listView
     */
    private void initListView() {

        // serviceId stays empty unless the launching intent supplies it.
        if (getIntent().getStringExtra("serviceId") != null) {
            serviceId = getIntent().getStringExtra("serviceId");
        }

        if (getIntent().hasExtra("")) {
            city = "全部地区";
        }

        // Start of screen resets the global car-wash flag; the level picker sets it to 1 only for
        // the car-wash level.
        Constants.xiche_flag = 0;
        xiche_back = (ImageView) findViewById(R.id.xiche_back);
        text = (TextView) findViewById(R.id.text);
        xiche_back.setOnClickListener(this);
        scroll = (LinearLayout) findViewById(R.id.scroll);
        l = (LinearLayout) findViewById(R.id.l);
        sousuo_kuang = (ImageView) findViewById(R.id.sousuo_kuang);
        sousuo_kuang.setOnClickListener(this);
        expandTabView = (ExpandMenuView) findViewById(R.id.expandTabView);
        listView = (PullableListView) findViewById(R.id.content_view);
        show_search = (LinearLayout) findViewById(R.id.show_search);
        show_search.setOnClickListener(this);
        search_text = (ClearEditText) findViewById(R.id.seach_text);
        // 回到顶部
        to_top = (ImageView) findViewById(R.id.to_top);
        to_top.setOnClickListener(this);
        show_list = new ArrayList<ShopInfo>();
        // The adapter also receives the intent's shop_id, which feachDate also sends as store_id
        // in non-coupon mode.
        adapter = new ShowlistAdapter(show_list, Showlist_Search_new_Activity.this, getIntent().getStringExtra("shop_id"));
        listView.setAdapter(adapter);

        // Row clicks read show_list by position, so the adapter and show_list must stay in step.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Coupon mode opens the store's service page; otherwise the chosen store is sent
                // back to the caller as the activity result.
                if (getIntent().hasExtra("Youhuiquan")) {
                    // The click is ignored entirely when Tools.isFastClick_two reports a fast
                    // click; no toast is shown in that case.
                    if (!Tools.isFastClick_two()) {
                        if (Tools.isNetworkAvailable(Showlist_Search_new_Activity.this)) {

                            Intent intent = new Intent(Showlist_Search_new_Activity.this, Service_new_Activity.class);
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
                            // The store type is upper-cased before the comparison, so the
                            // lower-case form of the 4S label also maps to "1" in the shared
                            // application map; every other type maps to "2".
                            if (show_list.get(position).getShopType().toUpperCase().equals("4S店")) {
                                MyApplication.getInstance().getMap().put("shop_type", "1");
                            } else {
                                MyApplication.getInstance().getMap().put("shop_type", "2");
                            }
                            startActivity(intent);
                        } else {
                            MyToast.replaceToast(Showlist_Search_new_Activity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // The whole ShopInfo is cast to Serializable and returned under shop_item with
                    // result code 1, then this screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("shop_item",
                            (Serializable) show_list.get(position));
                    setResult(1, intent);
                    finish();
                }

            }
        });

        // Scroll handling only toggles the back-to-top button; pagination is driven by
        // PullToRefreshLayout, not by this listener.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 滚动状态
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops, the button shows once row 20 or later is visible
                        // and hides when row 0 is visible; if both hold, the later hide wins.
                        scrollFlag = false;
                        // 如果处于底部向上
                        if (listView.getLastVisiblePosition() >= 20) {
                            to_top.setVisibility(View.VISIBLE);
                        }
                        // 处于顶部向下滚动到comment状态
                        if (listView.getFirstVisiblePosition() == 0) {
                            to_top.setVisibility(View.GONE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // scrollFlag is true only during a finger drag, so onScroll ignores fling
                        // movement and programmatic scrolls.
                        scrollFlag = true;

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = false;

                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Direction is tracked only while dragging and only once the list's on-screen
                // bottom, as computed by ScreenUtil, reaches the screen height.
                if (scrollFlag) {
                    if (ScreenUtil.getScreenViewBottomHeight(listView) >= ScreenUtil
                            .getScreenHeight(Showlist_Search_new_Activity.this)) {
                        int currentFirstVisibleItem = firstVisibleItem;
                        // First visible row rising means the user moves down the list, so the
                        // button appears; falling hides it. Example: last 3, now 5 shows; last 5,
                        // now 4 hides.
                        if (currentFirstVisibleItem > lastVisibleItemPosition) {

                            to_top.setVisibility(View.VISIBLE);

                        } else if (currentFirstVisibleItem < lastVisibleItemPosition) {

                            to_top.setVisibility(View.GONE);

                        } else {
                            // An unchanged first row returns early, so lastVisibleItemPosition is
                            // only updated on an actual change.
                            return;
                        }
                        lastVisibleItemPosition = currentFirstVisibleItem;
                    }
                }

            }
        });

        pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Both gestures first ask GetLocationInfo for a location with a message code (3 refresh, 4
        // load-more), and handleMessage performs the fetch for that code.
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Loading dialog is hidden again by handleMessage or by the fetch error paths.
                UIHelper.showDialogForLoading(Showlist_Search_new_Activity.this,
                        "正在加载...", true);

                GetLocationInfo mGetLocationInfo = new GetLocationInfo();
                mGetLocationInfo.getLocation(Showlist_Search_new_Activity.this,
                        handler, 3);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                // The page counter is not touched here; message 4 increments it just before
                // feachDate_1 runs.
                UIHelper.showDialogForLoading(Showlist_Search_new_Activity.this,
                        "正在加载...", true);

                GetLocationInfo mGetLocationInfo = new GetLocationInfo();
                mGetLocationInfo.getLocation(Showlist_Search_new_Activity.this,
                        handler, 4);
            }
        });
        // Full-screen popup used for search input; its content is supplied on each tap of the
        // search icon.
        pop = new PopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set explicitly, with an empty BitmapDrawable as that
        // background.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 获取焦点
        pop.setFocusable(true);
        // Outside touches do not dismiss it; the hide control or a submitted search closes it.
        pop.setOutsideTouchable(false);

        // Initial query depends on the mode: coupon mode without a coupon id searches the preset
        // keyword string, with a coupon id it sends an empty query, and normal mode sends an empty
        // query.
        if (getIntent().hasExtra("Youhuiquan")) {
            q = "哈弗,环球名车";
            if (getIntent().hasExtra("couponsId")) {
                couponsId = getIntent().getStringExtra("couponsId");
                q = "";
            }
        } else {
            q = "";
        }

        // Must run after the views above are bound, because initData configures expandTabView and
        // starts the city request.
        initData();

    }

    /**
     * Builds the level and sort pickers and the default tab captions, then starts the city request
     * whose success leads to handleMessage case 9.
     */
    private void initData() {

        // Created empty here and filled by feachCity's response; onEvent and case 9 both read it.
        allCitys = new ArrayList<Province>();

        // 添加门店级别
        List<String> grade = new ArrayList<String>();
        grade.add("直营门店");
        // The level picker offers one option here and starts on it, matching the default of level.
        gradFilterView = new SingleListFilterView(this, grade, "直营门店");
        gradFilterView
                .setOnSelectListener(new SingleListFilterView.OnSelectListener() {

                    @Override
                    public void getValue(String showText, int position) {
                        refreshScreen(gradFilterView, showText, -1, position);

                        // Only the car-wash level sets the global flag to 1; any other choice sets
                        // it back to 0.
                        if (showText.equals("洗车门店")) {
                            Constants.xiche_flag = 1;
                        } else {
                            Constants.xiche_flag = 0;
                        }

                        // Stored before the location request so that case 6's fetch sends the new
                        // level.
                        level = showText;

                        UIHelper.showDialogForLoading(
                                Showlist_Search_new_Activity.this, "正在加载...",
                                true);

                        // Requesting with code 6 makes handleMessage refetch the first page once
                        // the location step reports back.
                        GetLocationInfo mGetLocationInfo = new GetLocationInfo();
                        mGetLocationInfo.getLocation(
                                Showlist_Search_new_Activity.this, handler, 6);

                    }
                });

        // 排序方式
        List<String> model = new ArrayList<String>();

        // Sort choices are sent URL-encoded as sortmethod; the default matches the initial value
        // of place.
        model.add("附近优先");
        model.add("人气优先");
        model.add("评价优先");
        // The initial value is the same text as the default of place, so the picker and the
        // request agree before any choice.
        sortFilterView = new SingleListFilterView(this, model, "附近优先");
        sortFilterView
                .setOnSelectListener(new SingleListFilterView.OnSelectListener() {

                    @Override
                    public void getValue(String showText, int position) {
                        // Stored before the location request with code 7, whose case refetches the
                        // first page.
                        refreshScreen(sortFilterView, showText, -1, position);
                        place = showText;

                        UIHelper.showDialogForLoading(
                                Showlist_Search_new_Activity.this, "正在加载...",
                                true);

                        GetLocationInfo mGetLocationInfo = new GetLocationInfo();
                        mGetLocationInfo.getLocation(
                                Showlist_Search_new_Activity.this, handler, 7);

                    }
                });

        // Tapping tab 0 resets the city picker's shown state through setDefSelected_1; other tabs
        // need no preparation.
        expandTabView
                .setOnButtonClickListener(new ExpandMenuView.OnButtonClickListener() {

                    @Override
                    public void onClick(int selectPosition, boolean isChecked) {

                        // cityFilterView is only created in case 9, so this tab relies on the city
                        // list having loaded before the tap.
                        if (selectPosition == 0) {
                            cityFilterView.setDefSelected_1();

                        }
                    }
                });
        // Placeholder captions shown before the city list arrives; case 9 replaces the tabs with
        // the real ones.
        ArrayList<String> valueList = new ArrayList<String>();

        valueList.add("武汉市");
        valueList.add("全部门店");
        valueList.add("附近优先");

        // setValue_moren only receives captions, as no filter views exist yet.
        expandTabView.setValue_moren(valueList);

        // Tab 0 caption: the all-areas text in coupon mode, otherwise the value of city.
        if (getIntent().hasExtra("Youhuiquan")) {
            expandTabView
                    .setTitle("全部地区", 0);
            if (getIntent().hasExtra("couponsId")) {
                couponsId = getIntent().getStringExtra("couponsId");
            }
        } else {
            expandTabView.setTitle(city, 0);
        }

        // Tab 1 shows the current level rather than the default caption from valueList.
        expandTabView.setTitle(level, 1);

        // The dialog stays up until case 9's first page arrives or an error view replaces it.
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        feachCity();

    }

    /**
     * 获取城市数据
     */
    private void feachCity() {
        // Loads the whole city tree in one request; success appends it to allCitys and posts
        // message 9, any failure shows a retry view.
        StringRequest stringRequest = new StringRequest(Constants.URL_CITY_NEW,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);

                            // The response must contain success equal to the string "true" and a
                            // list field; anything else counts as an error.
                            if (obj.has("success")
                                    && obj.getString("success").equals("true")
                                    && obj.has("list")) {
                                String json_list = obj.getString("list")
                                        .toString();
                                // The list field is re-parsed with fastjson into Province objects,
                                // including their nested sub-area lists.
                                allCitys.addAll(com.alibaba.fastjson.JSONObject
                                        .parseArray(json_list, Province.class));

                                for (int i = 0; i < allCitys.size(); i++) {

                                }

                                // Posting a message rather than building the filters here lets
                                // case 9 do the setup and the first fetch in one place.
                                Message msg = new Message();
                                msg.what = 9;
                                handler.sendMessage(msg);

                            } else {
                                // A well-formed response without success or list shows the same
                                // retry view as a network failure.
                                showCityError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors, including a failure inside fastjson, also fall through
                            // to the retry view.
                            showCityError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley failures, including timeouts after all retries, end here.
                showCityError();
            }
        });
        // Requests are tagged "city" so they can be told apart from list requests tagged "grxx" in
        // the shared queue.
        stringRequest.setTag("city");
        // 设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2f));
        // 发送请求
        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * Hides the loading dialog and shows an error view inside layout l; choosing to load again
     * shows the dialog and repeats the whole city request.
     */
    private void showCityError() {
        UIHelper.hideDialogForLoading();
        // Declining the retry does nothing, so the screen remains on the error view without
        // filters.
        ErrorDialog.showErrorView(Showlist_Search_new_Activity.this, l,
                new ErrorInterface() {

                    @Override
                    public void toLoadAgain() {
                        // The retry appends the city data again to allCitys, which feachCity does
                        // not clear first.
                        UIHelper.showDialogForLoading(
                                Showlist_Search_new_Activity.this,
                                "正在加载...", true);
                        feachCity();
                    }

                    @Override
                    public void toFinish() {

                    }
                });
    }

    /**
     * Error path for first-page requests: stops the refresh indicator with FAIL, hides the dialog
     * and offers a retry with the same area code.
     */
    private void showListError(final String areacode) {
        // Called for refresh and first-load failures alike; refreshFinish stops the pull-down
        // indicator with FAIL.
        pull.refreshFinish(PullToRefreshLayout.FAIL);
        UIHelper.hideDialogForLoading();
        ErrorDialog.showErrorView(Showlist_Search_new_Activity.this,
                l, new ErrorInterface() {

                    @Override
                    public void toLoadAgain() {
                        // The retry reuses the area code captured when the failed request was
                        // built, not the current area_code, together with the latest stored
                        // coordinates.
                        feachDate(Constants.LONGITUDE,
                                Constants.LATITUDE, areacode, 0);
                    }

                    @Override
                    public void toFinish() {

                    }
                });
    }

    /**
     * Closes the open drop-down and, when the view is one of the tab filters, shows the chosen
     * text as that tab's caption; the two position arguments are not used.
     */
    private void refreshScreen(View v, String showText, int postion2,
                               int position) {
        expandTabView.closeView();
        // A view not in mViewArray gives -1, and then no caption is changed.
        int clickPosition = getPositon(v);
        if (clickPosition >= 0) {
            expandTabView.setTitle(showText, clickPosition);
        }

    }

    /**
     * Linear search by reference identity, not equals, over the three tab views; returns the tab
     * index or -1.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        // Also reached when the view is simply not one of the three tabs.
        return -1;
    }

    /**
     * 获取门店列表
     */
    private void feachDate(String longitude, String latitude, final String areacode,
                           int offset) {
        // 清除数据
        String url = "";
        // A first-page fetch empties the shared list before the request is sent, so rows vanish
        // from show_list at once while the adapter still refers to it.
        show_list.clear();

        // Coupon mode sends couponsId and omits level and store_id; normal mode sends level and
        // the intent's shop_id as store_id but no couponsId.
        if (getIntent().hasExtra("Youhuiquan")) {
            if (getIntent().hasExtra("couponsId")) {
                couponsId = getIntent().getStringExtra("couponsId");
            }

            try {
                // A non-zero argument sends the field this.offset; a zero argument sends 0. Every
                // caller in this class passes 0.
                if (offset != 0) {
                    url = "https://api.shopdirectory.example/"
                            + "/api/stores_list.json?lon="
                            + longitude
                            + "&lat="
                            + latitude
                            + "&offset="
                            + this.offset
                            + "&area_code="
                            + areacode
                            + "&sortmethod="
                            + URLEncoder.encode(place, "UTF-8")
                            + "&q="
                            + URLEncoder.encode(q, "UTF-8")
                            + "&serviceId="
                            + serviceId
                            + "&couponsId="
                            + couponsId;
                } else {
                    // All text parameters (sortmethod, q, level) are URL-encoded as UTF-8;
                    // longitude, latitude, area code, ids and coupon id are appended as they are.
                    url = "https://api.shopdirectory.example/"
                            + "/api/stores_list.json?lon="
                            + longitude
                            + "&lat="
                            + latitude
                            + "&offset="
                            + offset
                            + "&area_code="
                            + areacode
                            + "&sortmethod="
                            + URLEncoder.encode(place, "UTF-8")
                            + "&q="
                            + URLEncoder.encode(q, "UTF-8")
                            + "&serviceId="
                            + serviceId
                            + "&couponsId="
                            + couponsId;
                }
            } catch (Exception e) {
                // If encoding throws, url keeps whatever value it had, possibly the empty initial
                // string, and the request is still sent.
                e.printStackTrace();
            }

        } else {
            try {
                // Normal mode mirrors the coupon branch but adds level and store_id, and the
                // offset rule is the same.
                if (offset != 0) {
                    url = "https://api.shopdirectory.example/"
                            + "/api/stores_list.json?lon="
                            + longitude
                            + "&lat="
                            + latitude
                            + "&offset="
                            + this.offset
                            + "&area_code="
                            + areacode
                            + "&sortmethod="
                            + URLEncoder.encode(place, "UTF-8")
                            + "&level="
                            + URLEncoder.encode(level, "UTF-8")
                            + "&q="
                            + URLEncoder.encode(q, "UTF-8")
                            + "&store_id="
                            + getIntent().getStringExtra("shop_id")
                            + "&serviceId=" + serviceId;
                } else {
                    url = "https://api.shopdirectory.example/"
                            + "/api/stores_list.json?lon="
                            + longitude
                            + "&lat="
                            + latitude
                            + "&offset="
                            + offset
                            + "&area_code="
                            + areacode
                            + "&sortmethod="
                            + URLEncoder.encode(place, "UTF-8")
                            + "&level="
                            + URLEncoder.encode(level, "UTF-8")
                            + "&q="
                            + URLEncoder.encode(q, "UTF-8")
                            + "&store_id="
                            + getIntent().getStringExtra("shop_id")
                            + "&serviceId=" + serviceId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Volley delivers both callbacks on the main thread, so show_list and the views are
        // touched from one thread only.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A missing success field throws a JSONException, which the outer
                            // catch turns into showListError.
                            if (obj.getString("success").equals("true")) {

                                // The msg field is read as text first; when Tools.isEmpty reports
                                // it empty, no rows are parsed and an empty first page is still
                                // posted as message 1.
                                if (!Tools.isEmpty(obj.getString("msg"))) {
                                    JSONArray j_array = obj.getJSONArray("msg");
                                    // A page with fewer than 20 entries, including none, sets isUP
                                    // false; 20 or more sets it true, so a full page is the signal
                                    // that more may follow.
                                    if (j_array.length() == 0) {
                                        listView.isUP = false;
                                    }
                                    if (1 <= j_array.length()
                                            && j_array.length() < 20) {
                                        listView.isUP = false;
                                    }
                                    if (j_array.length() >= 20) {
                                        listView.isUP = true;
                                    }
                                    // Each entry has its own try/catch, so a malformed entry is
                                    // dropped and the rest of the page is still shown.
                                    for (int i = 0; i < j_array.length(); i++) {
                                        try {
                                            JSONObject j_item = j_array
                                                    .getJSONObject(i);
                                            ShopInfo item = new ShopInfo();
                                            // store_name, like store_id at the end, is read with
                                            // getString and no has check, so an entry lacking
                                            // either is skipped by the per-entry catch.
                                            item.setShopTitle(j_item
                                                    .getString("store_name"));
                                            // 如果服务器返回的地址中有空格，需要去掉
                                            if (j_item.has("address")) {
                                                // Every plain space is removed from the address;
                                                // other whitespace is kept.
                                                item.setAddress(j_item
                                                        .getString("address")
                                                        .replaceAll(" ", ""));
                                            } else {
                                                item.setAddress("");
                                            }

                                            if (j_item.has("order_count")) {
                                                item.setBuyNum(j_item
                                                        .getString("order_count"));
                                            } else {
                                                item.setBuyNum("0");
                                            }

                                            // Missing level defaults to the car-wash type text;
                                            // the item click later upper-cases this value to
                                            // choose the shop_type code.
                                            if (j_item.has("level")) {
                                                item.setShopType(j_item
                                                        .getString("level"));
                                            } else {
                                                item.setShopType("洗车店");
                                            }

                                            if (j_item.has("service_count")) {
                                                item.setServicenum(j_item
                                                        .getString("service_count"));
                                            } else {
                                                item.setServicenum("0");
                                            }

                                            // Optional fields fall back to an empty string, counts
                                            // to "0", and comment_count to a no-reviews text, so
                                            // the adapter never gets null for them.
                                            if (j_item.has("distance")) {
                                                item.setDistance(j_item
                                                        .getString("distance"));
                                            } else {
                                                item.setDistance("");
                                            }

                                            if (j_item.has("avatar_img_url")) {
                                                // avatar_img_url is always treated as a relative
                                                // path and prefixed with the image host.
                                                item.setShowImg("http://api.shopdirectory.example/"
                                                        + j_item.getString("avatar_img_url"));
                                            } else {
                                                item.setShowImg("");
                                            }

                                            if (j_item.has("lon")) {
                                                item.setLon((j_item
                                                        .getString("lon")));
                                            } else {
                                                item.setLon("");
                                            }

                                            if (j_item.has("lat")) {
                                                item.setLat((j_item
                                                        .getString("lat")));
                                            } else {
                                                item.setLat("");
                                            }
                                            // Phone number prefers contact, then contact2, then
                                            // empty.
                                            if (j_item.has("contact")) {
                                                item.setTel((j_item
                                                        .getString("contact")));
                                            } else if (j_item
                                                    .has("contact2")) {
                                                item.setTel((j_item
                                                        .getString("contact2")));
                                            } else {
                                                item.setTel("");
                                            }

                                            if (j_item.has("washcarprice")) {
                                                item.setWashcarprice((j_item
                                                        .getString("washcarprice")));
                                            } else {
                                                item.setWashcarprice("");
                                            }

                                            if (j_item.has("baseprice")) {
                                                item.setOld_price((j_item
                                                        .getString("baseprice")));
                                            } else {
                                                item.setOld_price("");
                                            }

                                            //星级评价
                                            if (j_item.has("star_count")) {
                                                // A star_count that is not a number makes parseFloat
                                                // throw, which drops the whole entry through the
                                                // per-entry catch.
                                                item.setStar_count(Float.parseFloat(j_item
                                                        .getString("star_count")));
                                            } else {
                                                item.setStar_count(0);
                                            }

                                            if (j_item.has("comment_count")) {
                                                item.setComment_count((j_item
                                                        .getString("comment_count")));
                                            } else {
                                                item.setComment_count("暂无评价");
                                            }

                                            // is_vip and is4s are read with getInt, so a value
                                            // that cannot be read as an integer also drops the
                                            // entry; missing ones default to 0.
                                            if (j_item.has("is_vip")) {
                                                item.setIs_vip((j_item
                                                        .getInt("is_vip")));
                                            } else {
                                                item.setIs_vip(0);
                                            }

                                            if (j_item.has("is4s")) {
                                                item.setIs4s(j_item
                                                        .getInt("is4s"));
                                            } else {
                                                item.setIs4s(0);
                                            }

                                            // A brand image value that is non-empty and contains
                                            // http is used as it stands; any other value,
                                            // including an empty one, is prefixed with the image
                                            // host.
                                            if (j_item.has("brandImgUrl")) {
                                                if (!TextUtils.isEmpty(j_item
                                                        .getString("brandImgUrl"))
                                                        && j_item
                                                        .getString(
                                                                "brandImgUrl")
                                                        .contains("http")) {
                                                    item.setBrandImgUrl(j_item
                                                            .getString("brandImgUrl"));
                                                } else {
                                                    item.setBrandImgUrl("http://api.shopdirectory.example/"
                                                            + j_item.getString("brandImgUrl"));
                                                }
                                            } else {
                                                item.setBrandImgUrl("");
                                            }

                                            if (j_item.has("level1")) {
                                                item.setLevel1((j_item
                                                        .getString("level1")));
                                            } else {
                                                item.setLevel1("");
                                            }

                                            if (j_item.has("stop")) {
                                                item.setStop((j_item
                                                        .getString("stop")));
                                            } else {
                                                item.setStop("");
                                            }
                                            if (j_item.has("recommend")) {
                                                item.setRecommend((j_item.getString("recommend")));
                                            } else {
                                                item.setRecommend("");
                                            }
                                            item.setShop_id(j_item
                                                    .getString("store_id"));

                                            // Added only after every field parsed, so a partly
                                            // parsed entry never reaches the list.
                                            show_list.add(item);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The list itself is posted; case 1 zeroes offset and hands it to
                                // the adapter.
                                Message msg = new Message();
                                msg.obj = show_list;
                                msg.what = 1;
                                handler.sendMessage(msg);

                            } else {
                                // A response whose success is not "true" is treated like a network
                                // failure for this page.
                                showListError(areacode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showListError(areacode);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts after the retry policy is exhausted take the same
                // error path.
                showListError(areacode);
            }
        });
        // List requests share the "grxx" tag with the load-more requests below.
        stringRequest.setTag("grxx");
        // 设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2f));
        // 发送请求
        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * 上拉加载
     *
     * @param longitude
     * @param latitude
     * @param areacode
     */
    private void feachDate_1(String longitude, String latitude, final String areacode) {
        // Builds the next-page URL from the field offset, already incremented by message 4; unlike
        // feachDate it does not clear show_list, so new entries are appended after the earlier
        // pages.
        String url = "";

        // Coupon mode again sends couponsId without level; unlike feachDate, neither branch sends
        // store_id.
        if (getIntent().hasExtra("Youhuiquan")) {
            if (getIntent().hasExtra("couponsId")) {
                couponsId = getIntent().getStringExtra("couponsId");
            }
            try {

                // offset here is always the field, so a retry after failure sends the same page
                // number once toLoadAgain has restored it.
                url = "https://api.shopdirectory.example/"
                        + "/api/stores_list.json?lon="
                        + longitude
                        + "&lat="
                        + latitude
                        + "&offset="
                        + offset
                        + "&area_code="
                        + areacode
                        + "&sortmethod="
                        + URLEncoder.encode(place, "UTF-8")
                        + "&q="
                        + URLEncoder.encode(q, "UTF-8")
                        + "&serviceId="
                        + serviceId
                        + "&couponsId=" + couponsId;
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {

            try {
                // Same parameters as the coupon branch minus couponsId plus level.
                url = "https://api.shopdirectory.example/"
                        + "/api/stores_list.json?lon="
                        + longitude
                        + "&lat="
                        + latitude
                        + "&offset="
                        + offset
                        + "&area_code="
                        + areacode
                        + "&sortmethod="
                        + URLEncoder.encode(place, "UTF-8")
                        + "&level="
                        + URLEncoder.encode(level, "UTF-8") + "&q="
                        + URLEncoder.encode(q, "UTF-8") + "&serviceId="
                        + serviceId;
            } catch (Exception e) {
                // On encoding failure url may stay empty and the request is still queued.
                e.printStackTrace();
            }

        }


        // Success posts message 2; a server-reported failure or a parse error only stops the
        // load-more indicator, while a network error also rolls back offset and shows a retry
        // view.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("success").equals("true")) {

                                if (!Tools.isEmpty(obj.getString("msg"))) {
                                    JSONArray j_array = obj.getJSONArray("msg");
                                    // Short or empty pages set isUP false; unlike feachDate this
                                    // method never sets it true, so a full page leaves the earlier
                                    // value in place.
                                    if (j_array.length() == 0) {
                                        listView.isUP = false;
                                    }
                                    if (1 <= j_array.length()
                                            && j_array.length() < 20) {
                                        listView.isUP = false;
                                    }
                                    // Entries are parsed with the same field rules and defaults as
                                    // in feachDate, one try/catch per entry.
                                    for (int i = 0; i < j_array.length(); i++) {
                                        try {
                                            JSONObject j_item = j_array
                                                    .getJSONObject(i);
                                            ShopInfo item = new ShopInfo();
                                            item.setShopTitle(j_item
                                                    .getString("store_name"));

                                            // 如果服务器返回的地址中有空格，需要去掉
                                            if (j_item.has("address")) {
                                                item.setAddress(j_item
                                                        .getString("address")
                                                        .replaceAll(" ", ""));
                                            } else {
                                                item.setAddress("");
                                            }

                                            if (j_item.has("order_count")) {
                                                item.setBuyNum(j_item
                                                        .getString("order_count"));
                                            } else {
                                                item.setBuyNum("0");
                                            }

                                            if (j_item.has("level")) {
                                                item.setShopType(j_item
                                                        .getString("level"));
                                            } else {
                                                item.setShopType("洗车店");
                                            }

                                            if (j_item.has("service_count")) {
                                                item.setServicenum(j_item
                                                        .getString("service_count"));
                                            } else {
                                                item.setServicenum("0");
                                            }

                                            if (j_item.has("distance")) {
                                                item.setDistance(j_item
                                                        .getString("distance"));
                                            } else {
                                                item.setDistance("");
                                            }

                                            if (j_item.has("avatar_img_url")) {
                                                item.setShowImg("http://api.shopdirectory.example/"
                                                        + j_item.getString("avatar_img_url"));
                                            } else {
                                                item.setShowImg("");
                                            }

                                            if (j_item.has("lon")) {
                                                item.setLon((j_item
                                                        .getString("lon")));
                                            } else {
                                                item.setLon("");
                                            }

                                            if (j_item.has("lat")) {
                                                item.setLat((j_item
                                                        .getString("lat")));
                                            } else {
                                                item.setLat("");
                                            }
                                            if (j_item.has("contact")) {
                                                item.setTel((j_item
                                                        .getString("contact")));
                                            } else if (j_item
                                                    .has("contact2")) {
                                                item.setTel((j_item
                                                        .getString("contact2")));
                                            } else {
                                                item.setTel("");
                                            }
                                            if (j_item.has("washcarprice")) {
                                                item.setWashcarprice((j_item
                                                        .getString("washcarprice")));
                                            } else {
                                                item.setWashcarprice("");
                                            }

                                            if (j_item.has("baseprice")) {
                                                item.setOld_price((j_item
                                                        .getString("baseprice")));
                                            } else {
                                                item.setOld_price("");
                                            }

                                            if (j_item.has("star_count")) {
                                                item.setStar_count(Float.parseFloat(j_item
                                                        .getString("star_count")));
                                            } else {
                                                item.setStar_count(0);
                                            }

                                            if (j_item.has("comment_count")) {
                                                item.setComment_count((j_item
                                                        .getString("comment_count")));
                                            } else {
                                                item.setComment_count("暂无评价");
                                            }

                                            if (j_item.has("is_vip")) {
                                                item.setIs_vip((j_item
                                                        .getInt("is_vip")));
                                            } else {
                                                item.setIs_vip(0);
                                            }

                                            if (j_item.has("is4s")) {
                                                item.setIs4s(j_item
                                                        .getInt("is4s"));
                                            } else {
                                                item.setIs4s(0);
                                            }

                                            if (j_item.has("brandImgUrl")) {
                                                if (!TextUtils.isEmpty(j_item
                                                        .getString("brandImgUrl"))
                                                        && j_item
                                                        .getString(
                                                                "brandImgUrl")
                                                        .contains("http")) {
                                                    item.setBrandImgUrl(j_item
                                                            .getString("brandImgUrl"));
                                                } else {
                                                    item.setBrandImgUrl("http://api.shopdirectory.example/"
                                                            + j_item.getString("brandImgUrl"));
                                                }
                                            } else {
                                                item.setBrandImgUrl("");
                                            }

                                            if (j_item.has("level1")) {
                                                item.setLevel1((j_item
                                                        .getString("level1")));
                                            } else {
                                                item.setLevel1("");
                                            }

                                            if (j_item.has("stop")) {
                                                item.setStop((j_item
                                                        .getString("stop")));
                                            } else {
                                                item.setStop("");
                                            }
                                            if (j_item.has("recommend")) {
                                                item.setRecommend((j_item.getString("recommend")));
                                            } else {
                                                item.setRecommend("");
                                            }
                                            item.setShop_id(j_item
                                                    .getString("store_id"));

                                            // Appended after the rows already in show_list, so the
                                            // list holds every page loaded since the last
                                            // first-page fetch.
                                            show_list.add(item);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Message 2 leaves offset unchanged, so the next load-more asks
                                // for the following page.
                                Message msg = new Message();
                                msg.obj = show_list;
                                msg.what = 2;
                                handler.sendMessage(msg);

                            } else {
                                // Here offset is not decremented, so the next load-more asks for
                                // the page after the one that failed.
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
                // Network failure rolls the counter back by one. Example: offset 2 failed, becomes
                // 1; pressing retry makes it 2 again and re-requests page 2.
                pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                // Without this decrement the next successful pull-up would skip the page that
                // failed.
                offset--;
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(Showlist_Search_new_Activity.this,
                        l, new ErrorInterface() {

                            @Override
                            public void toLoadAgain() {
                                // Re-applies the increment undone above, so the retry asks for the
                                // same page that failed.
                                offset = offset + 1;
                                feachDate_1(Constants.LONGITUDE,
                                        Constants.LATITUDE, areacode);
                            }

                            @Override
                            public void toFinish() {

                            }
                        });
            }
        });
        // Tagged like first-page requests, with the same retry policy: a 10 s initial timeout, up
        // to 3 retries and a backoff multiplier of 2, so Volley waits 10 s, 30 s, 90 s and then
        // 270 s.
        stringRequest.setTag("grxx");
        // 设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2f));
        // 发送请求
        MyApplication.mQueue.add(stringRequest);
    }

}
