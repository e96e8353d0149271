/*
 * Shows a pullable list of stores, filtered by area, store level, sort order and an optional
 * search text, and loaded page by page as JSON through the shared Volley queue. Start-up builds
 * the widgets and the level and sort filters, then fetches the province list. Its success posts
 * message 9, which builds the city filter, installs all three tabs and requests the first page.
 * Each later filter choice, pull or load-more passes the handler and a code (3 to 7) to
 * GetLocationInfo.getLocation, and the matching handler case starts the request. Responses come
 * back as message 1, which replaces the rows, or message 2, which appends them; both hand
 * show_list to the adapter. The query fields level, place, q, area_code and offset are shared by
 * every path, and coordinates are read from Constants.
 */
package com.ixdatec.mine;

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
import com.ixdatec.event.CityEvent;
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

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that every message sent through the handler field, from network
 * listeners and from GetLocationInfo, ends up in handleMessage.
 */
public class Showlist_new_Activity extends BaseActivityNoGesture implements View.OnClickListener, Handler.Callback {

    private ImageView xiche_back;
    /**
     * l is the container that ErrorDialog.showErrorView receives whenever a city or store request
     * fails.
     */
    private LinearLayout scroll, l, show_search;//搜索框
    private PullToRefreshLayout pull;
    private PullableListView listView;
    private TextView text;

    /**
     * Built with this activity as its callback, so all list results and follow-up requests pass
     * through handleMessage on the thread that created the activity.
     */
    Handler handler = new Handler(this);
    /**
     * The one row list shared with the adapter, which receives it in its constructor. feachDate
     * clears and refills it, feachDate_1 appends to it, and item clicks index into it by position.
     */
    private List<ShopInfo> show_list;
    private ShowlistAdapter adapter;
    /**
     * True only while a finger drags the list. onScroll toggles the back-to-top button only in
     * that state.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    /**
     * The first visible row at the last direction change. onScroll compares against it to tell
     * whether the list moved toward its end or its start.
     */
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    /**
     * Index of the last page loaded. Handler case 1 resets it to 0, case 4 adds one before
     * feachDate_1, and a failed load-more subtracts one again.
     */
    private int offset = 0;
    private ImageView sousuo_kuang, to_top;

    private ExpandMenuView expandTabView;
    /**
     * mViewArray and mTextArray run in parallel: tab i shows view i under title i. getPositon
     * relies on this order.
     */
    private ArrayList<View> mViewArray;
    private ArrayList<String> mTextArray;
    /**
     * Both are built in initData, before the city list arrives. Message 9 places them at tab
     * indexes 1 and 2.
     */
    private SingleListFilterView sortFilterView, gradFilterView;
    /**
     * Query state sent with every list request. level and place are the labels chosen in the
     * filter tabs and are sent URL-encoded. q holds the search text until the search popup is
     * hidden or the list is pulled down to refresh.
     */
    String level = "洗车门店", q = "", place = "附近优先", city = "武汉市";
    private DoubleListFilterView cityFilterView;
    /**
     * Province list filled by feachCity and read by handler case 9 and by onEvent to turn city and
     * district names into an area code and list positions.
     */
    private List<Province> allCitys;
    /**
     * First and second columns of the city filter. children is keyed by the province index in
     * allCitys and holds null for a province without counties.
     */
    private ArrayList<Province> superItemDatas;
    private SparseArray<List<City_ShaiXuan>> children;
    private ClearEditText search_text;// 搜索的内容
    private PopupWindow pop = null;// 搜索框
    /**
     * Area code sent with each list request. It is "-1" when no province matches
     * Constants.CITY_NAME, and a filter choice replaces it with the chosen code.
     */
    private String area_code = "";
    /**
     * Stays empty unless the starting intent carries a "partners" extra. It is appended to every
     * list URL without encoding.
     */
    private String partnersId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_list_dd_new);
        // hasExtra avoids replacing the empty default with the null that getStringExtra returns
        // for a missing key.
        if (getIntent().hasExtra("partners")) {
            partnersId = getIntent().getStringExtra("partners");
        }
        // initListView must run first, because initData uses expandTabView and the handler-driven
        // list views, and initListView looks them up.
        initListView();
        initData();
    }

    /**
     * Receives CityEvent from EventBus, including a sticky one delivered as soon as initListView
     * calls registerSticky. It appends "市" so the name can be compared with province area_name
     * values. Once the city filter exists, it then reselects it and reloads page 0.
     */
    public void onEvent(CityEvent event) {
        // The rest of the method runs only when Tools.isEmpty returns true for the event message.
        if (Tools.isEmpty(event.getMsg())) {
            Constants.CITY_NAME = event.getMsg() + "市";
            // Until the city list is built, code 9 picks up the new name.
            if (cityFilterView == null) {
                return;
            }
            // Index 0 is the city tab, matching the position of cityFilterView in mViewArray.
            expandTabView.setTitle(Constants.CITY_NAME, 0);
            // Both positions default to 0, so when nothing matches, the first province and its
            // first county are selected.
            int position1 = 0, position2 = 0;
            boolean flog = false;
            // area_code is first taken from a matching province. A county whose name equals
            // Constants.CITY_DISTRICT, in that province, can then overwrite it. With several
            // matches, the last one scanned wins.
            for (int i = 0; i < allCitys.size(); i++) {
                if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                    flog = true;
                    position1 = i;
                    area_code = allCitys.get(i).getArea_code();
                }
                // This local list shadows the children field. The field, built in case 9, is not
                // touched here.
                List<City_ShaiXuan> children = allCitys.get(i).getCountys();
                for (int j = 0; children != null && j < children.size(); j++) {
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        if (Constants.CITY_DISTRICT.equals(children.get(j).getArea_name())) {
                            area_code = children.get(j).getArea_code();
                            position2 = j;
                        }
                    } else {
                        // Outside the matching province, a county named like the city also sets
                        // area_code and position2, while position1 keeps the index of the last
                        // matching province.
                        if (Constants.CITY_NAME.equals(children.get(j).getArea_name())) {
                            area_code = children.get(j).getArea_code();
                            position2 = j;
                        }
                    }
                }
            }
            // With no province match, area_code becomes "-1" even if a county matched. For
            // example, a name found only as a county first sets that county's code, and then this
            // line replaces it with "-1".
            if (flog == false) {
                area_code = "-1";
            }
            // Moves both columns of the city filter to the positions found above before the reload
            // starts.
            cityFilterView.setDefSelected_2(position1, position2);
            // The dialog shown here is hidden by handler case 1, by the failure branches of
            // feachDate or by its error listener.
            UIHelper.showDialogForLoading(this,
                    "正在加载...", true);
            feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
        }
    }

    /**
     * Click handler for the back arrow, the back-to-top button and the search icon. Any other
     * registered view falls through to default.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiche_back:// 关闭
                finish();
                break;
            case R.id.to_top:// 回到顶部
                // Scrolls to row 0. The scroll listener then hides the button once the first row
                // is visible and scrolling stops.
                listView.smoothScrollToPosition(0);
                break;
            case R.id.sousuo_kuang:
                // A new popup layout is inflated on every tap and replaces the popup content. This
                // is why the listeners below are attached each time.
                View stackView = LayoutInflater.from(this).inflate(R.layout.sousuo_item_popupwindows, null);
                LinearLayout gender_check = (LinearLayout) stackView.findViewById(R.id.parent_gender);
                // The dark background is decoded through ReadBitmap from a drawable resource and
                // wrapped in a BitmapDrawable.
                gender_check.setBackgroundDrawable(new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this, R.drawable.beijing_heise)));
                TextView hide_search = (TextView) stackView.findViewById(R.id.hide_search);
                hide_search.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Closing the popup drops the search text only when the popup was showing.
                        // The list on screen is not reloaded.
                        if (pop.isShowing()) {
                            pop.dismiss();
                            q = "";
                        }
                    }

                });
                // 搜索框的监听事件
                final EditText seach_text = (EditText) stackView.findViewById(R.id.seach_text);

                seach_text.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the key-down event of one press runs this branch.
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Hiding the keyboard is wrapped so that any failure in it is printed
                            // and the search still runs.
                            try {
                                ((InputMethodManager) Showlist_new_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(seach_text.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The text is read before the popup closes, so q already holds it when
                            // feachDate builds the URL.
                            q = seach_text.getText().toString();
                            pop.dismiss();
                            UIHelper.showDialogForLoading(Showlist_new_Activity.this, "正在加载...", true);
                            // Passes an empty area code, so the search is not limited by area. The
                            // area_code field is unchanged, and a later load-more sends the
                            // field's code with offset 1.
                            feachDate(Constants.LONGITUDE, Constants.LATITUDE, "", 0);
                        }
                        // Returning false leaves the key event unconsumed, so the EditText still
                        // gets its normal Enter handling.
                        return false;
                    }
                });
                // pop is created in initListView, so this branch needs initListView to have run.
                // The popup opens anchored below the title text.
                pop.setContentView(stackView);
                pop.showAsDropDown(text);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Hides any loading dialog that is still shown and ends the registration made by
        // registerSticky in initListView.
        super.onDestroy();
        UIHelper.hideDialogForLoading();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Codes 1 and 2 deliver parsed rows. Codes 3 to 8 start a first-page request, except 4, which
     * starts a load-more. Code 9 means the province list is ready. Returning false reports the
     * message as not handled by this callback.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Clearing the page index here means the next load-more asks for page 1. The search
                // text stays, so that page is searched too.
                offset = 0;
                UIHelper.hideDialogForLoading();
                // msg.obj is show_list itself, so the adapter is handed the same list it was built
                // with.
                List<ShopInfo> shops = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(shops);
                // refreshFinish is called even when the load came from a filter or a search rather
                // than a pull.
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;
            case 2:
                UIHelper.hideDialogForLoading();
                List<ShopInfo> moreShops = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(moreShops);
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                break;
            // Reached through GetLocationInfo after a pull-down. onRefresh has already cleared q,
            // so this reload is unfiltered by text.
            case 3:// 下拉刷新
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 4:
                // For example, after a first page offset is 0. The first load-more then asks for
                // offset=1 and the next for offset=2.
                offset = offset + 1;
                feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                break;
            // Codes 5, 6 and 7 come from the city, level and sort filters after they store their
            // new value.
            case 5:
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 6:
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 7:
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 8:
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 9:
                // Builds fresh column data on each arrival of message 9, copying every province in
                // allCitys order so list positions match allCitys indexes.
                superItemDatas = new ArrayList<Province>();
                children = new SparseArray<List<City_ShaiXuan>>();
                int firstPosition = 0, secondPosition = 0;
                boolean flog = false, flog1 = false;
                for (int i = 0; i < allCitys.size(); i++) {
                    superItemDatas.add(allCitys.get(i));
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        flog = true;
                        firstPosition = i;
                        area_code = allCitys.get(i).getArea_code();
                    }
                    List<City_ShaiXuan> children_1 = allCitys.get(i).getCountys();
                    List<City_ShaiXuan> list = new ArrayList<City_ShaiXuan>();
                    // A province with no counties, or with an empty county list, gets a null entry
                    // at its index rather than an empty list.
                    if (children_1 != null && children_1.size() != 0) {
                        for (int j = 0; j < children_1.size(); j++) {
                            if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                                if (Constants.CITY_DISTRICT.equals(children_1.get(j).getArea_name())) {
                                    // flog1 records that the district matched inside the chosen
                                    // city, so the tab title below shows the district rather than
                                    // the city.
                                    flog1 = true;
                                    area_code = children_1.get(j).getArea_code();
                                    secondPosition = j;
                                }
                            } else {
                                if (Constants.CITY_NAME.equals(children_1.get(j).getArea_name())) {
                                    area_code = children_1.get(j).getArea_code();
                                    secondPosition = j;
                                }
                            }
                            list.add(children_1.get(j));
                        }
                        children.put(i, list);
                    } else {
                        children.put(i, null);
                    }
                }
                // Same rule as in onEvent: without a province match, the first request is sent
                // with area code "-1".
                if (flog == false) {
                    area_code = "-1";
                }
                // The filter opens with the matched province and county preselected, or 0 and 0
                // when nothing matched.
                cityFilterView = new DoubleListFilterView(this, "城市筛选", superItemDatas, children, firstPosition, secondPosition);
                cityFilterView.setOnSelectListener(new DoubleListFilterView.OnSelectListener() {
                    @Override
                    public void getValue(String firstCityName, int position1, int position2, String areaCode) {
                        refreshScreen(cityFilterView, firstCityName, position1, position2);
                        area_code = areaCode;
                        GetLocationInfo loc = new GetLocationInfo();
                        loc.getLocation(Showlist_new_Activity.this, handler, 5);
                    }
                });
                // The order here fixes the tab indexes: 0 city, 1 level, 2 sort. The setTitle
                // calls and getPositon depend on it.
                mViewArray = new ArrayList<View>();
                mViewArray.add(cityFilterView);
                mViewArray.add(gradFilterView);
                mViewArray.add(sortFilterView);
                mTextArray = new ArrayList<String>();
                // Tab title: the district if it matched, the default city label if
                // Tools.isEmpty(CITY_NAME) returns true, otherwise CITY_NAME.
                if (flog1 == true) {
                    mTextArray.add(Constants.CITY_DISTRICT);
                } else if (Tools.isEmpty(Constants.CITY_NAME)) {
                    mTextArray.add("武汉市");
                } else {
                    mTextArray.add(Constants.CITY_NAME);
                }
                mTextArray.add("洗车门店");
                mTextArray.add("附近优先");
                // Empties the tab bar before setValue installs the three filter views with their
                // titles.
                expandTabView.removeAllViews();
                expandTabView.setValue(mTextArray, mViewArray);
                // First list request after start-up, using the area code resolved above.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            default:
                break;
        }
        return false;
    }

    // 初始化控件
    private void initListView() {
        // Registering for sticky events can run onEvent during this call, before cityFilterView
        // exists.
        EventBus.getDefault().registerSticky(this);
        // The value 1 goes with the default level "洗车门店". The level filter sets it to 0 for any
        // other level.
        Constants.xiche_flag = 1;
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
        to_top = (ImageView) findViewById(R.id.to_top);
        to_top.setOnClickListener(this);
        show_list = new ArrayList<ShopInfo>();
        // The adapter shares show_list. The "shop_id" extra is passed as is and is null when the
        // intent lacks it.
        adapter = new ShowlistAdapter(show_list, this, getIntent().getStringExtra("shop_id"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // When Tools.isFastClick_two returns true, the tap is ignored. Without a network
                // the user gets a toast instead of the detail screen.
                if (!Tools.isFastClick_two()) {
                    if (Tools.isNetworkAvailable(Showlist_new_Activity.this)) {
                        Intent intent = new Intent(Showlist_new_Activity.this,
                                Service_new_Activity.class);
                        // Every extra is read from show_list at the clicked position, so the row
                        // order must match the adapter's.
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
                        // The type is upper-cased before the comparison, so a type of "4s店" also
                        // stores "1". Any other type stores "2" in the shared map.
                        if (show_list.get(position).getShopType().toUpperCase().equals("4S店")) {
                            MyApplication.getInstance().getMap().put("shop_type", "1");
                        } else {
                            MyApplication.getInstance().getMap().put("shop_type", "2");
                        }
                        startActivity(intent);
                    } else {
                        MyToast.replaceToast(Showlist_new_Activity.this, "请连接网络",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // ListView绑定滑动监听事件，控制回到顶部按钮出现或隐藏
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 停止滑动
                    case SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // Both checks run in order, so the hide wins. For example, if rows 0 to 21
                        // are all on screen when scrolling stops, the button ends hidden.
                        if (listView.getLastVisiblePosition() >= 20) {
                            to_top.setVisibility(View.VISIBLE);
                        }
                        if (listView.getFirstVisiblePosition() == 0) {
                            to_top.setVisibility(View.GONE);
                        }
                        break;
                    // 滑动
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    // 惯性滑动，甩动
                    case SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Direction tracking applies only while a finger drags the list. Fling and idle
                // states clear scrollFlag.
                if (scrollFlag) {
                    // Leaves the button as it is when getScreenViewBottomHeight for the list is
                    // below getScreenHeight.
                    if (ScreenUtil.getScreenViewBottomHeight(listView) < ScreenUtil
                            .getScreenHeight(Showlist_new_Activity.this)) {
                        return;
                    }
                    // 判断向上滑动还是向下滑动
                    // 向上滑动
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        to_top.setVisibility(View.VISIBLE);
                    }
                    // 向下滑动
                    else if (firstVisibleItem < lastVisibleItemPosition) {
                        to_top.setVisibility(View.GONE);
                    }
                    // 临界状态
                    else {
                        // On an unchanged position the stored value is kept, so the next
                        // comparison still uses the last change.
                        return;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });

        pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down drops any search text, so the refreshed page is unfiltered.
                q = "";
                UIHelper.showDialogForLoading(Showlist_new_Activity.this,
                        "正在加载...", true);
                GetLocationInfo loc = new GetLocationInfo();
                loc.getLocation(Showlist_new_Activity.this, handler, 3);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                UIHelper.showDialogForLoading(Showlist_new_Activity.this,
                        "正在加载...", true);
                GetLocationInfo loc = new GetLocationInfo();
                // Code 4 makes the handler add one to offset and call feachDate_1.
                loc.getLocation(Showlist_new_Activity.this, handler, 4);
            }
        });

        // A full-screen, focusable popup, so the search EditText can receive keys. Touches outside
        // it are not treated as dismissal.
        pop = new PopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);

    }

    private void initData() {
        // Created before feachCity, so the response can append to it. onEvent only reads it after
        // cityFilterView exists.
        allCitys = new ArrayList<Province>();
        List<String> levelList = new ArrayList<String>();
        levelList.add("洗车门店");
        levelList.add("美容门店");
        // The default "洗车门店" matches the initial value of level.
        gradFilterView = new SingleListFilterView(this, levelList, "洗车门店");
        gradFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
            @Override
            public void getValue(String value, int position) {
                refreshScreen(gradFilterView, value, -1, position);
                // Constants.xiche_flag mirrors the chosen level: 1 for "洗车门店", 0 for anything
                // else.
                if (value.equals("洗车门店")) {
                    Constants.xiche_flag = 1;
                } else {
                    Constants.xiche_flag = 0;
                }
                level = value;
                UIHelper.showDialogForLoading(Showlist_new_Activity.this, "正在加载...", true);
                GetLocationInfo loc = new GetLocationInfo();
                // Code 6 reloads page 0 with the new level and current area_code.
                loc.getLocation(Showlist_new_Activity.this, handler, 6);
            }
        });
        List<String> place1 = new ArrayList<String>();
        place1.add("附近优先");
        place1.add("人气优先");
        place1.add("评价优先");
        // The default "附近优先" matches the initial value of place. A choice is stored in place and
        // reloads through code 7.
        sortFilterView = new SingleListFilterView(this, place1, "附近优先");
        sortFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
            @Override
            public void getValue(String value, int position) {
                refreshScreen(sortFilterView, value, -1, position);
                place = value;
                UIHelper.showDialogForLoading(Showlist_new_Activity.this, "正在加载...", true);
                GetLocationInfo loc = new GetLocationInfo();
                loc.getLocation(Showlist_new_Activity.this, handler, 7);
            }

        });

        expandTabView.setOnButtonClickListener(new ExpandMenuView.OnButtonClickListener() {
            @Override
            public void onClick(int position, boolean isOpen) {
                // Tapping the city tab calls setDefSelected_1, but only after message 9 has built
                // the city filter.
                if (position == 0 && cityFilterView != null) {
                    cityFilterView.setDefSelected_1();
                }
            }
        });
        // Placeholder titles for the tab bar. The two setTitle calls then overwrite tabs 0 and 1
        // with city and level.
        ArrayList<String> moren = new ArrayList<String>();
        moren.add("武汉市");
        moren.add("全部门店");
        moren.add("附近优先");
        expandTabView.setValue_moren(moren);
        expandTabView.setTitle(city, 0);
        expandTabView.setTitle(level, 1);
        // This dialog stays up until the first list response or a failure, which comes after
        // feachCity and message 9.
        UIHelper.showDialogForLoading(Showlist_new_Activity.this,
                "正在加载...", true);
        feachCity();
    }

    private void feachCity() {
        StringRequest stringRequest = new StringRequest(Constants.URL_CITY_NEW,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // org.json getString turns a boolean true into "true", so a string or
                            // a boolean success field both pass this check.
                            if (object.has("success") && object.getString("success").equals("true")) {
                                if (object.has("list")) {
                                    String msg = object.getString("list").toString();
                                    // fastjson parses the "list" text into Province objects, and
                                    // addAll appends them to allCitys.
                                    allCitys.addAll(com.alibaba.fastjson.JSONObject.parseArray(msg, Province.class));
                                    for (int i = 0; i < allCitys.size(); i++) {
                                    }
                                    Message message = new Message();
                                    message.what = 9;
                                    // Posted to the handler and processed later in handleMessage,
                                    // case 9.
                                    handler.sendMessage(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //移除loading
                UIHelper.hideDialogForLoading();
                // The error view sits inside l. Its retry shows the dialog again and repeats
                // feachCity.
                ErrorDialog.showErrorView(Showlist_new_Activity.this, l, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        UIHelper.showDialogForLoading(Showlist_new_Activity.this, "正在加载...", true);
                        feachCity();
                    }

                    @Override
                    public void toFinish() {

                    }
                });
            }
        });
        stringRequest.setTag("city");
        // The timeout starts at 10 000 ms with 3 retries and a backoff multiplier of 2. Volley
        // grows the timeout by itself times the multiplier, so 10 s becomes 30 s, then 90 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2f));
        MyApplication.mQueue.add(stringRequest);
    }


    /**
     * Closes the open dropdown, then renames the tab that shows view. A view not in mViewArray
     * changes no title.
     */
    private void refreshScreen(View view, String value, int position1, int position2) {
        expandTabView.closeView();
        int position = getPositon(view);
        if (position >= 0) {
            expandTabView.setTitle(value, position);
        }
    }

    /**
     * Compares by identity and returns the tab index, or -1 if the view is absent.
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
     * Description:门店列表
     */
    private void feachDate(String longitude, String latitude, final String area_code, final int type) {
        // Loads a first page. show_list is cleared when a successful response arrives, and
        // refilled from it. Only type 0 is passed by the callers here, and for type 0 the offset
        // sent is 0.
        String url = "";
        try {
            // Both branches build the same query, except that type 0 sends the literal type as
            // offset while other types send the offset field.
            if (type == 0) {
                // place, level and q are URL-encoded as UTF-8. Longitude, latitude, area_code and
                // partnersId are inserted as they are.
                url = "https://api.shop-service.example//api/stores_list.json?lon=" + longitude
                        + "&lat=" + latitude + "&offset=" + type + "&area_code="
                        + area_code + "&sortmethod="
                        + URLEncoder.encode(place, "UTF-8") + "&level="
                        + URLEncoder.encode(level, "UTF-8") + "&q="
                        + URLEncoder.encode(q, "UTF-8") + "&partnersId=" + partnersId;
            } else {
                url = "https://api.shop-service.example//api/stores_list.json?"
                        + "lon=" + longitude + "&lat=" + latitude + "&offset="
                        + offset + "&area_code=" + area_code + "&sortmethod="
                        + URLEncoder.encode(place, "UTF-8")
                        + "&level="
                        + URLEncoder.encode(level, "UTF-8") + "&q="
                        + URLEncoder.encode(q, "UTF-8") + "&partnersId=" + partnersId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A two-listener StringRequest is a GET in Volley.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        try {
                            JSONObject object = new JSONObject(arg0);
                            // A missing "success" key throws, and the outer catch then ends the
                            // refresh as failed.
                            if (object.getString("success").equals("true")) {
                                // The list is cleared before parsing, so a failure partway through
                                // leaves only the rows parsed so far.
                                show_list.clear();
                                if (!Tools.isEmpty(object.getString("msg"))) {
                                    JSONArray ja = object.getJSONArray("msg");
                                    // 假如开始的时候一条数据没有的话就直接把上啦刷新置为0
                                    if (1 <= ja.length()
                                            && ja.length() < 20) {
                                        listView.isUP = false;
                                    }
                                    if (ja.length() == 0) {
                                        listView.isUP = false;
                                    }
                                    if (ja.length() >= 20) {
                                        listView.isUP = true;
                                    }
                                    // Each item has its own try, so a bad item is printed and
                                    // skipped while the rest are kept. A missing store_name or
                                    // store_id drops the item.
                                    for (int i = 0; i < ja.length(); i++) {
                                        try {
                                            JSONObject j = ja.getJSONObject(i);
                                            ShopInfo sh = new ShopInfo();
                                            sh.setShopTitle(j.getString("store_name"));
                                            if (j.has("address")) {
                                                // Only plain spaces are removed. replaceAll treats
                                                // the single space as a one-character pattern.
                                                sh.setAddress(j.getString("address").replaceAll(" ", ""));
                                            } else {
                                                sh.setAddress("");
                                            }
                                            if (j.has("order_count")) {
                                                sh.setBuyNum(j.getString("order_count"));
                                            } else {
                                                sh.setBuyNum("0");
                                            }
                                            if (j.has("level")) {
                                                sh.setShopType(j.getString("level"));
                                            } else {
                                                sh.setShopType("洗车店");
                                            }
                                            if (j.has("service_count")) {
                                                sh.setServicenum(j.getString("service_count"));
                                            } else {
                                                sh.setServicenum("0");
                                            }
                                            if (j.has("distance")) {
                                                sh.setDistance(j.getString("distance"));
                                            } else {
                                                sh.setDistance("");
                                            }
                                            if (j.has("avatar_img_url")) {
                                                // The relative image path from the response is
                                                // prefixed with the service host.
                                                sh.setShowImg("http://api.shop-service.example/"
                                                        + j.getString("avatar_img_url"));
                                            } else {
                                                sh.setShowImg("");
                                            }
                                            if (j.has("lon")) {
                                                sh.setLon(j.getString("lon"));
                                            } else {
                                                sh.setLon("");
                                            }
                                            if (j.has("lat")) {
                                                sh.setLat(j.getString("lat"));
                                            } else {
                                                sh.setLat("");
                                            }
                                            if (j.has("special_info")) {
                                                sh.setDiscount(j.getString("special_info"));
                                            } else {
                                                sh.setDiscount("");
                                            }
                                            // contact is preferred. contact2 is used only when
                                            // contact is absent, and an empty string when neither
                                            // exists.
                                            if (j.has("contact")) {
                                                sh.setTel(j.getString("contact"));
                                            } else if (j.has("contact2")) {
                                                sh.setTel(j.getString("contact2"));
                                            } else {
                                                sh.setTel("");
                                            }
                                            if (j.has("washcarprice")) {
                                                sh.setWashcarprice(j.getString("washcarprice"));
                                            } else {
                                                sh.setWashcarprice("");
                                            }
                                            if (j.has("baseprice")) {
                                                sh.setOld_price(j.getString("baseprice"));
                                            } else {
                                                sh.setOld_price("");
                                            }
                                            if (j.has("star_count")) {
                                                // star_count arrives as text and is parsed as a
                                                // float. Non-numeric text throws, and the item is
                                                // dropped.
                                                sh.setStar_count(Float.parseFloat(j.getString("star_count")));
                                            } else {
                                                sh.setStar_count(0);
                                            }
                                            if (j.has("comment_count")) {
                                                sh.setComment_count(j.getString("comment_count"));
                                            } else {
                                                // A missing comment count becomes display text
                                                // rather than a number.
                                                sh.setComment_count("暂无评价");
                                            }
                                            if (j.has("is_vip")) {
                                                sh.setIs_vip(j.getInt("is_vip"));
                                            } else {
                                                sh.setIs_vip(0);
                                            }
                                            if (j.has("level1")) {
                                                sh.setLevel1(j.getString("level1"));
                                            } else {
                                                sh.setLevel1("");
                                            }
                                            if (j.has("stop")) {
                                                sh.setStop(j.getString("stop"));
                                            } else {
                                                sh.setStop("");
                                            }
                                            if (j.has("recommend")) {
                                                sh.setRecommend(j.getString("recommend"));
                                            } else {
                                                sh.setRecommend("");
                                            }
                                            if (j.has("is4s")) {
                                                sh.setIs4s(j.getInt("is4s"));
                                            } else {
                                                sh.setIs4s(0);
                                            }
                                            if (j.has("brandImgUrl")) {
                                                // A value containing "http" is used as it is.
                                                // Otherwise, even an empty one gets the host prefix,
                                                // so "" becomes the bare host path.
                                                if (!TextUtils.isEmpty(j.getString("brandImgUrl")) &&
                                                        j.getString("brandImgUrl").contains("http")) {
                                                    sh.setBrandImgUrl(j.getString("brandImgUrl"));
                                                } else {
                                                    sh.setBrandImgUrl("http://api.shop-service.example/"
                                                            + j.getString("brandImgUrl"));
                                                }
                                            } else {
                                                sh.setBrandImgUrl("");
                                            }
                                            // partners is an array of objects, each giving a
                                            // partners_id string. A missing or empty array stores
                                            // null.
                                            if (j.has("partners")) {
                                                JSONArray ja1 = j.getJSONArray("partners");
                                                if (ja1 != null && ja1.length() != 0) {
                                                    List<String> list = new ArrayList<String>();
                                                    for (int t = 0; t < ja1.length(); t++) {
                                                        list.add(ja1.getJSONObject(t).getString("partners_id"));
                                                    }
                                                    sh.setPartners(list);
                                                } else {
                                                    sh.setPartners(null);
                                                }
                                            } else {
                                                sh.setPartners(null);
                                            }
                                            // store_id is read last, so an item without it is
                                            // dropped after everything else has been parsed.
                                            sh.setShop_id(j.getString("store_id"));
                                            show_list.add(sh);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Message 1 hides the dialog, resets offset to 0 and hands the
                                // refilled list to the adapter.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = show_list;
                                handler.sendMessage(msg);

                            } else {
                                // When success is not "true", the current rows stay and the pull
                                // is ended as failed.
                                UIHelper.hideDialogForLoading();
                                pull.refreshFinish(PullToRefreshLayout.FAIL);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // After a parse error the adapter is handed whatever show_list holds
                            // at that point, which may be empty or partial.
                            adapter.itemadpter(show_list);
                            UIHelper.hideDialogForLoading();
                            pull.refreshFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Ends the pull, hides the dialog and shows a retry view. Retry reloads page 0
                // with the area_code parameter of this call, not the field.
                pull.refreshFinish(PullToRefreshLayout.FAIL);
                //移除loading
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(Showlist_new_Activity.this, l, new ErrorInterface() {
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
        // 设置Tag标签
        stringRequest.setTag("grxx");
        // Same 10 s, 3 retry, factor 2 policy as the city request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2f));
        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * Description:门店列表上啦加载
     */
    private void feachDate_1(String longitude, String latitude, final String area_code) {
        String url = "";
        try {
            // Uses the offset field, which handler case 4 has just raised, with the same query
            // fields as feachDate.
            url = "https://api.shop-service.example//api/stores_list.json?lon=" + longitude
                    + "&lat=" + latitude + "&offset=" + offset
                    + "&area_code=" + area_code + "&sortmethod="
                    + URLEncoder.encode(place, "UTF-8") + "&level="
                    + URLEncoder.encode(level, "UTF-8") + "&q="
                    + URLEncoder.encode(q, "UTF-8") + "&partnersId=" + partnersId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        try {
                            JSONObject object = new JSONObject(arg0);
                            if (object.getString("success").equals("true")) {
                                // Rows are appended to show_list, which is not cleared, so earlier
                                // pages stay above the new ones.
                                if (!Tools.isEmpty(object.getString("msg"))) {
                                    JSONArray ja = object.getJSONArray("msg");
                                    // 假如开始的时候一条数据没有的话就直接把上啦刷新置为0
                                    if (1 <= ja.length()
                                            && ja.length() < 20) {
                                        listView.isUP = false;
                                    }
                                    if (ja.length() == 0) {
                                        listView.isUP = false;
                                    }
                                    // Same field mapping and per-item skipping as in feachDate.
                                    for (int i = 0; i < ja.length(); i++) {
                                        try {
                                            JSONObject j = ja.getJSONObject(i);
                                            ShopInfo sh = new ShopInfo();
                                            sh.setShopTitle(j.getString("store_name"));
                                            if (j.has("address")) {
                                                sh.setAddress(j.getString("address").replaceAll(" ", ""));
                                            } else {
                                                sh.setAddress("");
                                            }
                                            if (j.has("order_count")) {
                                                sh.setBuyNum(j.getString("order_count"));
                                            } else {
                                                sh.setBuyNum("0");
                                            }
                                            if (j.has("level")) {
                                                sh.setShopType(j.getString("level"));
                                            } else {
                                                sh.setShopType("洗车店");
                                            }
                                            if (j.has("service_count")) {
                                                sh.setServicenum(j.getString("service_count"));
                                            } else {
                                                sh.setServicenum("0");
                                            }
                                            if (j.has("distance")) {
                                                sh.setDistance(j.getString("distance"));
                                            } else {
                                                sh.setDistance("");
                                            }
                                            if (j.has("avatar_img_url")) {
                                                sh.setShowImg("http://api.shop-service.example/"
                                                        + j.getString("avatar_img_url"));
                                            } else {
                                                sh.setShowImg("");
                                            }
                                            if (j.has("lon")) {
                                                sh.setLon(j.getString("lon"));
                                            } else {
                                                sh.setLon("");
                                            }
                                            if (j.has("lat")) {
                                                sh.setLat(j.getString("lat"));
                                            } else {
                                                sh.setLat("");
                                            }
                                            if (j.has("special_info")) {
                                                sh.setDiscount(j.getString("special_info"));
                                            } else {
                                                sh.setDiscount("");
                                            }
                                            if (j.has("contact")) {
                                                sh.setTel(j.getString("contact"));
                                            } else if (j.has("contact2")) {
                                                sh.setTel(j.getString("contact2"));
                                            } else {
                                                sh.setTel("");
                                            }
                                            if (j.has("washcarprice")) {
                                                sh.setWashcarprice(j.getString("washcarprice"));
                                            } else {
                                                sh.setWashcarprice("");
                                            }
                                            if (j.has("baseprice")) {
                                                sh.setOld_price(j.getString("baseprice"));
                                            } else {
                                                sh.setOld_price("");
                                            }
                                            if (j.has("star_count")) {
                                                sh.setStar_count(Float.parseFloat(j.getString("star_count")));
                                            } else {
                                                sh.setStar_count(0);
                                            }
                                            if (j.has("comment_count")) {
                                                sh.setComment_count(j.getString("comment_count"));
                                            } else {
                                                sh.setComment_count("暂无评价");
                                            }
                                            if (j.has("is_vip")) {
                                                sh.setIs_vip(j.getInt("is_vip"));
                                            } else {
                                                sh.setIs_vip(0);
                                            }
                                            if (j.has("level1")) {
                                                sh.setLevel1(j.getString("level1"));
                                            } else {
                                                sh.setLevel1("");
                                            }
                                            if (j.has("stop")) {
                                                sh.setStop(j.getString("stop"));
                                            } else {
                                                sh.setStop("");
                                            }
                                            if (j.has("recommend")) {
                                                sh.setRecommend(j.getString("recommend"));
                                            } else {
                                                sh.setRecommend("");
                                            }
                                            if (j.has("is4s")) {
                                                sh.setIs4s(j.getInt("is4s"));
                                            } else {
                                                sh.setIs4s(0);
                                            }
                                            if (j.has("brandImgUrl")) {
                                                if (!TextUtils.isEmpty(j.getString("brandImgUrl")) &&
                                                        j.getString("brandImgUrl").contains("http")) {
                                                    sh.setBrandImgUrl(j.getString("brandImgUrl"));
                                                } else {
                                                    sh.setBrandImgUrl("http://api.shop-service.example/"
                                                            + j.getString("brandImgUrl"));
                                                }
                                            } else {
                                                sh.setBrandImgUrl("");
                                            }
                                            if (j.has("partners")) {
                                                JSONArray ja1 = j.getJSONArray("partners");
                                                if (ja1 != null && ja1.length() != 0) {
                                                    List<String> list = new ArrayList<String>();
                                                    for (int t = 0; t < ja1.length(); t++) {
                                                        list.add(ja1.getJSONObject(t).getString("partners_id"));
                                                    }
                                                    sh.setPartners(list);
                                                } else {
                                                    sh.setPartners(null);
                                                }
                                            } else {
                                                sh.setPartners(null);
                                            }
                                            sh.setShop_id(j.getString("store_id"));
                                            show_list.add(sh);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Message 2 hides the dialog and passes the longer list to the
                                // adapter without touching offset.
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = show_list;
                                handler.sendMessage(msg);

                            } else {
                                // A response without success "true" ends the load-more as failed
                                // and keeps offset at the page just asked for.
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
            public void onErrorResponse(VolleyError volleyError) {
                pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                // The failed page is given back. For example, offset 2 fails and becomes 1; both a
                // retry and the next pull-up raise it to 2 again.
                offset = offset - 1;
                //移除loading
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(Showlist_new_Activity.this, l, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        // Raises offset again before repeating the request with the area_code this
                        // call received.
                        offset = offset + 1;
                        feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                    }

                    @Override
                    public void toFinish() {

                    }
                });
            }
        });
        // 设置Tag标签
        stringRequest.setTag("grxx");
        // Tagged "grxx" like feachDate, with the same timeout and retry policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2f));
        MyApplication.mQueue.add(stringRequest);
    }

}
