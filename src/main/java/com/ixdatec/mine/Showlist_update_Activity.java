/*
 * Lists nearby stores in a pull-to-refresh list and lets the user buy a single service from one of
 * them. The list is narrowed by a city, a store level and a sort order, picked in three filter
 * panels of an ExpandMenuView, and by an optional search keyword. Startup runs in this order:
 * onCreate reads the intent extras, initListView wires the views and registers for EventBus, and
 * initData builds the level and sort panels and calls feachCity, whose result arrives as message 9
 * and builds the city panel before the first store query. Filter changes and refreshes pass the
 * handler and a code (3 to 7) to GetLocationInfo; handleMessage maps these codes to feachDate
 * (first page) or feachDate_1 (next page). Both fetchers fill show_list and post message 1, which
 * computes row heights and refreshes the adapter. A service tapped inside a row comes back through
 * getBuyInfo, opens a purchase popup, and goes through creatInfo and fetch_order to the payment
 * screen.
 */
package com.ixdatec.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.City_ShaiXuan;
import com.ixdatec.entity.ListService;
import com.ixdatec.entity.Person;
import com.ixdatec.entity.Province;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.entity.Xiche_order;
import com.ixdatec.entity.Xiche_order_item;
import com.ixdatec.event.CityEvent;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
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
import com.ixdatec.vip.shaixuan.ExpandMenuView;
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
 * Implements ShowListChildAdapter.GetBuyInfoBack so the list adapter can hand a tapped service
 * back through getBuyInfo, and Handler.Callback so the handler field routes every message into
 * handleMessage on the main thread.
 */
public class Showlist_update_Activity extends BaseActivityNoGesture implements View.OnClickListener, Handler.Callback, ShowListChildAdapter.GetBuyInfoBack {

    private ImageView xiche_back;
    private TextView text;
    private LinearLayout scroll;
    private LinearLayout errorContainer;
    private ImageView sousuo_kuang;
    private ExpandMenuView expandTabView;

    /**
     * Filter panels in tab order: index 0 is the city panel, 1 the level panel and 2 the sort
     * panel. getPositon and setTitle rely on this order, and it is filled only when message 9
     * arrives.
     */
    private ArrayList<View> mViewArray;
    /**
     * Shops parsed from the store-list response. feachDate clears it before refilling and
     * feachDate_1 appends to it; the item click handler reads shops from it by list position.
     */
    private List<ShopInfo> show_list;
    private PullableListView listView;
    private ShowlistUpdateAdapter adapter;
    private PullToRefreshLayout pull;
    private LinearLayout show_search;
    private ClearEditText search_text;
    private EditText et_search_name;
    private LinearLayout lin_search;
    private ImageView iv_dingwei;
    private ImageView to_top;


    /**
     * Provinces parsed by feachCity; each may hold a list of counties, and both onEvent and
     * message 9 search it by name.
     */
    private List<Province> allCitys;
    private ArrayList<Province> superItemDatas;
    /**
     * County lists keyed by the index of their province in superItemDatas, with a null entry for a
     * province that has no counties, so the two lists stay index-aligned for DoubleListFilterView.
     */
    private SparseArray<List<City_ShaiXuan>> children;
    /**
     * Pixel heights, one per shop in the list handed to the adapter and in the same order; 0 means
     * the shop's service rows get no height.
     */
    private List<Integer> heightList = new ArrayList<>();

    private SingleListFilterView sortFilterView;
    private SingleListFilterView gradFilterView;
    private DoubleListFilterView cityFilterView;

    //商品列表参数
    Handler handler = new Handler(this);
    /**
     * "1" means only shops that carry at least one service are shown, and it also picks the row
     * heights in message 1; it is reset to "0" when the level filter switches to "洗车门店".
     */
    private String isCard = "0"; //洗车卡
    /**
     * Forwarded as the "isCard" extra to the payment screen when serviceType is "1".
     */
    private String isWashCard = "0"; //洗车卡
    /**
     * Card id taken from the intent and forwarded unchanged to the payment screen.
     */
    private String cardId = "";//卡ID

    private ArrayList<String> mTextArray;

    /**
     * True only while a finger is dragging the list, so onScroll's show/hide logic ignores flings
     * and programmatic scrolls.
     */
    private boolean scrollFlag = false;
    /**
     * First visible position at the last onScroll that changed the to_top button, used to tell
     * downward from upward drags.
     */
    private int lastVisibleItemPosition = 0;//标记上次滑动位置
    /**
     * Page index for load more: reset to 0 on pull-to-refresh, incremented before a load-more
     * fetch, and decremented again when that fetch fails.
     */
    private int offset = 0;

    /**
     * Sent as the URL-encoded "level" query parameter; initData overwrites this default according
     * to serviceType, and the level filter later replaces it.
     */
    String level = "洗车门店";
    /**
     * Sent as the "q" query parameter; it is cleared on pull-to-refresh and when the search popup
     * is hidden.
     */
    String searchKeyword = "";
    /**
     * Sent as "sortmethod"; holds the text of the chosen sort option.
     */
    String place = "附近优先";
    /**
     * Used only as the initial title of tab 0 in initData.
     */
    String city = "武汉市";
    /**
     * Single popup reused by both search entries; onClick swaps in a freshly inflated content view
     * each time it is opened.
     */
    private PopupWindow pop = null;
    /**
     * Region code sent as "area_code". Message 9 and onEvent set it by name lookup, or to "-1"
     * when the city name matches no top-level entry; the city filter listener sets it from the
     * selection.
     */
    private String area_code = "";
    /**
     * Read from the "partners" extra and appended to the query without URL encoding.
     */
    private String partnersId = "";  //是否点击合作商
    /**
     * "1" selects the car-wash variant: a one-option level list, order type "xc", and isWashCard
     * forwarded to payment. Any other value selects the beauty variant and order type "mr".
     */
    private String serviceType = "1";
    private String serviceName = "";
    /**
     * Intent values of isCard and isWashCard, kept so the level filter can restore them after it
     * has overwritten the working fields.
     */
    private String tempisCard = "0";
    private String tempisWashCard = "0";
    private String childType = "";
    /**
     * Intent value of childType, restored when the level filter switches away from "洗车门店".
     */
    private String tempchildType = "";
    /**
     * Set by handleLogic each time a purchase popup is built and forwarded as the "isShow" extra,
     * so it always reflects the most recently opened popup.
     */
    boolean isShow = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_list_update);

        // Unlike the extras below, this one is copied whenever the key exists, even if its value
        // is empty.
        if (getIntent().hasExtra("partners")) {
            partnersId = getIntent().getStringExtra("partners");
        }

        // Each of these extras replaces its default only when non-empty, so a missing or blank
        // extra keeps the value set at the field declaration.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("serviceType"))) {
            serviceType = getIntent().getStringExtra("serviceType");
        }

        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("isCard"))) {
            isCard = getIntent().getStringExtra("isCard");
            // Keep the intent value so switching the level filter back can restore it.
            tempisCard = isCard;
        }

        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("isWashCard"))) {
            isWashCard = getIntent().getStringExtra("isWashCard");
            tempisWashCard = isWashCard;
        }

        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("cardId"))) {
            cardId = getIntent().getStringExtra("cardId");
        }

        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("serviceName"))) {
            serviceName = getIntent().getStringExtra("serviceName");
        }

        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("childType"))) {
            childType = getIntent().getStringExtra("childType");
            tempchildType = childType;
        }
        // The extras must be read before initListView, because the adapter is built there with
        // serviceType and isCard. initListView must run before initData, because initData uses
        // expandTabView, which initListView assigns.
        initListView();
        initData();

    }

    /**
     * EventBus callback for a new city. Because registration is sticky, a pending event is
     * delivered during initListView, but cityFilterView is still null then, so nothing happens
     * until message 9 has built the panel. The scan runs over every province without breaking, so
     * later matches overwrite earlier ones. A top-level name match sets p1 and area_code. Inside
     * that province, a county equal to CITY_DISTRICT overrides area_code with the county code; in
     * any other province, a county named like the city does the same. p2 follows the last county
     * match.
     */
    public void onEvent(CityEvent event) {
        if (Tools.isEmpty(event.getMsg()) && cityFilterView != null) {
            Constants.CITY_NAME = event.getMsg() + "市";
            expandTabView.setTitle(Constants.CITY_NAME, 0);
            boolean flag = false;
            int p1 = 0, p2 = 0;
            for (int i = 0; i < allCitys.size(); i++) {
                if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                    flag = true;
                    area_code = allCitys.get(i).getArea_code();
                    p1 = i;
                }

                List<City_ShaiXuan> childs = allCitys.get(i).getCountys();
                for (int j = 0; childs != null && j < childs.size(); j++) {
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        if (Constants.CITY_DISTRICT.equals(childs.get(j).getArea_name())) {
                            area_code = childs.get(j).getArea_code();
                            p2 = j;
                        }
                    } else {
                        if (Constants.CITY_NAME.equals(childs.get(j).getArea_name())) {
                            area_code = childs.get(j).getArea_code();
                            p2 = j;
                        }
                    }

                }
            }
            // flag records only top-level matches, so when no province name matches, "-1" is sent
            // even if a county match set area_code above.
            if (!flag) {
                area_code = "-1";
            }

            // Moves the highlighted rows of the city panel to the matched province and county.
            cityFilterView.setDefSelected_2(p1, p2);

            UIHelper.showDialogForLoading(Showlist_update_Activity.this, "正在加载...", true);
            // intFlag 0 requests the first page.
            feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiche_back:
                finish();
                break;

            // The search bar and the non-focusable text field both open the same search popup over
            // the list.
            case R.id.lin_search:
            case R.id.et_search_name:
                // The content view is inflated again on every click and installed into the shared
                // popup below, so each opening starts with an empty search field.
                View view6 = LayoutInflater.from(this).inflate(R.layout.sousuo_item_popupwindows, null);
                LinearLayout gender = (LinearLayout) view6.findViewById(R.id.parent_gender);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(Showlist_update_Activity.this, R.drawable.beijing_heise));
                gender.setBackgroundDrawable(drawable);

                //隐藏
                TextView hide = (TextView) view6.findViewById(R.id.hide_search);
                // Hiding clears the keyword but does not refetch, so the list keeps showing the
                // last search results until the next fetch.
                hide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pop.isShowing()) {
                            pop.dismiss();
                            searchKeyword = "";
                        }
                    }
                });

                final EditText seach_text = ((EditText) view6.findViewById(R.id.seach_text));
                // Reacting only to ACTION_DOWN of Enter runs the search once per key press instead
                // of again on ACTION_UP.
                seach_text.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        //点击搜索之后
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            //手动设置InputMethodManager关闭软键盘
                            try {
                                ((InputMethodManager) Showlist_update_Activity.this
                                        .getSystemService(Showlist_update_Activity.this.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(seach_text.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            searchKeyword = seach_text.getText().toString();
                            pop.dismiss();
                            UIHelper.showDialogForLoading(Showlist_update_Activity.this, "正在加载...", true);
                            // A keyword search sends an empty area_code rather than the current
                            // city filter's code, and asks for page 0.
                            feachDate(Constants.LONGITUDE, Constants.LATITUDE, "", 0);
                            // Returning false leaves the key event to the default handling.
                            return false;
                        }
                        return false;
                    }
                });
                pop.setContentView(view6);
                // The popup is anchored below the title text.
                pop.showAsDropDown(text);
                break;

            case R.id.iv_dingwei:
                startActivity(new Intent(Showlist_update_Activity.this, MapAdressActivity.class));
                break;

            // Same popup and search behaviour as the search bar case above.
            case R.id.sousuo_kuang:
                View view7 = LayoutInflater.from(this).inflate(R.layout.sousuo_item_popupwindows, null);
                LinearLayout gender1 = (LinearLayout) view7.findViewById(R.id.parent_gender);
                BitmapDrawable drawable1 = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(Showlist_update_Activity.this, R.drawable.beijing_heise));
                gender1.setBackgroundDrawable(drawable1);

                //隐藏
                TextView hide1 = (TextView) view7.findViewById(R.id.hide_search);
                hide1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pop.isShowing()) {
                            pop.dismiss();
                            searchKeyword = "";
                        }
                    }
                });

                final EditText seach_text1 = ((EditText) view7.findViewById(R.id.seach_text));
                seach_text1.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        //点击搜索之后
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            try {
                                ((InputMethodManager) Showlist_update_Activity.this
                                        .getSystemService(Showlist_update_Activity.this.INPUT_METHOD_SERVICE))
                                        .hideSoftInputFromWindow(seach_text1.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            searchKeyword = seach_text1.getText().toString();
                            pop.dismiss();
                            UIHelper.showDialogForLoading(Showlist_update_Activity.this, "正在加载...", true);
                            feachDate(Constants.LONGITUDE, Constants.LATITUDE, "", 0);
                            return false;
                        }
                        return false;
                    }
                });
                pop.setContentView(view7);
                pop.showAsDropDown(text);
                break;

            // Scrolls back to the first row; the scroll listener then hides the button once the
            // list is idle at position 0.
            case R.id.to_top:
                listView.smoothScrollToPosition(0);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that a request still in flight may have left open, and ends the
        // sticky EventBus registration made in initListView.
        UIHelper.hideDialogForLoading();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 3, 5, 6, 7 and 8 reload the first page with the current area_code, and 4 loads the
        // next page. 1 carries the parsed shop list, 2 carries a batch for load-more completion,
        // and 9 follows a successful city download. The method always returns false.
        switch (msg.what) {
            case 3:
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;

            case 4:
                // Load more uses the current offset, which onLoadMore has just incremented.
                feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                break;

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

            // Both feachDate and feachDate_1 post this message with show_list itself as the
            // payload.
            case 1:
                UIHelper.hideDialogForLoading();
                List<ShopInfo> all = (List<ShopInfo>) msg.obj;
                // In card mode, shops without services are dropped from what the adapter receives.
                // For example, three shops with 2, 0 and 1 services become two shops.
                if ("1".equals(isCard)) {
                    List<ShopInfo> tempXicheKa = new ArrayList<>();
                    for (ShopInfo shopInfo : all) {
                        if (shopInfo.getListService() != null && shopInfo.getListService().size() > 0) {
                            tempXicheKa.add(shopInfo);
                        }
                    }
                    all = tempXicheKa;
                }

                adapter.itemadpter(all);
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
                heightList.clear();

                // Builds one height per shop so the adapter can size each shop's service rows. At
                // density 2.0 with serviceType "1", three services give 3 × 124 + 8 = 380 px and a
                // single service gives 120 + 8 = 128 px. When serviceType is not "1", a non-zero
                // height is produced only in card mode; otherwise it is 0.
                for (ShopInfo info : all) {
                    List<ListService> list = info.getListService();
                    if (list == null || list.size() == 0) {
                        heightList.add(0);
                        continue;
                    }

                    int totalHeight = 0;
                    if ("1".equals(serviceType)) {
                        if (list.size() == 1) {
                            totalHeight = list.size() * dip2px(this, 60) + dip2px(this, 4);
                        } else {
                            totalHeight = list.size() * dip2px(this, 62) + dip2px(this, 4);
                        }

                        heightList.add(totalHeight);
                    } else {
                        //洗车卡之家 且洗车卡可用
                        if ("1".equals(isCard)) {
                            if (list.size() == 1) {
                                totalHeight = list.size() * dip2px(this, 60) + dip2px(this, 4);
                            } else {
                                totalHeight = list.size() * dip2px(this, 62) + dip2px(this, 4);
                            }

                            heightList.add(totalHeight);
                        } else {
                            heightList.add(0);
                            continue;
                        }

                    }
                }

                // The adapter is given the current serviceType and isCard again because the level
                // filter may have changed them since the adapter was created.
                adapter.setHeightList(heightList);
                adapter.setServiceType(serviceType);
                adapter.setIsCard(isCard);

                adapter.notifyDataSetChanged();
                break;
            case 2:
                UIHelper.hideDialogForLoading();
                List<ShopInfo> more = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(more);
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                break;

            case 9:
                // Rebuilds the city panel data from allCitys. superItemDatas mirrors the
                // provinces, and children holds each province's counties under the same index. The
                // name matching is the same as in onEvent, plus found, which becomes true only
                // when CITY_DISTRICT matches a county inside the province whose name equals
                // CITY_NAME.
                superItemDatas = new ArrayList<>();
                children = new SparseArray<>();
                boolean flag = false;
                int p1 = 0, p2 = 0;
                boolean found = false;
                for (int i = 0; i < allCitys.size(); i++) {
                    superItemDatas.add(allCitys.get(i));
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        flag = true;
                        area_code = allCitys.get(i).getArea_code();
                        p1 = i;
                    }
                    List<City_ShaiXuan> childs = allCitys.get(i).getCountys();
                    List<City_ShaiXuan> cCity = new ArrayList<>();
                    if (childs == null || childs.size() == 0) {
                        // A null entry keeps the indices of children aligned with superItemDatas
                        // for provinces without counties.
                        children.put(i, null);
                        continue;
                    }

                    for (int j = 0; j < childs.size(); j++) {
                        if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                            if (Constants.CITY_DISTRICT.equals(childs.get(j).getArea_name())) {
                                area_code = childs.get(j).getArea_code();
                                p2 = j;
                                found = true;
                            }
                        } else {
                            if (Constants.CITY_NAME.equals(childs.get(j).getArea_name())) {
                                area_code = childs.get(j).getArea_code();
                                p2 = j;
                            }
                        }
                        cCity.add(childs.get(j));
                    }
                    children.put(i, cCity);
                }
                // Without a top-level name match the query is sent with area_code "-1".
                if (!flag) {
                    area_code = "-1";
                }
                // The panel opens with the matched province and county preselected.
                cityFilterView = new DoubleListFilterView(this, "城市筛选", superItemDatas, children, p1, p2);
                cityFilterView.setOnSelectListener(new DoubleListFilterView.OnSelectListener() {
                    @Override
                    public void getValue(String showText, int p1, int p2, String c) {
                        refreshScreen(cityFilterView, showText, p1, p2);
                        area_code = c;

                        new GetLocationInfo().getLocation(Showlist_update_Activity.this, handler, 5);
                    }
                });
                // The order here fixes the tab indices used by getPositon, by setTitle(…, 0/1) in
                // initData and by the id == 0 check in the button listener.
                mViewArray = new ArrayList<>();

                mViewArray.add(cityFilterView);
                mViewArray.add(gradFilterView);
                mViewArray.add(sortFilterView);
                mTextArray = new ArrayList<>();
                // The tab-0 title is the district when it matched inside the current city;
                // otherwise it is the city name, or "武汉市" when Tools.isEmpty reports CITY_NAME as
                // empty.
                if (found) {
                    mTextArray.add(Constants.CITY_DISTRICT);
                } else {
                    if (Tools.isEmpty(Constants.CITY_NAME)) {
                        mTextArray.add("武汉市");
                    } else {
                        mTextArray.add(Constants.CITY_NAME);
                    }
                }

                // The tab-1 title follows serviceType and matches the first entry of the level
                // list built in initData.
                if ("1".equals(serviceType)) {
                    mTextArray.add("洗车门店");
                } else {
                    mTextArray.add("美容门店");
                }

                mTextArray.add("附近优先");

                expandTabView.removeAllViews();
                expandTabView.setValue(mTextArray, mViewArray);
                // First store query after startup; the loading dialog shown in initData stays open
                // until message 1 or a failure hides it.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
        }
        return false;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
   public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initListView() {
        // Sticky registration delivers the last posted CityEvent right away; onEvent ignores it
        // until cityFilterView exists.
        EventBus.getDefault().registerSticky(this);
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
        et_search_name = (EditText) findViewById(R.id.et_search_name);
        et_search_name.setOnClickListener(this);
        // A non-focusable EditText neither takes focus nor raises the keyboard, so a tap reaches
        // onClick and opens the search popup instead.
        et_search_name.setFocusable(false);
        lin_search = (LinearLayout) findViewById(R.id.lin_search);
        lin_search.setOnClickListener(this);
        iv_dingwei = (ImageView) findViewById(R.id.iv_dingwei);
        iv_dingwei.setOnClickListener(this);
        to_top = (ImageView) findViewById(R.id.to_top);
        to_top.setOnClickListener(this);
        show_list = new ArrayList<>();
        // The adapter receives show_list, the "shop_id" extra and the heightList instance, which
        // message 1 later clears and refills before handing it over again.
        adapter = new ShowlistUpdateAdapter(show_list, Showlist_update_Activity.this, getIntent().getStringExtra("shop_id"), heightList);
        adapter.setServiceType(serviceType);
        adapter.setIsCard(isCard);
        adapter.setmGetBuyInfoBack(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Acts only when Tools.isFastClick_two returns false and the network is available;
                // otherwise it shows a toast asking to connect.
                if (!Tools.isFastClick_two()) {
                    if (Tools.isNetworkAvailable(Showlist_update_Activity.this)) {
                        Intent intent = new Intent();
                        intent.setClass(Showlist_update_Activity.this, Service_new_Activity.class);
                        // Store details are read from show_list at the clicked position and passed
                        // as extras to Service_new_Activity.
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
                        intent.putExtra("is4s", show_list.get(position).getIs4s()); //是否是4s店
                        intent.putExtra("brandImgUrl", show_list.get(position).getBrandImgUrl());
                        // Stores "1" in the app-wide map for level "4S店" and "2" for any other
                        // level. toUpperCase lets "4s店" match too, and a null shop type would
                        // throw here.
                        if (show_list.get(position).getShopType().toUpperCase().equals("4S店")) {
                            MyApplication.getInstance().getMap().put("shop_type", "1");
                        } else {
                            MyApplication.getInstance().getMap().put("shop_type", "2");
                        }
                        startActivity(intent);
                    } else {
                        MyToast.replaceToast(Showlist_update_Activity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When the list stops, the button is shown once the last visible row is 20 or
                    // beyond, but hidden when the first row is visible. The second check runs
                    // last, so a screen showing rows 0 to 20 hides it.
                    case SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        if (listView.getLastVisiblePosition() >= 20) {
                            to_top.setVisibility(View.VISIBLE);
                        }

                        if (listView.getFirstVisiblePosition() == 0) {
                            to_top.setVisibility(View.GONE);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItemPosition, int visibleItemCount, int totalItemCount) {
                // Only during a finger drag, and only while ScreenUtil reports the list bottom at
                // or below the screen height: moving down the list shows the button, moving up
                // hides it, and an unchanged first position returns early without recording it.
                if (scrollFlag) {
                    if (ScreenUtil.getScreenViewBottomHeight(listView) >= ScreenUtil.getScreenHeight(Showlist_update_Activity.this)) {
                        if (firstVisibleItemPosition > lastVisibleItemPosition) {
                            to_top.setVisibility(View.VISIBLE);
                        } else if (firstVisibleItemPosition < lastVisibleItemPosition) {
                            to_top.setVisibility(View.GONE);
                        } else {
                            return;
                        }
                        lastVisibleItemPosition = firstVisibleItemPosition;
                    }
                }

            }
        });

        pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-to-refresh restarts from page 0 with no keyword, reloading through
                // GetLocationInfo with code 3.
                offset = 0;
                searchKeyword = "";
                UIHelper.showDialogForLoading(Showlist_update_Activity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(Showlist_update_Activity.this, handler, 3);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page index is advanced before the request; feachDate_1's error listener
                // steps it back if the fetch fails.
                offset++;
                UIHelper.showDialogForLoading(Showlist_update_Activity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(Showlist_update_Activity.this, handler, 4);
            }
        });

        // One popup shared by both search entries, covering the whole screen. It is focusable so
        // its EditText can receive typing and Enter.
        pop = new PopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
    }


    private void initData() {
        // Created before feachCity so the response can add provinces to it.
        allCitys = new ArrayList<>();
        List<String> gradList = new ArrayList<>();
        // The car-wash variant offers only "洗车门店"; the other variant offers "美容门店" first and
        // "洗车门店" second, and level starts at the first entry.
        if ("1".equals(serviceType)) {
            gradList.add("洗车门店");
            level = "洗车门店";
            gradFilterView = new SingleListFilterView(this, gradList, "洗车门店");
        } else {
            level = "美容门店";
            gradList.add("美容门店");
            gradList.add("洗车门店");
            gradFilterView = new SingleListFilterView(this, gradList, "美容门店");
        }

        gradFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
            @Override
            public void getValue(String showText, int position) {
                // Choosing "洗车门店" switches to serviceType "1", clears childType, sets isCard to
                // "0" and restores isWashCard. Any other choice switches to "2" and restores
                // isCard and childType from the intent copies. The reload then goes through
                // GetLocationInfo with code 6; refreshScreen needs mViewArray, which message 9
                // builds.
                refreshScreen(gradFilterView, showText, -1, position);
                if (showText.equals("洗车门店")) {
                    serviceType = "1";
                    Constants.xiche_flag = 1;
                    childType = "";
                    isCard = "0";
                    isWashCard = tempisWashCard;
                } else {
                    serviceType = "2";
                    Constants.xiche_flag = 0;
                    isCard = tempisCard;
                    childType = tempchildType;
                }

                level = showText;
                UIHelper.showDialogForLoading(Showlist_update_Activity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(Showlist_update_Activity.this, handler, 6);
            }
        });

        List<String> sortList = new ArrayList<>();
        sortList.add("附近优先");
        sortList.add("人气优先");
        sortList.add("评价优先");
        sortFilterView = new SingleListFilterView(this, sortList, "附近优先");
        sortFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
            @Override
            public void getValue(String showText, int position) {
                // Stores the chosen sort text as the "sortmethod" value and reloads through
                // GetLocationInfo with code 7.
                refreshScreen(sortFilterView, showText, -1, position);
                place = showText;
                UIHelper.showDialogForLoading(Showlist_update_Activity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(Showlist_update_Activity.this, handler, 7);
            }
        });


        expandTabView.setOnButtonClickListener(new ExpandMenuView.OnButtonClickListener() {
            @Override
            public void onClick(int id, boolean enable) {
                // Tab 0 is the city panel; opening it resets the panel's selection through
                // setDefSelected_1.
                if (id == 0) {
                    cityFilterView.setDefSelected_1();
                }
            }
        });
        //参数默认值
        ArrayList<String> defList = new ArrayList<>();
        defList.add("武汉市");
        defList.add("全部门店");
        defList.add("附近优先");
        expandTabView.setValue_moren(defList);
        expandTabView.setTitle(city, 0);
        expandTabView.setTitle(level, 1);
        UIHelper.showDialogForLoading(Showlist_update_Activity.this, "正在加载...", true);
        // The loading dialog opened here stays up through feachCity, message 9 and the first store
        // query.
        feachCity();
    }

    private void feachCity() {
        // Expects a JSON object with "success" equal to "true" and a "list" array; fastjson maps
        // each entry to a Province. Any other shape posts nothing, and a parse exception is only
        // logged.
        StringRequest request = new StringRequest(Constants.URL_CITY_NEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("success") && json.getString("success").equals("true")) {
                        if (json.has("list")) {
                            String result = json.getString("list").toString();
                            List<Province> tempList = com.alibaba.fastjson.JSONObject.parseArray(result, Province.class);
                            allCitys.addAll(tempList);
                            for (int i = 0; i < allCitys.size(); i++) {

                            }
                            // Message 9 builds the city panel and starts the first store query in
                            // handleMessage.
                            Message message = new Message();
                            message.what = 9;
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
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(Showlist_update_Activity.this, errorContainer, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        UIHelper.showDialogForLoading(Showlist_update_Activity.this, "正在加载...", true);
                    }

                    @Override
                    public void toFinish() {
                    }
                });
            }
        });
        request.setTag("city");
        // Volley's DefaultRetryPolicy starts at a 10 s timeout and retries up to 3 times, adding
        // timeout × 2 before each retry: 10 s, 30 s, 90 s, then 270 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        // The "city" tag lets the shared queue cancel this request by tag.
        MyApplication.mQueue.add(request);
    }

    /**
     * Closes the open panel and writes the chosen text into the title of the tab that owns the
     * panel. p1 and p2 are accepted but not used.
     */
    private void refreshScreen(View view, String showText, int p1, int p2) {
        //缩回项部
        expandTabView.closeView();
        //填充新数据
        int position = getPositon(view);
        if (position >= 0)
            expandTabView.setTitle(showText, position);
    }

    /**
     * Compares by identity against mViewArray; returns -1 when the view is not one of the three
     * panels, in which case refreshScreen changes no title.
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
     * Builds the GET query from the coordinates, area_code and filter fields. place, level and
     * searchKeyword are URL-encoded as UTF-8, and the other values are concatenated as they are.
     * intFlag 0 sends offset=0 without changing the offset field; a non-zero intFlag sends the
     * current offset field.
     */
    private void feachDate(String LON, String LAT, String area_code, int intFlag) {
        String url = "";
        try {
            if (intFlag != 0) {
                url = "https://stores.example//api/stores_list.json?lon=" + LON + "&lat=" + LAT + "&offset=" + offset + "&area_code=" + area_code + "&sortmethod="
                        + URLEncoder.encode(place, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") + "&q=" + URLEncoder.encode(searchKeyword, "UTF-8") + "&partnersId=" + partnersId + "&childType=" + childType;
            } else {
                url = "https://stores.example//api/stores_list.json?lon=" + LON + "&lat=" + LAT + "&offset=" + intFlag + "&area_code=" + area_code + "&sortmethod="
                        + URLEncoder.encode(place, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") + "&q=" + URLEncoder.encode(searchKeyword, "UTF-8") + "&partnersId=" + partnersId + "&childType=" + childType;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("success").equals("true")) {
                        // The old list is cleared only after a successful response, so a failed
                        // fetch keeps the previous rows.
                        show_list.clear();
                        if (!Tools.isEmpty(json.getString("msg"))) {
                            JSONArray jsonArray = json.getJSONArray("msg");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each shop is parsed in its own try, so a shop missing
                                // "store_name" or with a non-numeric "star_count" is skipped and
                                // the rest are kept.
                                try {
                                    JSONObject item = jsonArray.getJSONObject(i);
                                    ShopInfo shopInfo = new ShopInfo();
                                    shopInfo.setShopTitle(item.getString("store_name"));
                                    if (item.has("address")) {
                                        // All spaces are removed from the address, so "A Road 1"
                                        // becomes "ARoad1".
                                        shopInfo.setAddress(item.getString("address").replaceAll(" ", ""));
                                    } else {
                                        shopInfo.setAddress("");
                                    }
                                    if (item.has("store_id")) {
                                        shopInfo.setShop_id(item.getString("store_id"));
                                    } else {
                                        shopInfo.setShop_id("");
                                    }

                                    if (item.has("special_info")) {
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

                                    if (item.has("distance")) {
                                        shopInfo.setDistance(item.getString("distance"));
                                    } else {
                                        shopInfo.setDistance("");
                                    }

                                    // A relative avatar path is made absolute by prefixing the
                                    // image host.
                                    if (item.has("avatar_img_url")) {
                                        shopInfo.setShowImg("http://stores.example/" + item.getString("avatar_img_url"));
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

                                    if (item.has("special_info")) {
                                        shopInfo.setDiscount(item.getString("special_info"));
                                    } else {
                                        shopInfo.setDiscount("");
                                    }


                                    // "contact" takes precedence; "contact2" is used only when
                                    // "contact" is absent.
                                    if (item.has("contact")) {
                                        shopInfo.setTel(item.getString("contact"));
                                    } else if (item.has("contact2")) {
                                        shopInfo.setTel(item.getString("contact2"));
                                    } else {
                                        shopInfo.setTel("");
                                    }

                                    if (item.has("washcarprice")) {
                                        shopInfo.setWashcarprice(item.getString("washcarprice"));
                                    } else {
                                        shopInfo.setWashcarprice("");
                                    }

                                    if (item.has("baseprice")) {
                                        shopInfo.setOld_price(item.getString("baseprice"));
                                    } else {
                                        shopInfo.setOld_price("");
                                    }

                                    if (item.has("star_count")) {
                                        shopInfo.setStar_count(Float.parseFloat(item.getString("star_count")));
                                    } else {
                                        shopInfo.setStar_count(0f);
                                    }

                                    if (item.has("comment_count")) {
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

                                    // Values containing "http" are kept as they are; anything
                                    // else, including an empty string, gets the image host prefix.
                                    if (item.has("brandImgUrl")) {
                                        if (!TextUtils.isEmpty(item.getString("brandImgUrl")) && item.getString("brandImgUrl").contains("http")) {
                                            shopInfo.setBrandImgUrl(item.getString("brandImgUrl"));
                                        } else {
                                            shopInfo.setBrandImgUrl("http://stores.example/" + item.getString("brandImgUrl"));
                                        }
                                    } else {
                                        shopInfo.setBrandImgUrl("");
                                    }

                                    if (item.has("level1")) {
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

                                    // Collects the "partners_id" of each partner object; an absent
                                    // or empty array leaves the partners as null.
                                    if (item.has("partners")) {
                                        JSONArray array = item.getJSONArray("partners");
                                        if (array == null || array.length() == 0) {
                                            shopInfo.setPartners(null);
                                        } else {
                                            List<String> partners = new ArrayList<>();
                                            for (int j = 0; j < array.length(); j++) {
                                                String partnerId = array.getJSONObject(j).getString("partners_id");
                                                partners.add(partnerId);
                                            }
                                            shopInfo.setPartners(partners);
                                        }
                                    } else {
                                        shopInfo.setPartners(null);
                                    }

                                    List<ListService> listService = new ArrayList<>();
                                    // Services are read only when "storeChild" is a JSON array;
                                    // otherwise setListService is never called, and message 1
                                    // treats a null or empty list as a shop without services.
                                    if (item.has("storeChild") && (item.get("storeChild") instanceof JSONArray)) {
                                        JSONArray serviceArray = item.getJSONArray("storeChild");
                                        for (int j = 0; j < serviceArray.length(); j++) {
                                            // Each service is parsed in its own try, so a
                                            // malformed entry is dropped without losing the shop.
                                            try {
                                                JSONObject serviceJson = serviceArray.getJSONObject(j);
                                                ListService service = new ListService();
                                                if (serviceJson.has("service_name")) {
                                                    service.setService_name(serviceJson.getString("service_name"));
                                                } else {
                                                    service.setService_name("");
                                                }

                                                if (serviceJson.has("ACprice")) {
                                                    service.setACprice(serviceJson.getString("ACprice"));
                                                } else {
                                                    service.setACprice("");
                                                }

                                                if (serviceJson.has("price")) {
                                                    service.setCurrent_price(serviceJson.getString("price"));
                                                } else {
                                                    service.setCurrent_price("");
                                                }

                                                if (serviceJson.has("business_item_id")) {
                                                    service.setWash_id(serviceJson.getString("business_item_id"));
                                                } else {
                                                    service.setWash_id("");
                                                }

                                                if (serviceJson.has("state")) {
                                                    service.setState(serviceJson.getString("state"));
                                                } else {
                                                    service.setState("");
                                                }

                                                if (serviceJson.has("business_type_id")) {
                                                    service.setBusiness_type_id(serviceJson.getString("business_type_id"));
                                                } else {
                                                    service.setBusiness_type_id("");
                                                }

                                                if (serviceJson.has("store_id")) {
                                                    service.setStore_id(serviceJson.getString("store_id"));
                                                } else {
                                                    service.setStore_id("");
                                                }

                                                if (serviceJson.has("base_price")) {
                                                    service.setTitle_price(serviceJson.getString("base_price"));
                                                } else {
                                                    service.setTitle_price("");
                                                }

                                                if (serviceJson.has("description")) {
                                                    service.setDescription(serviceJson.getString("description"));
                                                } else {
                                                    service.setDescription("");
                                                }

                                                if (serviceJson.has("item_id")) {
                                                    service.setItem_id(serviceJson.getString("item_id"));
                                                } else {
                                                    service.setItem_id("");
                                                }

                                                if (serviceJson.has("created_at")) {
                                                    service.setCreated_at(serviceJson.getString("created_at"));
                                                } else {
                                                    service.setCreated_at("");
                                                }

                                                if (serviceJson.has("updated_at")) {
                                                    service.setUpdated_at(serviceJson.getString("updated_at"));
                                                } else {
                                                    service.setUpdated_at("");
                                                }

                                                if (serviceJson.has("order_index")) {
                                                    service.setOrder_index(serviceJson.getInt("order_index"));
                                                } else {
                                                    service.setOrder_index(0);
                                                }

                                                if (serviceJson.has("modify_user_id")) {
                                                    service.setModify_user_id(serviceJson.getInt("modify_user_id"));
                                                } else {
                                                    service.setModify_user_id(0);
                                                }

                                                listService.add(service);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        shopInfo.setListService(listService);
                                    }
                                    show_list.add(shopInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }

                        }
                        // Message 1 carries show_list itself, not a copy, to handleMessage.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = show_list;
                        handler.sendMessage(message);
                    } else {
                        // A "success" other than "true" ends the refresh as failed and closes the
                        // dialog without touching the list.
                        pull.refreshFinish(PullToRefreshLayout.FAIL);
                        UIHelper.hideDialogForLoading();
                    }
                } catch (Exception e) {
                    // A malformed response or missing "success" key leaves show_list as it was and
                    // hands it to the adapter again.
                    e.printStackTrace();
                    adapter.itemadpter(show_list);
                    pull.refreshFinish(PullToRefreshLayout.FAIL);
                    UIHelper.hideDialogForLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pull.refreshFinish(PullToRefreshLayout.FAIL);
                UIHelper.hideDialogForLoading();
                // The retry action of the error view reloads the first page with the current
                // area_code.
                ErrorDialog.showErrorView(Showlist_update_Activity.this, errorContainer, new ErrorInterface() {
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
        // Both store fetchers share this tag, so cancelling by tag stops either one.
        request.setTag("grxx");
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(request);
    }


    /**
     * Loads the next page using the offset field. Unlike feachDate it does not clear show_list, so
     * the new shops are appended and message 1 recomputes heights for the whole accumulated list.
     */
    private void feachDate_1(String LON, String LAT, String area_code) {
        String url = "";
        try {
            url = "https://stores.example//api/stores_list.json?lon=" + LON + "&lat=" + LAT + "&offset=" + offset + "&area_code=" + area_code + "&sortmethod="
                    + URLEncoder.encode(place, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") + "&q=" + URLEncoder.encode(searchKeyword, "UTF-8") + "&partnersId=" + partnersId + "&childType=" + childType;

        } catch (Exception e) {
            e.printStackTrace();
        }


        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("success").equals("true")) {

                        if (!Tools.isEmpty(json.getString("msg"))) {
                            JSONArray jsonArray = json.getJSONArray("msg");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject item = jsonArray.getJSONObject(i);
                                    ShopInfo shopInfo = new ShopInfo();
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

                                    if (item.has("distance")) {
                                        shopInfo.setDistance(item.getString("distance"));
                                    } else {
                                        shopInfo.setDistance("");
                                    }

                                    if (item.has("avatar_img_url")) {
                                        shopInfo.setShowImg("http://stores.example/" + item.getString("avatar_img_url"));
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

                                    if (item.has("special_info")) {
                                        shopInfo.setDiscount(item.getString("special_info"));
                                    } else {
                                        shopInfo.setDiscount("");
                                    }


                                    if (item.has("contact")) {
                                        shopInfo.setTel(item.getString("contact"));
                                    } else if (item.has("contact2")) {
                                        shopInfo.setTel(item.getString("contact2"));
                                    } else {
                                        shopInfo.setTel("");
                                    }

                                    if (item.has("washcarprice")) {
                                        shopInfo.setWashcarprice(item.getString("washcarprice"));
                                    } else {
                                        shopInfo.setWashcarprice("");
                                    }

                                    if (item.has("baseprice")) {
                                        shopInfo.setOld_price(item.getString("baseprice"));
                                    } else {
                                        shopInfo.setOld_price("");
                                    }

                                    if (item.has("star_count")) {
                                        shopInfo.setStar_count(Float.parseFloat(item.getString("star_count")));
                                    } else {
                                        shopInfo.setStar_count(0f);
                                    }

                                    if (item.has("comment_count")) {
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

                                    if (item.has("brandImgUrl")) {
                                        if (!TextUtils.isEmpty(item.getString("brandImgUrl")) && item.getString("brandImgUrl").contains("http")) {
                                            shopInfo.setBrandImgUrl(item.getString("brandImgUrl"));
                                        } else {
                                            shopInfo.setBrandImgUrl("http://stores.example/" + item.getString("brandImgUrl"));
                                        }
                                    } else {
                                        shopInfo.setBrandImgUrl("");
                                    }


                                    if (item.has("level1")) {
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
                                        JSONArray array = item.getJSONArray("partners");
                                        if (array == null || array.length() == 0) {
                                            shopInfo.setPartners(null);
                                        } else {
                                            List<String> partners = new ArrayList<>();
                                            for (int j = 0; j < array.length(); j++) {
                                                String partnerId = array.getJSONObject(j).getString("partners_id");
                                                partners.add(partnerId);
                                            }
                                            shopInfo.setPartners(partners);
                                        }
                                    } else {
                                        shopInfo.setPartners(null);
                                    }

                                    List<ListService> listService = new ArrayList<>();
                                    if (item.has("storeChild") && (item.get("storeChild") instanceof JSONArray)) {
                                        JSONArray serviceArray = item.getJSONArray("storeChild");
                                        for (int j = 0; j < serviceArray.length(); j++) {
                                            try {
                                                JSONObject serviceJson = serviceArray.getJSONObject(j);
                                                ListService service = new ListService();
                                                if (serviceJson.has("service_name")) {
                                                    service.setService_name(serviceJson.getString("service_name"));
                                                } else {
                                                    service.setService_name("");
                                                }

                                                if (serviceJson.has("ACprice")) {
                                                    service.setACprice(serviceJson.getString("ACprice"));
                                                } else {
                                                    service.setACprice("");
                                                }

                                                if (serviceJson.has("price")) {
                                                    service.setCurrent_price(serviceJson.getString("price"));
                                                } else {
                                                    service.setCurrent_price("");
                                                }

                                                if (serviceJson.has("business_item_id")) {
                                                    service.setWash_id(serviceJson.getString("business_item_id"));
                                                } else {
                                                    service.setWash_id("");
                                                }

                                                if (serviceJson.has("state")) {
                                                    service.setState(serviceJson.getString("state"));
                                                } else {
                                                    service.setState("");
                                                }

                                                if (serviceJson.has("business_type_id")) {
                                                    service.setBusiness_type_id(serviceJson.getString("business_type_id"));
                                                } else {
                                                    service.setBusiness_type_id("");
                                                }

                                                if (serviceJson.has("store_id")) {
                                                    service.setStore_id(serviceJson.getString("store_id"));
                                                } else {
                                                    service.setStore_id("");
                                                }

                                                if (serviceJson.has("base_price")) {
                                                    service.setTitle_price(serviceJson.getString("base_price"));
                                                } else {
                                                    service.setTitle_price("");
                                                }

                                                if (serviceJson.has("description")) {
                                                    service.setDescription(serviceJson.getString("description"));
                                                } else {
                                                    service.setDescription("");
                                                }

                                                if (serviceJson.has("created_at")) {
                                                    service.setCreated_at(serviceJson.getString("created_at"));
                                                } else {
                                                    service.setCreated_at("");
                                                }

                                                if (serviceJson.has("updated_at")) {
                                                    service.setUpdated_at(serviceJson.getString("updated_at"));
                                                } else {
                                                    service.setUpdated_at("");
                                                }

                                                if (serviceJson.has("order_index")) {
                                                    service.setOrder_index(serviceJson.getInt("order_index"));
                                                } else {
                                                    service.setOrder_index(0);
                                                }

                                                if (serviceJson.has("modify_user_id")) {
                                                    service.setModify_user_id(serviceJson.getInt("modify_user_id"));
                                                } else {
                                                    service.setModify_user_id(0);
                                                }

                                                listService.add(service);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        shopInfo.setListService(listService);
                                    }
                                    show_list.add(shopInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        // Load more is marked finished here, before message 1 redraws the list.
                        pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = show_list;
                        handler.sendMessage(message);
                    } else {
                        pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                        UIHelper.hideDialogForLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                    UIHelper.hideDialogForLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                // Undoes the increment made in onLoadMore, so offset again names the last page
                // loaded. For example, 1 → 2 on load more, back to 1 on failure, and 2 again when
                // retry re-increments it.
                offset--;
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(Showlist_update_Activity.this, errorContainer, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        offset++;
                        feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                    }

                    @Override
                    public void toFinish() {
                    }
                });
            }
        });
        request.setTag("grxx");
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(request);
    }


    @Override
    public void getBuyInfo(final ListService service, final int pos, final ShopInfo info) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.popup_buy, null);
        handleLogic(contentView, service, pos, info);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(contentView).enableBackgroundDark(true).setBgDarkAlpha(0.7f).setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                }).create().showAtLocation(sousuo_kuang, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Last purchase popup shown; it is null until getBuyInfo first runs.
     */
    CustomPopWindow mCustomPopWindow;

    public void handleLogic(final View contentView, final ListService service, final int pos, final ShopInfo info) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is dismissed before the action, so it also closes when the user is
                // sent to login.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }


                switch (v.getId()) {

                    case R.id.btn_buy:
                        // A user who is not logged in goes to LoginActivity and no order is
                        // created; otherwise creatInfo builds the order.
                        if (!Tools.userIsLogin()) {
                            Intent tologin = new Intent(Showlist_update_Activity.this, LoginActivity.class);
                            startActivity(tologin);
                        } else {
                            creatInfo(info, pos);

                        }

                        break;

                }
            }
        };

        contentView.findViewById(R.id.btn_buy).setOnClickListener(listener);
        TextView tv_service_name = (TextView) contentView.findViewById(R.id.tv_service_name);
        TextView tv_storename = (TextView) contentView.findViewById(R.id.tv_storename);
        TextView tv_adresss = (TextView) contentView.findViewById(R.id.tv_adresss);
        TextView tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);
        TextView tv_curent_price = (TextView) contentView.findViewById(R.id.tv_curent_price);
        LinearLayout lin_washVip = (LinearLayout) contentView.findViewById(R.id.lin_washVip);
        TextView tv_old_price = (TextView) contentView.findViewById(R.id.tv_old_price);
        TextView tv_vip = (TextView) contentView.findViewById(R.id.tv_vip);

        // Adds the strike-through flag to the existing paint flags so the base price is drawn
        // crossed out.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_old_price.setText("￥" + service.getTitle_price());
        tv_curent_price.setText("￥" + service.getCurrent_price());
        // isShow becomes true only for a logged-in person buying "标准洗车-5座": a non-zero washVip
        // with a non-empty ACprice shows the VIP price row, and a zero washVip sets isShow without
        // showing the row. Every other case hides the row and sets isShow to false.
        Person person = (Person) MyApplication.getInstance().getMap().get("person");
        if (person != null) {
            if ("标准洗车-5座".equals(service.getService_name())) {
                if (person.getWashVip() != 0) {
                    //vip版本
                    if (!TextUtils.isEmpty(service.getACprice())) {
                        tv_vip.setText("￥" + service.getACprice());
                        isShow = true;
                        lin_washVip.setVisibility(View.VISIBLE);
                    } else {
                        isShow = false;
                        lin_washVip.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //普通版本 购买vip
                    isShow = true;
                    lin_washVip.setVisibility(View.INVISIBLE);
                }
            } else {
                isShow = false;
                lin_washVip.setVisibility(View.INVISIBLE);
            }
        } else {
            isShow = false;
            lin_washVip.setVisibility(View.INVISIBLE);
        }
        if (info != null) {

            tv_storename.setText(info.getShopTitle() + "");
            tv_adresss.setText(info.getAddress() + "");
            // The distance is taken as whole metres, and empty or "null" counts as 0. Above 1000
            // it is shown in km rounded half-up to one decimal: 2345 becomes "2.3km" and 2350
            // becomes "2.4km", exact because the BigDecimal is built from the string "2.35".
            // Exactly 1000 shows "1000m".
            int distance = 0;
            if (!TextUtils.isEmpty(info.getDistance()) && !"null".equals(info.getDistance())) {
                distance = Integer.parseInt(info.getDistance());
            }

            if (distance > 1000) {
                BigDecimal big = new BigDecimal(distance / 1000.0 + "");
                String distance11 = big.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                tv_distance.setText(distance11 + "km");
            } else {
                tv_distance.setText(distance + "m");

            }
        }
        tv_service_name.setText(service.getService_name() + "");

    }

    /**
     * Builds a one-line order for the service at pos with quantity "1" and that service's current
     * price. Double.parseDouble runs before the try, so a non-numeric price throws out of this
     * method.
     */
    public void creatInfo(final ShopInfo shopInfo, int pos) {
        List<Xiche_order_item> services = new ArrayList<>();

        Xiche_order_item service = new Xiche_order_item();
        service.setService_id(shopInfo.getListService().get(pos).getItem_id());
        service.setMerchandise_id(shopInfo.getListService().get(pos).getBusiness_type_id());
        double totalPrice = Double.parseDouble(shopInfo.getListService().get(pos).getCurrent_price());
        service.setQuantity("1");
        service.setPrice(shopInfo.getListService().get(pos).getCurrent_price());
        services.add(service);

        try {
            // The booking time is the current moment formatted as "yyyy-MM-dd HH:mm" in the
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateString = sdf.format(new Date());
            ObjectMapper mapper = new ObjectMapper();
            Xiche_order order = new Xiche_order();
            order.setStore_id(shopInfo.getShop_id());
            order.setBook_time(dateString.toString());
            // The amount goes through a double, so a price of "25" is sent as "25.0".
            order.setOrder_amt(totalPrice + "");
            order.setRegistration_id(Constants.deviceId);
            // Order type "xc" goes with serviceType "1" and "mr" with any other value; fetch_order
            // reuses this type as the request action.
            if ("1".equals(serviceType)) {
                order.setService_type("xc");
            } else {
                order.setService_type("mr");
            }
            order.setServices(services);
            // Jackson's ObjectMapper serialises the order, including its item list, into the JSON
            // string that fetch_order posts.
            fetch_order(shopInfo, mapper.writeValueAsString(order), order.getService_type());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the action and order JSON with the cookie map decoded from the saved "cookie2"
     * preference. A response carrying "orderType" is routed through CodeUtils by its "code", and
     * on success the payment screen opens with "order_id". A response with "success" equal to
     * "true" opens the payment screen with "srv_order_id" plus the card, discount and isShow
     * extras. Any other "success" shows the server's "msg" in a toast.
     */
    public void fetch_order(final ShopInfo shopInfo, String newData, final String type) {
        UIHelper.showDialogForLoading(Showlist_update_Activity.this, "正在加载...", true);
        Map<String, String> params = new HashMap<>();
        params.put("action", type);
        params.put("json", newData);
        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "xiadan", "https://stores.example//api/add_order.json", params, cookie, new VolleyRequest() {
            @Override
            protected void onMyResponse(final String result) {
                try {
                    final JSONObject json = new JSONObject(result);
                    if (json.has("orderType")) {
                        if (json.has("code")) {
                            CodeUtils.getInstens().resultCode(json.getInt("code"), new SuccessInterface() {
                                @Override
                                public void success() {
                                    Intent intent = new Intent(Showlist_update_Activity.this, ToPay_Activity.class);
                                    try {
                                        intent.putExtra("orderId", json.getString("order_id"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    intent.putExtra("isShow", isShow);
                                    intent.putExtra("showlist", 1);
                                    intent.putExtra("order_type_topay", type);
                                    startActivity(intent);
                                }

                                @Override
                                public void error(String msg) {

                                }
                            });

                        }
                    } else if (json.has("success")) {
                        if (json.getString("success").equals("true")) {
                            String orderId = json.getString("srv_order_id");
                            //跳转付款页
                            Intent paintent = new Intent(Showlist_update_Activity.this, ToPay_Activity.class);
                            if ("1".equals(serviceType)) {
                                // In car-wash mode the washing-card flag is forwarded as "isCard";
                                // otherwise the working isCard value is forwarded.
                                paintent.putExtra("isCard", isWashCard);
                            } else {
                                paintent.putExtra("isCard", isCard);
                            }

                            paintent.putExtra("cardId", cardId);
                            paintent.putExtra("orderId", orderId);
                            //shop_discount
                            paintent.putExtra("order_discount", shopInfo.getDiscount());
                            paintent.putExtra("order_type_topay", type);
                            paintent.putExtra("isShow", isShow);
                            paintent.putExtra("showlist", 1);
                            startActivity(paintent);

                        } else {
                            String msgTips = json.getString("msg");
                            MyToast.replaceToast(Showlist_update_Activity.this, msgTips, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Closes the dialog opened at the start of fetch_order on every parsed
                    // outcome, and in the catch block when parsing fails.
                    UIHelper.hideDialogForLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(Showlist_update_Activity.this, "请求网络失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
