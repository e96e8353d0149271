/*
 * Shows a pull-to-refresh list of service stores filtered by city, store category or car brand,
 * sort order and a search keyword, and returns the tapped store's name and id to the caller as the
 * activity result. Startup runs as a chain: the car brand list is fetched, initData builds the
 * category and sort filters, the city list is fetched, and handler case 9 builds the city filter,
 * wires the three tabs and loads the first page. Filter choices and pull gestures start a location
 * lookup tagged with a handleMessage case number; first-page cases call feachDate and case 4 calls
 * feachDate_1 for the next page. Both fetchers fill the shared show_list through setListInfo and
 * post it as case 1 or 2, which hands it to the adapter and ends the pull gesture. Filter state
 * lives in fields (level, brandName, place, area_code, searchKeyword, offset) that each request
 * URL reads at build time.
 */
package com.ixdatec.main;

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
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.ShowlistAdapter;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.vip.shaixuan.DoubleListFilterView;
import com.ixdatec.vip.shaixuan.DoubleShopFilterView;
import com.ixdatec.vip.shaixuan.ExpandMenuView;
import com.ixdatec.vip.shaixuan.SingleListFilterView;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the handler field, built with this activity as its callback,
 * routes every posted message to handleMessage, where fetch results and reload requests are
 * dispatched by their what number.
 */
public class VipListActivity extends BaseActivityNoGesture implements Handler.Callback {

    @BindView(R.id.expandTabView)
    ExpandMenuView expandTabView;
    @BindView(R.id.l)
    LinearLayout contentLayout;
    @BindView(R.id.content_view)
    PullableListView listView;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout pull;
    @BindView(R.id.to_top)
    ImageView toTop;
    /**
     * Category filter for tab 1; built in initData, where only its last entry (code 6) carries a
     * second-level brand list.
     */
    private DoubleShopFilterView shopFilterView;
    private SingleListFilterView gradFilterView;
    /**
     * City filter for tab 0; stays null until handleMessage case 9 has built it from the
     * downloaded city list, which is why onEvent returns early while it is null.
     */
    private DoubleListFilterView cityFilterView;
    private SingleListFilterView sortFilterView;
    @BindView(R.id.text)
    TextView text;
    /**
     * Tab content views in tab order: city, category, sort. getPositon turns a filter view into
     * its tab index by its place here, so this order must match the setTitle indices used
     * elsewhere.
     */
    private ArrayList<View> mViewArray;
    private ArrayList<String> mTextArray;
    private ArrayList<Province> superItemDatas;
    /**
     * Second-level county lists keyed by the index of their entry in allCitys; an entry with no
     * counties is stored as null.
     */
    private SparseArray<List<City_ShaiXuan>> children;
    private List<Province> allCitys;
    /**
     * Second-level lists for the category filter keyed by category index; only the last category
     * maps to the sorted brand list.
     */
    private SparseArray<List<Serclass>> sparseArray;
    private ArrayList<ShopList> shopLists;
    private ArrayList<Serclass> serclassArrayList;
    /**
     * Raw brand names and image URLs parsed from car_list.json; filledData copies them into
     * sorted-letter entries.
     */
    private ArrayList<Serclass> carBrandList=new ArrayList<>();

    Handler handler = new Handler(this);
    /**
     * The one list instance shared by the adapter, setListInfo and the handler messages;
     * first-page loads clear it and later pages append to it.
     */
    private List<ShopInfo> show_list;
    private ShowlistAdapter adapter;
    /**
     * 滑动状态的判断标志变量
     */
    private boolean scrollFlag = false;
    /**
     * 最后可见行的行数
     */
    private int lastVisibleItemPosition = 0;
    /**
     * Page index sent by feachDate_1. Case 4 raises it before a next-page request, a failed
     * request lowers it back, and case 1 resets it to 0.
     */
    private int offset=0;
    /**
     * Sent as the level parameter. A brand pick in the category filter puts 4S保养 back here while
     * brandName carries the brand.
     */
    String level="4S保养";
    /**
     * Sent as the q parameter. Set from the search box and reset to empty by handleMessage case 1,
     * so a keyword applies only to the first page it loads.
     */
    String searchKeyword="";
    /**
     * Sent as sortmethod; replaced by the text of the chosen sort option.
     */
    String place="附近优先";
    String city="武汉市";
    private CharacterParser characterParser;
    private PopupWindow pop=null;
    private String brandName="";
    /**
     * Area filter sent with every store request. Set from the downloaded city list, from a city
     * event or from the city filter's Id, and set to -1 when the current city name has no match in
     * allCitys.
     */
    private String area_code="";
    private int load_once=0;
    /**
     * Prefix joined to each brand_img_url in listCar to form the brand image address.
     */
    private String imageURL="http://api.carservice.example/";
    /**
     * Request variant from the type intent extra; the value 2 makes every store request add
     * childType=6.
     */
    private String type="1";
    /**
     * Creates the screen and starts the load chain. The list and pull handlers are set up right
     * away, while the filters wait for getCarList's response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_list);
        ButterKnife.bind(this);
        Constants.xiche_flag=0;
        load_once=1;
        // The type extra overrides the default 1 only when the launching intent carries it.
        if(getIntent()!=null&&getIntent().getStringExtra("type")!=null){
            type=getIntent().getStringExtra("type");
        }
        getCarList();
        initListView();
    }
    /**
     * Fetches the car brand list with a GET JSON request; its response is the first link in the
     * chain that builds the filters and then loads cities and stores.
     */
    private void getCarList() {
        String url = MyApplication.urlAPI + "api/car_list.json";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The JSONObject is turned back into text because listCar parses from a string.
                listCar(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.replaceToast(VipListActivity.this, "" + error.toString(), Toast.LENGTH_LONG).show();// 加载失败
            }
        });
        jsonRequest.setTag("aaa");
        MyApplication.mQueue.add(jsonRequest);
    }
    /**
     * 车辆列表
     *
     * @param result
     */
    private void listCar(String result) {
        // Builds carBrandList from the carlist array, then runs initData and feachCity in that
        // order: feachCity fills allCitys, which initData creates. Any exception here, including
        // one thrown inside initData, shows the error view, and its retry restarts from
        // getCarList.
        if (result != null) {
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                JSONArray jar = object.getJSONArray("carlist");
                // Clearing first keeps a retried car list load from duplicating brands.
                carBrandList.clear();
                for (int i = 0; i < jar.length(); i++) {
                    String imageUrl = jar.getJSONObject(i).getString("brand_img_url");
                    Serclass carBrand = new Serclass();
                    // Each image address is imageURL plus the server's relative path.
                    carBrand.setCar_img(imageURL + jar.getJSONObject(i).getString("brand_img_url"));
                    carBrand.setCarNume(jar.getJSONObject(i).getString("brand_name"));
                    carBrandList.add(carBrand);
                }
                initData();
                feachCity();
            } catch (Exception e) {
                e.printStackTrace();
                ErrorDialog.showErrorView(VipListActivity.this, contentLayout, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        getCarList();
                    }

                    @Override
                    public void toFinish() {
                    }
                });
            }
        }
    }
    /**
     * 获取城市数据
     */
    private void feachCity() {
        // Loads the city list behind a loading dialog. Only a success value of the text true with
        // a list field leads to handler case 9; any other reply, a parse error or a network error
        // goes to showCityError.
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        StringRequest stringRequest = new StringRequest(Constants.URL_CITY_NEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("success") && jsonObject.getString("success").equals("true")) {
                        if (jsonObject.has("list")) {
                            String count = jsonObject.getString("list").toString();
                            // The list field is parsed with fastjson into Province objects and
                            // appended to allCitys, which initData has already created.
                            allCitys.addAll(com.alibaba.fastjson.JSONObject.parseArray(count, Province.class));
                            Message msg = new Message();
                            msg.what = 9;
                            handler.sendMessage(msg);
                            // Returning here skips showCityError, which the listener reaches on
                            // every other path.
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
            public void onErrorResponse(VolleyError volleyError) {
                showCityError();
            }
        });
        stringRequest.setTag("city");
        // Volley's DefaultRetryPolicy with a 10000 ms start, 3 retries and a 2.0 multiplier: each
        // retry adds the current timeout times 2, so the four attempts wait 10 s, 30 s, 90 s and
        // 270 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                3, 2.0f));
        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * Hides the loading dialog and shows the error view over contentLayout; its retry calls
     * feachCity again.
     */
    private void showCityError() {
        UIHelper.hideDialogForLoading();
        ErrorDialog.showErrorView(VipListActivity.this, contentLayout, new ErrorInterface() {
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
     * Sets up the store list, its click and scroll behaviour, the pull gestures and the search
     * popup. Runs once from onCreate before any data has arrived.
     */
    private void initListView() {
        // Sticky registration delivers the last posted CityEvent to onEvent at once, possibly
        // before the city filter exists.
        EventBus.getDefault().registerSticky(this);
        show_list = new ArrayList<>();
        // The adapter gets the shop_id extra of the launching intent, which may be null when the
        // caller sends none.
        adapter = new ShowlistAdapter(show_list, this, getIntent().getStringExtra("shop_id"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A tap is ignored when Tools.isFastClick_two reports a repeat click, and without
                // a network only a toast is shown.
                if (!Tools.isFastClick_two()) {
                    if (Tools.isNetworkAvailable(VipListActivity.this)) {
                        Intent akl = new Intent();
                        akl.putExtra("shopname", show_list.get(arg2).getShopTitle());
                        akl.putExtra("shopid", show_list.get(arg2).getShop_id());
                        // The caller receives the tapped row's title as shopname and its id as
                        // shopid, and this activity then closes.
                        setResult(RESULT_OK, akl);//ok
                        // 关闭Activity
                        finish();
                    } else {
                        MyToast.replaceToast(VipListActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // When scrolling stops, the back-to-top button appears once row 20 or
                        // later is visible and hides again when row 0 is visible; the hide check
                        // runs second, so it wins when both hold.
                        if (listView.getLastVisiblePosition() >= 20) {
                            toTop.setVisibility(View.VISIBLE);
                        }
                        if (listView.getFirstVisiblePosition() == 0) {
                            toTop.setVisibility(View.GONE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollFlag) {// 滚动时
                    // The direction toggle only runs during a touch scroll and only while
                    // ScreenUtil's bottom measure of the list reaches its screen height.
                    if (ScreenUtil.getScreenViewBottomHeight(listView) >= ScreenUtil.getScreenHeight(VipListActivity.this)) {
                        // Comparing the first visible row with the stored one gives the direction:
                        // for example a move from row 3 to row 5 shows the button and a move from
                        // 5 to 3 hides it.
                        if (firstVisibleItem > lastVisibleItemPosition) {// 上滑
                            toTop.setVisibility(View.VISIBLE);
                        } else if (firstVisibleItem < lastVisibleItemPosition) {// 下滑
                            toTop.setVisibility(View.GONE);
                        } else {
                            // An unchanged first row leaves lastVisibleItemPosition as it was.
                            return;
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                }
            }
        });
        // Pull-down and pull-up both start a location lookup first; 3 is the handleMessage case
        // that reloads page one, and 4 the case that advances offset and loads the next page.
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                UIHelper.showDialogForLoading(VipListActivity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(VipListActivity.this, handler, 3);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                UIHelper.showDialogForLoading(VipListActivity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(VipListActivity.this, handler, 4);
            }
        });


        // One popup instance is reused for every search; each search tap replaces its content
        // view. It fills the screen, takes focus and ignores outside touches.
        pop = new PopupWindow(this);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A background drawable is set on the popup together with its focusable and outside-touch
        // settings.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);




    }
    /**
     * EventBus处理现在操作
     *
     * @param baseEvent
     */
    public void onEvent(CityEvent baseEvent) {
        // Handles a city event. Only when Tools.isEmpty returns true for the event message does
        // the message, with 市 appended, become Constants.CITY_NAME.
        if (Tools.isEmpty(baseEvent.getMsg())) {
            Constants.CITY_NAME = baseEvent.getMsg() + "市";
            // CITY_NAME is already updated here, so an event that arrives before the city list
            // still steers case 9's default selection.
            if (cityFilterView == null) {
                return;
            }
            expandTabView.setTitle(Constants.CITY_NAME, 0);
            int province = 0;
            int city = 0;
            int isqueren = 0;

            // A top-level name match sets city and isqueren. Counties are checked in every entry:
            // under the matching entry by CITY_DISTRICT, elsewhere by CITY_NAME; a county match
            // sets province and area_code, and later matches overwrite earlier ones.
            for (int i = 0; i < allCitys.size(); i++) {
                if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                    city = i;
                    isqueren = 1;
                    area_code = allCitys.get(i).getArea_code();
                }
                List<City_ShaiXuan> area_finl = allCitys.get(i).getCountys();
                for (int j = 0; area_finl != null && j < area_finl.size(); j++) {
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        if (Constants.CITY_DISTRICT.equals(area_finl.get(j).getArea_name())) {
                            province = j;
                            area_code = area_finl.get(j).getArea_code();
                        }
                    } else {
                        if (Constants.CITY_NAME.equals(area_finl.get(j).getArea_name())) {
                            province = j;
                            area_code = area_finl.get(j).getArea_code();
                        }
                    }
                }
            }


            // isqueren is set only by a top-level match, so a city found only as a county still
            // ends with area_code -1.
            if (isqueren == 0) { // 没有当前城市信息
                area_code = "-1";
            }
            // 覆盖上面设置的默认值
            cityFilterView.setDefSelected_2(city, province);
            UIHelper.showDialogForLoading(this, "正在加载...", true);
            // The city change reloads page one straight away, without a location lookup.
            feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
        }

    }

    /**
     * 根据经纬度等信息请求数据
     *
     * @param lone
     * @param lag
     * @param area_code
     */
    private void feachDate(String lone, String lag, String area_code, int offsetSize) {
        // Builds the store list URL from the current filter fields and requests page one; on
        // success it replaces show_list and posts case 1.
        String url = "";
        // A first-page load empties the shared list once a successful response arrives. Only feachDate_1
        // leaves it untouched, so a later page is appended to the rows already shown.
        try {
            // Both branches build the same URL, since offsetSize goes into the text in either
            // case; only type 2 adds childType=6.
            if (offsetSize == 0) {
                // URLEncoder.encode turns spaces into plus signs, so a keyword of a b is sent as
                // q=a+b.
                if ("2".equals(type)) {
                    // place, level, brandName and searchKeyword are URL-encoded as UTF-8 because they can
                    // hold Chinese text.
                    url = "https://api.carservice.example//api/stores_list.json?lon=" + lone + "&lat=" + lag + "&offset=" + offsetSize + "&area_code=" + area_code + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") +
                            "&level=" + URLEncoder.encode(level, "UTF-8") + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") +
                            "&q=" + URLEncoder.encode(searchKeyword, "UTF-8") + "&childType=6";
                }else{
                    url = "https://api.carservice.example//api/stores_list.json?lon=" + lone + "&lat=" + lag + "&offset=" + offsetSize + "&area_code=" + area_code + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") +
                            "&level=" + URLEncoder.encode(level, "UTF-8") + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") +
                            "&q=" + URLEncoder.encode(searchKeyword, "UTF-8");
                }

            } else {
                if ("2".equals(type)) {

                    url = "https://api.carservice.example//api/stores_list.json?lon=" + lone + "&lat=" + lag + "&offset=" + offsetSize + "&area_code=" + area_code + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") +
                            "&level=" + URLEncoder.encode(level, "UTF-8") + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") +
                            "&q=" + URLEncoder.encode(searchKeyword, "UTF-8") + "&childType=6";
                }else{
                    url = "https://api.carservice.example//api/stores_list.json?lon=" + lone + "&lat=" + lag + "&offset=" + offsetSize + "&area_code=" + area_code + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") +
                            "&level=" + URLEncoder.encode(level, "UTF-8") + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") +
                            "&q=" + URLEncoder.encode(searchKeyword, "UTF-8");
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // The server sends success as a string, so only the exact text "true" is
                    // accepted. Any other value leaves the list unchanged, sends no message and
                    // ends the pull as failed.
                    if (object.getString("success").equals("true")) {
                        // When Tools.isEmpty reports the msg text empty, an empty JSONArray takes
                        // its place, so the shown list is cleared rather than the call failing.
                        JSONArray jar = Tools.isEmpty(object.getString("msg")) ? new JSONArray() : object.getJSONArray("msg");
                        show_list.clear();
                        setListInfo(jar);
                        Message message = new Message();
                        message.what = 1;
                        // The message carries show_list itself, the same instance the adapter was
                        // given.
                        message.obj = show_list;
                        handler.sendMessage(message);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success returns before this point, so only an unaccepted or unparsable reply
                // reaches here.
                UIHelper.hideDialogForLoading();
                pull.refreshFinish(PullToRefreshLayout.FAIL);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error also shows the error view; its retry reloads page one with the
                // area code current at retry time.
                pull.refreshFinish(PullToRefreshLayout.FAIL);
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(VipListActivity.this, contentLayout, new ErrorInterface() {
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                3, 2.0f));
        MyApplication.mQueue.add(stringRequest);
    }
    /**
     * Handles the back button, the back-to-top button and the search box tap.
     */
    @OnClick({R.id.backimage, R.id.to_top,R.id.sousuo_kuang})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.to_top:
                // Scrolls back to row 0, where the scroll listener then hides the button.
                listView.smoothScrollToPosition(0);
                break;
            case R.id.sousuo_kuang: // 搜索框
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // A new search view is inflated on every tap, so each search starts with an empty
                // box.
                View popView = inflater.inflate(R.layout.sousuo_item_popupwindows, null);
                LinearLayout grid = (LinearLayout) popView.findViewById(R.id.parent_gender);
                Resources resources = VipListActivity.this.getResources();
                BitmapDrawable bd = new BitmapDrawable(resources, ReadBitmap.readBitMap(this,
                        R.drawable.beijing_heise));
                grid.setBackgroundDrawable(bd);
                TextView hide_pop=(TextView)popView.findViewById(R.id.hide_search);
                hide_pop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing the search clears searchKeyword, so a later reload is not
                        // filtered by the abandoned text.
                        if(pop.isShowing()){
                            pop.dismiss();
                            searchKeyword="";
                        }
                    }
                });
                final EditText seach_text=(EditText)popView.findViewById(R.id.seach_text);
                seach_text.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // 如果按下回车
                            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            // Hiding the keyboard can throw if the window token is gone; the
                            // search still goes on.
                            try {
                                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                manager.hideSoftInputFromWindow(
                                        seach_text.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The keyword must be set before feachDate, which reads the field
                            // while building the URL.
                            searchKeyword=seach_text.getText().toString();
                            pop.dismiss();
                            // The search sends an empty area code rather than the area_code field.
                            feachDate(Constants.LONGITUDE, Constants.LATITUDE, "", 0);
                            }
                            // Returning false leaves the key event unconsumed, so the EditText
                            // also handles Enter.
                            return false;
                    }
                });
                pop.setContentView(popView);
                pop.showAsDropDown(text);
                break;
        }
    }

    /**
     * Builds the category filter and the sort filter, sets the default tab texts and creates the
     * empty allCitys that feachCity fills.
     */
    private void initData() {
        // characterParser must be set before filledData, which uses it to get each brand's pinyin.
        characterParser = CharacterParser.getInstance();

        allCitys = new ArrayList<>();


        shopLists = new ArrayList<>();
        serclassArrayList=new ArrayList<>();
        // The fresh list made just above is replaced by filledData's result.
        this.serclassArrayList = (ArrayList<Serclass>) filledData(carBrandList);
        ShopList shopList = new ShopList();
        ShopList shopList1 = new ShopList();
        ShopList shopList2 = new ShopList();
        ShopList shopList3 = new ShopList();
        ShopList shopList4 = new ShopList();
        ShopList shopList5 = new ShopList();
        ShopList shopList6 = new ShopList();

        shopList.setShopName("全部门店");
        shopList.setCode("0");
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
        shopLists.add(shopList);
        shopLists.add(shopList1);
        shopLists.add(shopList2);
        shopLists.add(shopList3);
        shopLists.add(shopList4);
        shopLists.add(shopList5);
        shopLists.add(shopList6);
        // Index 6, the last entry, is the 4S category, so the filter opens with it selected.
        int select_index = shopLists.size() - 1; //默认选择

        // Only the last category maps to the brand list; the others map to null and have no
        // second-level list.
        sparseArray = new SparseArray<>();
        for (int i = 0; i < shopLists.size(); i++) {
            if (i == shopLists.size() - 1) {
                sparseArray.put(i, serclassArrayList);
            } else {
                sparseArray.put(i, null);
            }
        }
        // Picking a category updates the tab title, sets brandName and level from the pick, then
        // reloads through handleMessage case 6.
        shopFilterView = new DoubleShopFilterView(this, "门店选择", shopLists, sparseArray, select_index, 0);
        shopFilterView.setOnSelectListener(new DoubleShopFilterView.OnSelectListener() {
            @Override
            public void getValue(String show, int position, int positionTwo, String Id) {
                refreshScreen(shopFilterView, show, position, positionTwo);

                // Id 2 means a brand was picked: the brand goes to brandName and level goes back
                // to 4S保养. Any other Id clears brandName and uses the pick as level.
                if ("1".equals(Id)) {
                    brandName = "";
                    level = show;
                } else if ("2".equals(Id)) {
                    brandName = show;
                    level = "4S保养";
                } else {
                    brandName = "";
                    level = show;
                }
                UIHelper.showDialogForLoading(VipListActivity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(VipListActivity.this, handler, 6);

            }
        });

        List<String> sortItem = new ArrayList<>();
        sortItem.add("附近优先");
        sortItem.add("人气优先");
        sortItem.add("评价优先");

        // Three sort options with 附近优先 preselected, matching the place default.
        sortFilterView = new SingleListFilterView(this,sortItem,"附近优先");
        sortFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
            @Override
            public void getValue(String show, int position) {
                refreshScreen(sortFilterView, show, -1, position);
                // The picked sort text becomes place, then case 7 reloads page one.
                place = show;
                UIHelper.showDialogForLoading(VipListActivity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(VipListActivity.this, handler, 7);

            }
        });

        // Each time a tab opens, tab 0 resets the city filter to its default selection. Tab 0
        // holds cityFilterView, which case 9 creates.
        expandTabView.setOnButtonClickListener(new ExpandMenuView.OnButtonClickListener() {
            @Override
            public void onClick(int position, boolean isShow) {
                // 每一次点开时都恢复默认值
                if (position == 0) { // 点开城市
                    cityFilterView.setDefSelected_1();
                }


            }
        });

        // Default texts for the three tabs, in tab order.
        ArrayList<String> mda = new ArrayList<>();
        mda.add("武汉市"); // 默认值
        mda.add("4S门店"); // 默认值
        mda.add("附近优先"); // 默认值
        expandTabView.setValue_moren(mda);

        // Titles for tabs 0 and 1 come from the city and level fields; tab 1 therefore starts as
        // 4S保养 although its default text above is 4S门店.
        expandTabView.setTitle(city, 0);
        expandTabView.setTitle(level, 1);
    }

    /**
     * Copies each brand's name and image into a new Serclass and gives it a sort letter from the
     * first character of the name's pinyin.
     */
    private List<Serclass> filledData(List<Serclass> carBrandList) {
        List<Serclass> mSortList = new ArrayList<>();

        for (int i = 0; i < carBrandList.size(); i++) {
            Serclass sortModel = new Serclass();
            sortModel.setCarNume(carBrandList.get(i).getCarNume());
            sortModel.setCar_img(carBrandList.get(i).getCar_img());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(carBrandList.get(i).getCarNume());
            // Only the first pinyin character is used, in upper case: a pinyin starting with b
            // gives B.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // Anything outside A to Z, such as a digit, puts the brand under 热门品牌 instead of a
                // letter.
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("热门品牌");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * Closes the open dropdown and shows the picked text as the title of the tab that holds the
     * given filter view.
     */
    private void refreshScreen(View view, String show, int position, int position2) {
        expandTabView.closeView();

        // A view not found in mViewArray gives -1, and the title is then left as it was.
        int tPosition = getPositon(view);
        if (tPosition >= 0) {
            expandTabView.setTitle(show, tPosition);
        }
    }

    /**
     * Matches by reference, so the index is the tab position of that exact view instance in
     * mViewArray.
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
     * Central dispatcher. Cases 1 and 2 show fetched data and end the pull gesture; cases 3 to 8
     * start requests; case 9 builds the city filter and finishes startup.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A successful first page clears the keyword and resets offset, so the next
                // load-more asks for page 1 of an unfiltered query.
                searchKeyword="";
                offset=0;
                UIHelper.hideDialogForLoading();
                // The list here is show_list, already filled by setListInfo before the message was
                // sent.
                List<ShopInfo> list = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(list);
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;
            // Next page appended: same display step as case 1, but it ends the pull-up gesture and
            // keeps offset.
            case 2:
                UIHelper.hideDialogForLoading();
                List<ShopInfo>list3 = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(list3);
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                break;
            // Cases 3, 5, 6, 7 and 8 all reload page one with the current filter fields.
            case 3:
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
                break;
            // Raising offset before the call makes feachDate_1 ask for the next page: from 0 the
            // request carries offset=1.
            case 4:
                offset++;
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

            // Builds the two-level city data from allCitys, preselects the entry named
            // Constants.CITY_NAME, wires all three tabs and loads page one.
            case 9: {   // 下载全国城市成功
                superItemDatas = new ArrayList<>();
                children = new SparseArray<>();
                int select_1 = 0; // 区域
                boolean isqueren = false;
                // Each entry is copied into superItemDatas and its counties into a new list under
                // the same index, so both levels share one numbering.
                for (int i = 0; i < allCitys.size(); i++) {
                    superItemDatas.add(allCitys.get(i));
                    if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
                        select_1 = i;
                        isqueren = true;
                        area_code = allCitys.get(i).getArea_code();
                    }
                    List<City_ShaiXuan> area_finl = allCitys.get(i).getCountys();
                    List<City_ShaiXuan> ad = new ArrayList<>();
                    // An entry with a null or empty county list gets null in children.
                    if (area_finl == null || area_finl.size() == 0) {
                        children.put(i, null);
                    } else {
                        for (int j = 0; j < area_finl.size(); j++) {
                            ad.add(area_finl.get(j));
                        }
                        children.put(i, ad);
                    }

                }
                // No entry named Constants.CITY_NAME means area_code -1; select_1 then stays 0.
                if (!isqueren) { // 没有当前城市信息
                    area_code = "-1";
                }
                // The city filter opens on select_1 with county 0 preselected.
                cityFilterView = new DoubleListFilterView(this, "城市筛选", superItemDatas, children, select_1, 0);
                cityFilterView.setOnSelectListener(new DoubleListFilterView.OnSelectListener() {
                    @Override
                    public void getValue(String show, int position, int positionTwo, String Id) {
                        refreshScreen(cityFilterView, show, position, positionTwo);
                        // The Id of the picked city or county becomes the area code for case 5's
                        // reload.
                        area_code = Id;
                        UIHelper.showDialogForLoading(VipListActivity.this, "正在加载...", true);
                        new GetLocationInfo().getLocation(VipListActivity.this, handler, 5);
                    }
                });


                // Filled in tab order; getPositon and the setTitle indices rely on it.
                mViewArray = new ArrayList<>();
                mViewArray.add(cityFilterView);
                mViewArray.add(shopFilterView);
                mViewArray.add(sortFilterView);


                mTextArray = new ArrayList<>();
                // The first tab shows the current city name, or 武汉市 when Tools.isEmpty reports it
                // empty.
                if(Tools.isEmpty(Constants.CITY_NAME)){
                    mTextArray.add("武汉市");
                }else {
                    mTextArray.add(Constants.CITY_NAME);
                }
                mTextArray.add("4S门店");
                mTextArray.add("附近优先");

                // Clearing the tab bar before setValue keeps a repeated case 9 from adding the
                // tabs twice.
                expandTabView.removeAllViews();
                expandTabView.setValue(mTextArray, mViewArray);

                // First store load of the screen, made only after the filters exist.
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
            }
            break;
        }
        // Returning false reports the message as not consumed by this callback.
        return false;
    }



    /**
     * Requests the page in the offset field and appends its rows to show_list, then posts case 2.
     */
    private void feachDate_1(final String lone, String lag, final String area_code) {
        String url = "";
        try {
            // Same URL as feachDate, but the offset comes from the field that case 4 has just
            // raised.
            if ("2".equals(type)) {
                url = "https://api.carservice.example//api/stores_list.json?lon=" + lone + "&lat=" + lag + "&offset=" + offset + "&area_code=" + area_code + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") +
                        "&level=" + URLEncoder.encode(level, "UTF-8") + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") +
                        "&q=" + URLEncoder.encode(searchKeyword, "UTF-8") + "&childType=6";
            }else{
                url = "https://api.carservice.example//api/stores_list.json?lon=" + lone + "&lat=" + lag + "&offset=" + offset + "&area_code=" + area_code + "&sortmethod=" + URLEncoder.encode(place, "UTF-8") +
                        "&level=" + URLEncoder.encode(level, "UTF-8") + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") +
                        "&q=" + URLEncoder.encode(searchKeyword, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The area_code parameter is final and shadows the field, so the retry below reuses the
        // code of the failed request.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    System.out.println("返回的数据：" + s);
                    JSONObject object = new JSONObject(s);
                    if (object.getString("success").equals("true")) {
                        // An empty msg appends nothing, yet case 2 is still posted so the pull-up
                        // gesture ends as succeeded.
                        if (!Tools.isEmpty(object.getString("msg"))) {
                            JSONArray jar = object.getJSONArray("msg");
                            setListInfo(jar);
                        }
                        Message message = new Message();
                        message.what = 2;
                        message.obj = show_list;
                        handler.sendMessage(message);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On a failed page offset drops back, so from 1 it returns to 0 and the next
                // pull-up asks for page 1 again.
                offset--;
                UIHelper.hideDialogForLoading();
                pull.loadmoreFinish(PullToRefreshLayout.FAIL);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pull.loadmoreFinish(PullToRefreshLayout.FAIL);
                // A network error also rolls offset back before showing the error view.
                offset--;
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(VipListActivity.this, contentLayout, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        // The retry raises offset again before asking for the same page.
                        offset++;
                        feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
                    }

                    @Override
                    public void toFinish() {
                    }
                });
            }
        });
        stringRequest.setTag("grxx");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                3, 2.0f));
        MyApplication.mQueue.add(stringRequest);

    }
    /**
     * 吧获取得数据封装起
     *
     * @param jar
     */
    public void setListInfo(JSONArray jar) {

        // Converts each element of jar into a ShopInfo and appends it to show_list; it never
        // clears the list, which callers do when needed.
        for (int i = 0; i < jar.length(); i++) {
            // Each element has its own try, so a bad element is skipped and the rest still load.
            try {
                JSONObject object3 = jar.getJSONObject(i);
                ShopInfo shopInfo = new ShopInfo();
                // store_name is required; without it the element is skipped.
                shopInfo.setShopTitle(object3.getString("store_name")); // 商户名称
                if (object3.has("address")) {
                    // Only plain spaces are removed: an address of A B becomes AB.
                    shopInfo.setAddress(object3.getString("address").replaceAll(" ", "")); // 商户地址
                } else {
                    shopInfo.setAddress("");
                }
                if (object3.has("order_count")) {
                    shopInfo.setBuyNum(object3.getString("order_count"));
                } else {
                    shopInfo.setBuyNum("0");
                }
                if (object3.has("level")) {
                    shopInfo.setShopType(object3.getString("level"));
                } else {
                    shopInfo.setShopType("洗车店");
                }
                if (object3.has("service_count")) {
                    shopInfo.setServicenum(object3.getString("service_count"));
                } else {
                    shopInfo.setServicenum("0");
                }
                if (object3.has("avatar_img_url")) {
                    shopInfo.setShowImg("http://api.carservice.example/" + object3.getString("avatar_img_url")); // 门店头像
                } else {
                    shopInfo.setShowImg("");
                }
                // A brandImgUrl that is non-empty and contains http is kept as is; anything else,
                // the empty string included, gets the server prefix.
                if (object3.has("brandImgUrl")) {
                    if (!TextUtils.isEmpty(object3.getString("brandImgUrl")) && object3.getString("brandImgUrl").contains("http")) {
                        shopInfo.setBrandImgUrl(object3.getString("brandImgUrl"));
                    } else {
                        shopInfo.setBrandImgUrl("http://api.carservice.example/" + object3.getString("brandImgUrl"));
                    }
                } else {
                    shopInfo.setBrandImgUrl("");
                }
                if (object3.has("lon")) {
                    shopInfo.setLon(object3.getString("lon"));
                } else {
                    shopInfo.setLon("");
                }
                if (object3.has("lat")) {
                    shopInfo.setLat(object3.getString("lat"));
                } else {
                    shopInfo.setLat("");
                }
                if (object3.has("special_info")) {
                    shopInfo.setDiscount(object3.getString("special_info"));
                } else {
                    shopInfo.setDiscount("");
                }
                // The phone comes from contact, then contact2, then an empty string.
                if (object3.has("contact")) {
                    shopInfo.setTel(object3.getString("contact")); // 商户电话
                } else {
                    if (object3.has("contact2")) {
                        shopInfo.setTel(object3.getString("contact2")); // 商户电话
                    } else {
                        shopInfo.setTel("");
                    }
                }
                if (object3.has("washcarprice")) {
                    shopInfo.setWashcarprice(object3.getString("washcarprice"));
                } else {
                    shopInfo.setWashcarprice("");
                }
                if (object3.has("baseprice")) {
                    shopInfo.setOld_price(object3.getString("baseprice")); // 当做门店的基础价接收
                } else {
                    shopInfo.setOld_price("");
                }
                if (object3.has("star_count")) {
                    // star_count arrives as text and is parsed as a float; text that is not a
                    // number skips the whole element.
                    shopInfo.setStar_count(Float.parseFloat(object3.getString("star_count")));
                } else {
                    shopInfo.setStar_count(0.0f);
                }
                if (object3.has("comment_count")) {
                    shopInfo.setComment_count(object3.getString("comment_count"));
                } else {
                    shopInfo.setComment_count("暂无评价");
                }
                if (object3.has("is_vip")) {
                    shopInfo.setIs_vip(object3.getInt("is_vip"));
                } else {
                    shopInfo.setIs_vip(0);
                }
                if (object3.has("is4s")) {
                    shopInfo.setIs4s(object3.getInt("is4s"));
                } else {
                    shopInfo.setIs4s(0);
                }
                if (object3.has("level1")) {
                    shopInfo.setLevel1(object3.getString("level1"));
                } else {
                    shopInfo.setLevel1("");
                }
                if (object3.has("stop")) {
                    shopInfo.setStop(object3.getString("stop"));
                } else {
                    shopInfo.setStop("");
                }
                if (object3.has("recommend")) {
                    shopInfo.setRecommend(object3.getString("recommend"));
                } else {
                    shopInfo.setRecommend("");
                }
                if (object3.has("distance")) {//业务距离
                    shopInfo.setDistance(object3.getString("distance"));
                } else {
                    shopInfo.setDistance("");
                }
                if (object3.has("partners")) {
                    // Partner ids are read from the partners_id of each object in partners.
                    JSONArray ary= object3.getJSONArray("partners");
                    // An empty partners array is stored as null, the same as a missing one.
                    if(ary!=null&&ary.length()!=0){
                        List<String> pardId = new ArrayList<>();
                        for (int j=0;j<ary.length();j++){
                            JSONObject jo=ary.getJSONObject(j);
                            pardId.add(jo.getString("partners_id"));
                        }
                        shopInfo.setPartners(pardId);
                    }else {
                        shopInfo.setPartners(null);
                    }
                } else {
                    shopInfo.setPartners(null);
                }
                // store_id is read last and is required, so an element without it is skipped after
                // all other fields are set.
                shopInfo.setShop_id(object3.getString("store_id"));
                show_list.add(shopInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the EventBus registration made in initListView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
