/*
 * Shows a pull-to-refresh list of service shops loaded from a store-list JSON API. Three tabs
 * filter it: a city/district tab, a shop-level tab and a sort tab; a search popup adds a keyword.
 * On start it fetches the city tree, and handleMessage message 9 turns that tree into the city
 * filter, picks area_code from Constants.CITY_NAME and CITY_DISTRICT, and loads the first page.
 * Refresh, load-more and the three filters pass codes 3 to 7 to GetLocationInfo.getLocation, and
 * handleMessage routes those codes either to feachDate, which replaces the list, or to
 * feachDate_1, which appends the next page. The shared fields level, place, searchKeyword,
 * area_code and offset make up the query, and the network listeners post message 1 or 2 so the
 * adapter is rebound through the handler.
 */
package com.ixdatec.main.xiche;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

public class Showlist_meirong_Activity extends BaseActivityNoGesture implements View.OnClickListener, Handler.Callback {
    private PullToRefreshLayout pull;
    private PullableListView listView;
    private ShowlistAdapter adapter;
    private List<ShopInfo> show_list;
    /**
     * Created with this activity as its Handler.Callback, so every message sent to it, whether
     * from the Volley listeners or by code passed to GetLocationInfo, ends up in handleMessage.
     */
    Handler handler = new Handler(this);
    private boolean scrollFlag = false;// 标记是否滑动
    /**
     * Example: a firstVisibleItem of 3 followed by 5 shows to_top, and 5 followed by 2 hides it.
     * Equal values return early and keep the stored position.
     */
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    private LinearLayout scroll;
    private LinearLayout errorContainer;
    /**
     * Page index that feachDate_1 sends as offset. Message 4 raises it before each load-more,
     * message 1 resets it to 0, and a failed load-more lowers it again. Example: after a refresh
     * it is 0, so two load-mores ask for offset 1 and then 2.
     */
    private int offset = 0;
    /**
     * Shop level, read from the server_name extra. It becomes the second tab's title and is sent
     * URL-encoded as the level parameter; picking a row in the grade filter overwrites it.
     */
    String level = "";
    /**
     * Sent as the q parameter. The search popup sets it, and both the popup's hide button and a
     * pull-down refresh set it back to empty.
     */
    String searchKeyword = "";
    /**
     * Sort method, sent as sortmethod. It starts equal to the first and default sort option and
     * changes when the sort filter reports a pick.
     */
    String place = "附近优先";
    /**
     * Only used as the first tab's title in initData; message 9 later sets the tabs' titles from
     * Constants.CITY_NAME instead.
     */
    String city = "武汉市";
    private LinearLayout show_search;
    private ClearEditText search_text;
    private ExpandMenuView expandTabView;
    /**
     * One PopupWindow is made in initListView and reused by every search tap; each tap only swaps
     * its content view.
     */
    private PopupWindow pop = null;
    private DoubleListFilterView cityFilterView;
    private SingleListFilterView gradFilterView;
    private SingleListFilterView sortFilterView;
    /**
     * Tab views in tab order: city at 0, grade at 1, sort at 2. getPositon searches this list to
     * find which tab title to change, and it stays null until message 9 builds it.
     */
    private ArrayList<View> mViewArray;
    /**
     * Maps a province index to that province's county list, or to null when the province has no
     * countys. Message 9 fills it for the city filter's second column.
     */
    private SparseArray<List<City_ShaiXuan>> children;
    /**
     * Initial tab titles, kept in the same order as mViewArray.
     */
    private ArrayList<String> mTextArray;
    private ImageView sousuo_kuang;
    /**
     * Area sent as area_code. It holds a province or county code chosen by message 9, onEvent or
     * the city filter. It is -1 when no province name equals Constants.CITY_NAME.
     */
    private String area_code = "";
    private ImageView xiche_back;
    private TextView text;
    /**
     * Province tree filled by feachCity. initData creates it, so it is null until initData has
     * run.
     */
    private List<Province> allCitys;
    private ImageView to_top;
    /**
     * Taken from the name extra and only passed on to Service_new_Activity as name_type.
     */
    private String name_type = "";
    /**
     * Rows for the city filter's first column, rebuilt by message 9 in the same order as allCitys.
     */
    private ArrayList<Province> superItemDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.show_list_dd_new);
        // initListView must run first: it reads level from the intent and finds expandTabView, and
        // initData uses both when it builds the grade filter and the tab titles.
        initListView();
        initData();
    }

    /**
     * EventBus接收消息
     */
    public void onEvent(CityEvent event) {
        // A named city is left alone: the one poster, Home_Fragment, sends Constants.CITY_NAME,
        // which message 9 already uses and which ends in "市" already.
        if (Tools.isEmpty(event.getMsg())) {
            Constants.CITY_NAME = event.getMsg() + "市";
            // Until message 9 has built the city filter, message 9 picks up the new name.
            if (cityFilterView == null) {
                return;
            }
            // The new city becomes tab 0's title before the area search runs.
            expandTabView.setTitle(Constants.CITY_NAME, 0);
            int cityPosition_1 = 0;
            int cityPosition_2 = 0;
            boolean node_xingzheng = false;
            // Does the same search as message 9 but keeps the existing filter. A province named
            // CITY_NAME gives its code, and then a county in it named CITY_DISTRICT overrides that
            // code. In any other province, a county named CITY_NAME gives its code. The loop never
            // stops early, so the last match wins.
            for (int i = 0; i < allCitys.size(); i++) {
                if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                    node_xingzheng = true;
                    area_code = allCitys.get(i).getArea_code();
                    cityPosition_1 = i;
                }
                List<City_ShaiXuan> countys = allCitys.get(i).getCountys();
                // countys may be null, and the check in the loop condition skips such a province
                // without failing.
                for (int j = 0; countys != null && j < countys.size(); j++) {
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        if (Constants.CITY_DISTRICT.equals(countys.get(j).getArea_name())) {
                            area_code = countys.get(j).getArea_code();
                            cityPosition_2 = j;
                        }
                    } else if (Constants.CITY_NAME.equals(countys.get(j).getArea_name())) {
                        area_code = countys.get(j).getArea_code();
                        cityPosition_2 = j;
                    }
                }
            }
            // With no province match, area_code becomes -1 even if a county matched, while
            // cityPosition_2 keeps that county's index.
            if (!node_xingzheng) {
                area_code = "-1";
            }
            // Moves the filter's selection to the row pair found above; both indexes stay 0 when
            // nothing matched.
            cityFilterView.setDefSelected_2(cityPosition_1,cityPosition_2);
            UIHelper.showDialogForLoading(Showlist_meirong_Activity.this,
                    "正在加载...", true);
            // Loads the first page right away with the new area_code, without a location call.
            feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回页面
            case R.id.xiche_back:
                finish();
                break;
            // 搜索
            case R.id.sousuo_kuang:
                // A fresh popup view is inflated on each tap and set into the single pop window,
                // so the listeners below always belong to the view that is showing.
                LayoutInflater mLayoutInflater = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popview = mLayoutInflater.inflate(
                        R.layout.sousuo_item_popupwindows, null);
                LinearLayout parent = (LinearLayout) popview
                        .findViewById(R.id.parent_gender);
                Resources resources = this.getResources();
                // The background is a bitmap read through ReadBitmap, wrapped with this activity's
                // resources.
                BitmapDrawable bd = new BitmapDrawable(resources,
                        ReadBitmap.readBitMap(this, R.drawable.beijing_heise));
                parent.setBackgroundDrawable(bd);
                TextView hide_search = (TextView) popview
                        .findViewById(R.id.hide_search);
                hide_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed and the keyword cleared only while it is showing, so
                        // later pages are loaded without the keyword.
                        if (pop.isShowing()) {
                            pop.dismiss();
                            searchKeyword = "";
                        }
                    }
                });
                final EditText seach_text = (EditText) popview
                        .findViewById(R.id.seach_text);
                seach_text.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the ACTION_DOWN of KEYCODE_ENTER starts a search, so one Enter
                        // press searches once and the matching ACTION_UP does nothing.
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Hiding the keyboard is wrapped in its own try, so a failure there
                            // does not stop the search that follows.
                            try {
                                InputMethodManager imm = (InputMethodManager) Showlist_meirong_Activity.this
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(seach_text.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            searchKeyword = seach_text.getText().toString();
                            pop.dismiss();
                            UIHelper.showDialogForLoading(
                                    Showlist_meirong_Activity.this,
                                    "正在加载...", true);
                            // A keyword search passes an empty area_code instead of the current
                            // one. The keyword stays for the next pages until a pull-down refresh.
                            feachDate(Constants.LONGITUDE, Constants.LATITUDE, "", 0);
                            // Returns false even after a search, so the key event is not consumed.
                            return false;
                        }
                        return false;
                    }
                });
                // 设置自定义菜单的布局
                pop.setContentView(popview);
                // The popup opens as a drop-down under the title text view.
                pop.showAsDropDown(text);
                break;
            // 点击回到顶部的按钮
            case R.id.to_top:
                // Scrolls smoothly to the first row. The scroll listener then hides to_top once
                // the first visible position is 0.
                listView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UIHelper.hideDialogForLoading();
        // These tags match the requests: feachCity uses city, and feachDate and feachDate_1 use
        // grxx. Volley does not deliver a cancelled request, so its listeners never touch a
        // destroyed activity.
        MyApplication.mQueue.cancelAll("city");
        MyApplication.mQueue.cancelAll("grxx");
        // Pairs with registerSticky in initListView, so CityEvent posts stop reaching this
        // activity once it is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 1 comes from feachDate and code 2 from feachDate_1, both carrying the parsed shops.
        // Codes 3 to 7 are the codes given to GetLocationInfo.getLocation by refresh, load-more
        // and the three filters. Code 9 is sent by feachCity once the city list is stored.
        switch (msg.what) {
            case 1:
                // Offset returns to 0, so the next load more asks for offset 1.
                offset = 0;
                UIHelper.hideDialogForLoading();
                List<ShopInfo> result = (List<ShopInfo>) msg.obj;
                // result is show_list itself, so the adapter is handed the list that feachDate has
                // just cleared and refilled.
                adapter.itemadpter(result);
                // 下拉刷新操作
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;
            case 2:
                UIHelper.hideDialogForLoading();
                List<ShopInfo> result1 = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(result1);
                // 上拉加载操作
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                break;
            case 3:
                // Code 3, from the pull-down refresh: reloads the first page with the current
                // filters, and onRefresh has already dropped the keyword.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 4:
                // Code 4, from load-more: the page index goes up before the request, and
                // feachDate_1 lowers it again on a network error.
                offset++;
                feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                break;
            case 5:
                // Code 5, from the city filter: its listener has already stored the picked code in
                // area_code.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 6:
                // Code 6, from the grade filter: level already holds the picked value.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 7:
                // Code 7, from the sort filter: place already holds the picked sort method.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 8:
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            case 9:
                boolean node_xingzheng = false;
                boolean node_shangquans = false;
                int cityPosition_1 = 0;
                int cityPosition_2 = 0;
                // Both collections are rebuilt from scratch on each message 9, so the filter gets
                // fresh rows rather than lists that keep growing.
                superItemDatas = new ArrayList<Province>();
                children = new SparseArray<List<City_ShaiXuan>>();
                for (int i = 0; i < allCitys.size(); i++) {
                    superItemDatas.add(allCitys.get(i));
                    // 判断当前选择的是否包括城市
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        area_code = allCitys.get(i).getArea_code();
                        node_xingzheng = true;
                        cityPosition_1 = i;
                    }
                    List<City_ShaiXuan> countys = allCitys.get(i).getCountys();
                    List<City_ShaiXuan> temp = new ArrayList<City_ShaiXuan>();
                    // children keeps one entry for every province index, null when there are no
                    // countys, so row i of the first column always finds its counties at key i.
                    if (countys == null || countys.size() == 0) {
                        children.put(i, null);
                    } else {
                        for (int j = 0; j < countys.size(); j++) {
                            // Example: if CITY_NAME equals the name of province 2 and
                            // CITY_DISTRICT equals the name of its county 4, area_code ends as
                            // county 4's code, the positions are 2 and 4, and node_shangquans
                            // makes the tab show the district.
                            if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                                if (Constants.CITY_DISTRICT.equals(countys.get(j).getArea_name())) {
                                    area_code = countys.get(j).getArea_code();
                                    node_shangquans = true;
                                    cityPosition_2 = j;
                                }
                            } else if (Constants.CITY_NAME.equals(countys.get(j).getArea_name())) {
                                area_code = countys.get(j).getArea_code();
                                cityPosition_2 = j;
                            }
                            temp.add(countys.get(j));
                        }
                        children.put(i, temp);
                    }
                }

                // When no province name equals CITY_NAME, -1 is sent to the server as area_code.
                if (!node_xingzheng) {
                    area_code = "-1";
                }

                // The filter is built here rather than in initData because its rows come from the
                // fetched allCitys; the two positions preselect the rows matched above.
                cityFilterView = new DoubleListFilterView(this, "城市筛选",
                        superItemDatas, children,cityPosition_1,cityPosition_2);
                cityFilterView
                        .setOnSelectListener(new DoubleListFilterView.OnSelectListener() {
                            @Override
                            public void getValue(String distance, int index1,
                                                 int index2, String code) {
                                // The tab title takes the picked text and area_code takes the
                                // picked code. The location call with code 5 then leads to a
                                // first-page load that uses that code.
                                refreshScreen(cityFilterView, distance,
                                        index1, index2);
                                area_code = code;
                                GetLocationInfo gl = new GetLocationInfo();
                                gl.getLocation(Showlist_meirong_Activity.this,
                                        handler, 5);
                            }
                        });
                // This order fixes the tab indexes that getPositon and the title list rely on.
                // gradFilterView and sortFilterView already exist here because initData built them
                // before it called feachCity.
                mViewArray = new ArrayList<View>();
                mViewArray.add(cityFilterView);
                mViewArray.add(gradFilterView);
                mViewArray.add(sortFilterView);
                mTextArray = new ArrayList<String>();
                // The first title is the district when one matched. Otherwise it is CITY_NAME or
                // the default city, as Tools.isEmpty decides.
                if(node_shangquans){
                    mTextArray.add(Constants.CITY_DISTRICT);
                }else{
                    if (Tools.isEmpty(Constants.CITY_NAME)) {
                        mTextArray.add("武汉市");
                    } else {
                        mTextArray.add(Constants.CITY_NAME);
                    }
                }
                mTextArray.add(level);
                mTextArray.add("附近优先");
                // Clears the tab container before setValue fills it with the new titles and views.
                expandTabView.removeAllViews();
                expandTabView.setValue(mTextArray, mViewArray);
                // First list load after the city tree is in place, using the area_code found
                // above.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            default:
                break;
        }
        return false;
    }

    private void initListView() {
        // Both extras are optional: without them level and name_type stay empty, and an empty name
        // also leaves the keyword parameter out of the list URLs.
        if (getIntent().hasExtra("server_name")) {
            level = getIntent().getStringExtra("server_name");
        }
        if (getIntent().getStringExtra("name") != null) {
            name_type = getIntent().getStringExtra("name");
            System.out.println("name_type111:" + name_type);
        }
        // Registered before initData has created allCitys. A sticky CityEvent delivered here meets
        // a null cityFilterView, so onEvent returns before it reaches the city list.
        EventBus.getDefault().registerSticky(this);
        // Starts in car-wash mode; the grade filter sets the flag to 0 for any level other than
        // 洗车门店.
        Constants.xiche_flag = 1;
        xiche_back = (ImageView) findViewById(R.id.xiche_back);
        text = (TextView) findViewById(R.id.text);
        xiche_back.setOnClickListener(this);
        scroll = (LinearLayout) findViewById(R.id.scroll);
        errorContainer = (LinearLayout) findViewById(R.id.l);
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
        // The adapter is given the same show_list object that the request listeners fill, along
        // with the shop_id extra.
        adapter = new ShowlistAdapter(show_list, this, getIntent()
                .getStringExtra("shop_id"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // 判断按钮是否快速点击

                if (!Tools.isFastClick_two()) {
                    if (Tools.isNetworkAvailable(Showlist_meirong_Activity.this)) {
                        Intent intent = new Intent(
                                Showlist_meirong_Activity.this,
                                Service_new_Activity.class);
                        // Every value is read from show_list at the tapped position, so the list
                        // must match the rows the adapter shows.
                        intent.putExtra("shop_id", show_list.get(position)
                                .getShop_id());
                        intent.putExtra("shop_title", show_list.get(position)
                                .getShopTitle());
                        intent.putExtra("shop_lon", show_list.get(position)
                                .getLon());
                        intent.putExtra("shop_lat", show_list.get(position)
                                .getLat());
                        intent.putExtra("shop_distance", show_list.get(position)
                                .getDistance());
                        intent.putExtra("shop_buynum", show_list.get(position)
                                .getBuyNum());
                        intent.putExtra("shop_starnum", show_list.get(position)
                                .getStar_count());
                        intent.putExtra("shop_commentnum", show_list
                                .get(position).getComment_count());
                        intent.putExtra("shop_isVip", show_list.get(position)
                                .getIs_vip());
                        intent.putExtra("shop_type", show_list.get(position)
                                .getShopType());
                        intent.putExtra("shop_img", show_list.get(position)
                                .getShowImg());
                        intent.putExtra("name_type", name_type);
                        intent.putExtra("is4s", show_list.get(position)
                                .getIs4s());
                        intent.putExtra("brandImgUrl",
                                show_list.get(position).getBrandImgUrl());

                        // toUpperCase lets a lowercase 4s店 match too. The app-wide map gets 1 for
                        // a 4S shop and 2 for any other type.
                        if (show_list.get(position).getShopType().toUpperCase()
                                .equals("4S店")) {
                            MyApplication.getInstance().getMap()
                                    .put("shop_type", "1");
                        } else {
                            MyApplication.getInstance().getMap()
                                    .put("shop_type", "2");
                        }

                        startActivity(intent);

                    } else {
                        MyToast.replaceToast(Showlist_meirong_Activity.this,
                                "请连接网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // listview的滚动事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // The two checks run in this order, so at the top, where the first visible
                        // position is 0, the button ends hidden even if row 5 is on screen.
                        if (listView.getLastVisiblePosition() >= 5) {
                            to_top.setVisibility(View.VISIBLE);
                        }
                        if (listView.getFirstVisiblePosition() == 0) {
                            to_top.setVisibility(View.GONE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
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
                // The button is only changed while the list is being dragged and when its bottom
                // edge, as ScreenUtil measures it, reaches the screen height.
                if (scrollFlag
                        && ScreenUtil.getScreenViewBottomHeight(listView) >= ScreenUtil
                        .getScreenHeight(Showlist_meirong_Activity.this)) {
                    if (firstVisibleItem > lastVisibleItemPosition) {// 如果滚动的位置大于上次的位置，说明上方的
                        to_top.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {
                        to_top.setVisibility(View.GONE);
                    } else {
                        // The first visible item is the same as last time, so nothing changes and
                        // the stored position is kept.
                        return;
                    }
                    // 两次位置交换
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });
        pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                // A pull-down drops the search keyword. Load-more keeps it, so further pages match
                // the same search.
                searchKeyword = "";
                UIHelper.showDialogForLoading(Showlist_meirong_Activity.this, "正在加载...", true);
                GetLocationInfo gl = new GetLocationInfo();
                // Code 3 leads handleMessage to reload the first page.
                gl.getLocation(Showlist_meirong_Activity.this, handler, 3);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                UIHelper.showDialogForLoading(Showlist_meirong_Activity.this, "正在加载...", true);
                GetLocationInfo gl = new GetLocationInfo();
                // Code 4 leads handleMessage to raise offset and fetch the next page.
                gl.getLocation(Showlist_meirong_Activity.this, handler, 4);
            }
        });
        pop = new PopupWindow(this);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 点击自定义外部的区域时，把popu隐藏
        pop.setBackgroundDrawable(new BitmapDrawable());
        // The popup is focusable so the search EditText inside it can take keyboard input.
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
    }

    private void initData() {
        // Must exist before feachCity adds the fetched provinces to it.
        allCitys = new ArrayList<Province>();
        // 初始化控件
        List<String> gradItemDatas = new ArrayList<String>();
        // The grade filter offers only the level from the intent, with that level preselected.
        gradItemDatas.add(level);
        gradFilterView = new SingleListFilterView(this, gradItemDatas, level);

        gradFilterView
                .setOnSelectListener(new SingleListFilterView.OnSelectListener() {
                    @Override
                    public void getValue(String value, int index) {
                        refreshScreen(gradFilterView, value, -1, index);
                        // Any value other than 洗车门店 switches Constants.xiche_flag to 0.
                        if (value.equals("洗车门店")) {
                            Constants.xiche_flag = 1;
                        } else {
                            Constants.xiche_flag = 0;
                        }
                        // level changes only after the title update. The location call with code 6
                        // then loads the first page with the new level.
                        level = value;
                        UIHelper.showDialogForLoading(
                                Showlist_meirong_Activity.this, "正在加载...", true);
                        GetLocationInfo gl = new GetLocationInfo();
                        gl.getLocation(Showlist_meirong_Activity.this, handler,
                                6);
                    }
                });
        // 初始化控件

        List<String> sortItemDatas = new ArrayList<String>();
        // Three sort options. The first one, 附近优先, is also the preselected value and the initial
        // place.
        sortItemDatas.add("附近优先");
        sortItemDatas.add("人气优先");
        sortItemDatas.add("评价优先");
        sortFilterView = new SingleListFilterView(this, sortItemDatas, "附近优先");
        // 当前选择的筛选的排序
        sortFilterView
                .setOnSelectListener(new SingleListFilterView.OnSelectListener() {
                    @Override
                    public void getValue(String value, int index) {
                        refreshScreen(sortFilterView, value, -1, index);
                        place = value;
                        UIHelper.showDialogForLoading(
                                Showlist_meirong_Activity.this, "正在加载...", true);
                        GetLocationInfo gl = new GetLocationInfo();
                        gl.getLocation(Showlist_meirong_Activity.this, handler,
                                7);
                    }
                });

        expandTabView
                .setOnButtonClickListener(new ExpandMenuView.OnButtonClickListener() {
                    @Override
                    public void onClick(int selectPosition, boolean isChecked) {
                        // Tab 0 is the city tab, and opening it calls setDefSelected_1 on the city
                        // filter.
                        switch (selectPosition) {
                            case 0:
                                cityFilterView.setDefSelected_1();
                                break;
                            default:
                                break;
                        }
                    }
                });
        // Default titles for the three tabs, in the same order as mViewArray.
        ArrayList<String> moren = new ArrayList<String>();
        moren.add("武汉市");
        moren.add(level);
        moren.add("附近优先");
        expandTabView.setValue_moren(moren);
        expandTabView.setTitle(city, 0);
        expandTabView.setTitle(level, 1);
        // This loading dialog is hidden by message 1 after the first list load, or by feachCity's
        // error listener.
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        feachCity();
    }

    // 获取城市数据
    private void feachCity() {
        StringRequest req = new StringRequest(Constants.URL_CITY_NEW,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        try {
                            JSONObject object = new JSONObject(arg0);
                            // Provinces are stored only when success is the string true and list
                            // is present; only then is message 9 sent and the city filter built.
                            if (object.has("success")) {
                                if (object.getString("success").equals("true")) {
                                    if (object.has("list")) {
                                        String result = object.getString("list")
                                                .toString();
                                        allCitys.addAll(com.alibaba.fastjson.JSONObject.parseArray(result, Province.class));
                                        for (int i = 0; i < allCitys.size(); i++) {
                                        }
                                        // 更新门店列表信息
                                        Message m = new Message();
                                        // The filter and the first list load are built in
                                        // handleMessage, from the allCitys just filled.
                                        m.what = 9;
                                        handler.sendMessage(m);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(
                        Showlist_meirong_Activity.this,
                        errorContainer,
                        new ErrorInterface() {
                            @Override
                            public void toLoadAgain() {
                                UIHelper.showDialogForLoading(
                                        Showlist_meirong_Activity.this,
                                        "正在加载...", true);
                            }

                            @Override
                            public void toFinish() {

                            }
                        });
            }
        });
        // This tag lets onDestroy cancel the request.
        req.setTag("city");
        // The timeout starts at 10 s with up to 3 retries. Volley adds timeout times 2 before each
        // retry, so the tries wait 10 s, 30 s, 90 s and 270 s.
        req.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2.0F));
        MyApplication.mQueue.add(req);
    }

    private void refreshScreen(View popupwindows, String showText, int index1,
                               int index2) {
        // Closes the open filter panel first, then renames only the tab that owns the given view.
        expandTabView.closeView();
        int position = getPositon(popupwindows);
        if (position >= 0) {
            expandTabView.setTitle(showText, position);
        }
    }

    /**
     * Compares by identity against mViewArray. It returns -1 when the view is not one of the tabs,
     * and refreshScreen then leaves every title as it is.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The area_code parameter shadows the field, so both the query and the error retry use the
     * value passed in, such as the empty code from a keyword search.
     */
    private void feachDate(final String lon, final String lat,
                           final String area_code, int flag) {
        String url = "";
        // show_list is cleared when a successful answer arrives and refilled from it, so a failed
        // request leaves the shown shops as they were. feachDate_1 does not clear it, so its pages
        // append.
        try {
            // A keyword parameter is added only when the intent carries a name. flag decides
            // whether offset is taken from the field or from flag itself; with flag 0 the query
            // asks for offset=0, the first page.
            if (Tools.isEmpty(getIntent().getStringExtra("name"))) {
                if (flag != 0) {
                    // lon, lat and area_code are joined as they are, while place, level,
                    // searchKeyword and the name extra are URL-encoded as UTF-8, so Chinese text
                    // such as the sort option travels percent-encoded.
                    url = "https://api.shop-service.example//api/stores_list.json?lon=" + lon + "&lat="
                            + lat + "&offset=" + offset
                            + "&area_code=" + area_code
                            + "&sortmethod=" + URLEncoder.encode(place, "UTF-8")
                            + "&level=" + URLEncoder.encode(level, "UTF-8")
                            + "&q=" + URLEncoder.encode(searchKeyword, "UTF-8");

                } else {
                    url = "https://api.shop-service.example//api/stores_list.json?lon=" + lon + "&lat="
                            + lat + "&offset=" + flag
                            + "&area_code=" + area_code
                            + "&sortmethod=" + URLEncoder.encode(place, "UTF-8")
                            + "&level=" + URLEncoder.encode(level, "UTF-8")
                            + "&q=" + URLEncoder.encode(searchKeyword, "UTF-8");
                }
            } else {
                if (flag != 0) {
                    url = "https://api.shop-service.example//api/stores_list.json?lon=" + lon + "&lat="
                            + lat + "&offset=" + offset
                            + "&area_code=" + area_code
                            + "&sortmethod=" + URLEncoder.encode(place, "UTF-8")
                            + "&level=" + URLEncoder.encode(level, "UTF-8")
                            + "&q=" + URLEncoder.encode(searchKeyword, "UTF-8") + "&keyword="
                            + URLEncoder.encode(getIntent().getStringExtra("name"), "UTF-8");
                } else {
                    url = "https://api.shop-service.example//api/stores_list.json?lon=" + lon + "&lat="
                            + lat + "&offset=" + flag
                            + "&area_code=" + area_code
                            + "&sortmethod=" + URLEncoder.encode(place, "UTF-8")
                            + "&level=" + URLEncoder.encode(level, "UTF-8")
                            + "&q=" + URLEncoder.encode(searchKeyword, "UTF-8") + "&keyword="
                            + URLEncoder.encode(getIntent().getStringExtra("name"), "UTF-8");
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        StringRequest req = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject object = new JSONObject(arg0);
                    // A missing success key throws, and the outer catch then marks the refresh as
                    // failed.
                    if (object.getString("success").equals("true")) {
                        show_list.clear();
                        if (!Tools.isEmpty(object.getString("msg"))) {
                            JSONArray array = object.getJSONArray("msg");
                            for (int i = 0; i < array.length(); i++) {
                                // Each shop is parsed in its own try. One bad entry, such as a
                                // non-numeric star_count or a missing store_name or store_id, is
                                // skipped and the rest are kept.
                                try {
                                    JSONObject object2 = array
                                            .getJSONObject(i);
                                    ShopInfo info = new ShopInfo();
                                    info.setShopTitle(object2
                                            .getString("store_name"));
                                    if (object2.has("address")) {
                                        // All spaces are removed from the address.
                                        info.setAddress(object2.getString("address").
                                                replaceAll(" ", ""));
                                    } else {
                                        info.setAddress("");
                                    }
                                    if (object2.has("order_count")) {
                                        info.setBuyNum(object2
                                                .getString("order_count"));
                                    } else {
                                        info.setBuyNum("0");
                                    }
                                    if (object2.has("level")) {
                                        info.setShopType(object2
                                                .getString("level"));
                                    } else {
                                        // A shop without a level field is given the car-wash type.
                                        info.setShopType("洗车店");
                                    }
                                    if (object2.has("service_count")) {
                                        info.setServicenum(object2
                                                .getString("service_count"));
                                    } else {
                                        info.setServicenum("0");
                                    }
                                    if (object2.has("distance")) {
                                        info.setDistance(object2
                                                .getString("distance"));
                                    } else {
                                        info.setDistance("");
                                    }
                                    if (object2.has("avatar_img_url")) {
                                        // The avatar path is always put after the image host, with
                                        // no check for a full URL.
                                        info.setShowImg("http://api.shop-service.example/"
                                                + object2.getString("avatar_img_url"));
                                    } else {
                                        info.setShowImg("");
                                    }
                                    if (object2.has("lon")) {
                                        info.setLon(object2.getString("lon"));
                                    } else {
                                        info.setLon("");
                                    }
                                    if (object2.has("lat")) {
                                        info.setLat(object2.getString("lat"));
                                    } else {
                                        info.setLat("");
                                    }
                                    // contact is used first, then contact2, and an empty string
                                    // when neither is present.
                                    if (object2.has("contact")) {
                                        info.setTel(object2.getString("contact"));
                                    } else if (object2.has("contact2")) {
                                        info.setTel(object2.getString("contact2"));
                                    } else {
                                        info.setTel("");
                                    }
                                    if (object2.has("washcarprice")) {
                                        info.setWashcarprice(object2.getString("washcarprice"));
                                    } else {
                                        info.setWashcarprice("");
                                    }
                                    if (object2.has("baseprice")) {
                                        info.setOld_price(object2.getString("baseprice"));
                                    } else {
                                        info.setOld_price("");
                                    }
                                    if (object2.has("star_count")) {
                                        info.setStar_count(Float.parseFloat(object2.getString("star_count")));
                                    } else {
                                        info.setStar_count(0f);
                                    }
                                    if (object2.has("comment_count")) {
                                        info.setComment_count(object2.getString("comment_count"));
                                    } else {
                                        // Without comment_count, the text 暂无评价 is stored in place
                                        // of a count.
                                        info.setComment_count("暂无评价");
                                    }
                                    if (object2.has("is_vip")) {
                                        info.setIs_vip(object2.getInt("is_vip"));
                                    } else {
                                        info.setIs_vip(0);
                                    }
                                    if (object2.has("is4s")) {
                                        info.setIs4s(object2.getInt("is4s"));
                                    } else {
                                        info.setIs4s(0);
                                    }
                                    if (object2.has("brandImgUrl")) {
                                        // A brand URL that is empty or lacks http gets the host
                                        // prefix; img/a.png, for example, becomes the host
                                        // followed by img/a.png. A value that already contains
                                        // http is kept as it is.
                                        if (TextUtils.isEmpty(object2.getString("brandImgUrl")) || !object2.getString("brandImgUrl").contains("http")) {
                                            info.setBrandImgUrl("http://api.shop-service.example/" + object2.getString("brandImgUrl"));
                                        } else {
                                            info.setBrandImgUrl(object2.getString("brandImgUrl"));
                                        }
                                    } else {
                                        info.setBrandImgUrl("");
                                    }
                                    if (object2.has("level1")) {
                                        info.setLevel1(object2.getString("level1"));
                                    } else {
                                        info.setLevel1("");
                                    }
                                    if (object2.has("stop")) {
                                        info.setStop(object2.getString("stop"));
                                    } else {
                                        info.setStop("");
                                    }
                                    if (object2.has("recommend")) {
                                        info.setRecommend(object2.getString("recommend"));
                                    } else {
                                        info.setRecommend("");
                                    }
                                    // store_id is read last, so a shop without it is dropped even
                                    // though its other fields were already set.
                                    info.setShop_id(object2.getString("store_id"));
                                    show_list.add(info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // show_list travels as msg.obj, and message 1 resets offset and binds the
                        // list.
                        Message m = new Message();
                        m.what = 1;
                        m.obj = show_list;
                        handler.sendMessage(m);
                    } else {
                        // A success value other than true ends the pull-down as failed and keeps
                        // whatever show_list holds at that point.
                        UIHelper.hideDialogForLoading();
                        pull.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // show_list may by now be cleared or partly refilled, depending on where
                    // parsing stopped, and the adapter is given it as it stands.
                    adapter.itemadpter(show_list);
                    UIHelper.hideDialogForLoading();
                    pull.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // 刷新失败
                pull.refreshFinish(PullToRefreshLayout.FAIL);
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(
                        Showlist_meirong_Activity.this,
                        errorContainer,
                        new ErrorInterface() {
                            @Override
                            public void toLoadAgain() {
                                // The retry uses the same area_code as the failed request, because
                                // it is the captured parameter rather than the field.
                                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                            }

                            @Override
                            public void toFinish() {

                            }
                        });
            }
        });
        // The same tag as feachDate_1, so onDestroy cancels both kinds of list request together.
        req.setTag("grxx");
        req.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2.0F));
        MyApplication.mQueue.add(req);
    }


    /**
     * Fetches the next page: it always sends the offset field, which message 4 has already raised,
     * and appends the parsed shops to show_list without clearing it.
     */
    private void feachDate_1(final String lon, final String lat, final String area_code) {
        String url = "";
        try {
            if (Tools.isEmpty(getIntent().getStringExtra("name"))) {
                url = "https://api.shop-service.example//api/stores_list.json?lon=" + lon + "&lat="
                        + lat + "&offset=" + offset + "&area_code=" + area_code
                        + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") + "&level="
                        + URLEncoder.encode(level, "UTF-8") + "&q=" + URLEncoder.encode(searchKeyword, "UTF-8");
            } else {
                url = "https://api.shop-service.example//api/stores_list.json?lon=" + lon + "&lat="
                        + lat + "&offset=" + offset + "&area_code=" + area_code
                        + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") + "&level="
                        + URLEncoder.encode(level, "UTF-8") + "&q=" + URLEncoder.encode(searchKeyword, "UTF-8") + "&keyword="
                        + URLEncoder.encode(getIntent().getStringExtra("name"), "UTF-8");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        StringRequest req = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject object = new JSONObject(arg0);
                    if (object.getString("success").equals("true")) {
                        // Same parsing as feachDate, except that nothing is cleared, so a page
                        // with no shops leaves the list unchanged.
                        if (!Tools.isEmpty(object.getString("msg"))) {
                            JSONArray array = object.getJSONArray("msg");
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject object2 = array
                                            .getJSONObject(i);
                                    ShopInfo info = new ShopInfo();
                                    info.setShopTitle(object2
                                            .getString("store_name"));
                                    if (object2.has("address")) {
                                        info.setAddress(object2.getString("address").
                                                replaceAll(" ", ""));
                                    } else {
                                        info.setAddress("");
                                    }
                                    if (object2.has("order_count")) {
                                        info.setBuyNum(object2
                                                .getString("order_count"));
                                    } else {
                                        info.setBuyNum("0");
                                    }
                                    if (object2.has("level")) {
                                        info.setShopType(object2
                                                .getString("level"));
                                    } else {
                                        info.setShopType("洗车店");
                                    }
                                    if (object2.has("service_count")) {
                                        info.setServicenum(object2
                                                .getString("service_count"));
                                    } else {
                                        info.setServicenum("0");
                                    }
                                    if (object2.has("distance")) {
                                        info.setDistance(object2
                                                .getString("distance"));
                                    } else {
                                        info.setDistance("");
                                    }
                                    if (object2.has("avatar_img_url")) {
                                        info.setShowImg("http://api.shop-service.example/"
                                                + object2.getString("avatar_img_url"));
                                    } else {
                                        info.setShowImg("");
                                    }
                                    if (object2.has("lon")) {
                                        info.setLon(object2.getString("lon"));
                                    } else {
                                        info.setLon("");
                                    }
                                    if (object2.has("lat")) {
                                        info.setLat(object2.getString("lat"));
                                    } else {
                                        info.setLat("");
                                    }
                                    if (object2.has("contact")) {
                                        info.setTel(object2.getString("contact"));
                                    } else if (object2.has("contact2")) {
                                        info.setTel(object2.getString("contact2"));
                                    } else {
                                        info.setTel("");
                                    }
                                    if (object2.has("washcarprice")) {
                                        info.setWashcarprice(object2.getString("washcarprice"));
                                    } else {
                                        info.setWashcarprice("");
                                    }
                                    if (object2.has("baseprice")) {
                                        info.setOld_price(object2.getString("baseprice"));
                                    } else {
                                        info.setOld_price("");
                                    }
                                    if (object2.has("star_count")) {
                                        info.setStar_count(Float.parseFloat(object2.getString("star_count")));
                                    } else {
                                        info.setStar_count(0f);
                                    }
                                    if (object2.has("comment_count")) {
                                        info.setComment_count(object2.getString("comment_count"));
                                    } else {
                                        info.setComment_count("暂无评价");
                                    }
                                    if (object2.has("is_vip")) {
                                        info.setIs_vip(object2.getInt("is_vip"));
                                    } else {
                                        info.setIs_vip(0);
                                    }
                                    if (object2.has("is4s")) {
                                        info.setIs4s(object2.getInt("is4s"));
                                    } else {
                                        info.setIs4s(0);
                                    }
                                    if (object2.has("brandImgUrl")) {
                                        if (TextUtils.isEmpty(object2.getString("brandImgUrl")) || !object2.getString("brandImgUrl").contains("http")) {
                                            info.setBrandImgUrl("http://api.shop-service.example/" + object2.getString("brandImgUrl"));
                                        } else {
                                            info.setBrandImgUrl(object2.getString("brandImgUrl"));
                                        }
                                    } else {
                                        info.setBrandImgUrl("");
                                    }
                                    if (object2.has("level1")) {
                                        info.setLevel1(object2.getString("level1"));
                                    } else {
                                        info.setLevel1("");
                                    }
                                    if (object2.has("stop")) {
                                        info.setStop(object2.getString("stop"));
                                    } else {
                                        info.setStop("");
                                    }
                                    if (object2.has("recommend")) {
                                        info.setRecommend(object2.getString("recommend"));
                                    } else {
                                        info.setRecommend("");
                                    }
                                    info.setShop_id(object2.getString("store_id"));
                                    // Appends to the rows already shown, so a page that repeats
                                    // shops from an earlier page shows them twice.
                                    show_list.add(info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Message 2 rebinds the adapter and ends the load-more state as succeeded.
                        Message m = new Message();
                        m.what = 2;
                        m.obj = show_list;
                        handler.sendMessage(m);
                    } else {
                        UIHelper.hideDialogForLoading();
                        // A success value other than true ends load-more as failed without
                        // lowering offset; only the network error listener lowers it.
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
            public void onErrorResponse(VolleyError arg0) {
                // 刷新失败
                pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                // Undoes the raise made by message 4. Example: offset 2 becomes 3 for the request,
                // drops back to 2 on the error, and a retry from the error view raises it to 3
                // again.
                offset--;
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(
                        Showlist_meirong_Activity.this,
                        errorContainer,
                        new ErrorInterface() {
                            @Override
                            public void toLoadAgain() {
                                // Raises offset again because the error listener lowered it; the
                                // retry then asks for the same page with the captured area_code.
                                offset++;
                                feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                            }

                            @Override
                            public void toFinish() {

                            }
                        });
            }
        });
        // Uses the grxx tag and the same retry policy as feachDate, so onDestroy cancels it as
        // well.
        req.setTag("grxx");
        req.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2.0F));
        MyApplication.mQueue.add(req);
    }
}
