/*
 * Shows a paged list of stores for one chosen date, fetched from a web endpoint whose query
 * carries the location, brand, car type, date, page offset and type. A horizontal strip of five
 * day cells, or a date returned from the calendar screen, sets chooseDate, resets the offset and
 * starts a new fetch. Each fetch parses the JSON into show_list and the parallel guidPrice list,
 * then posts to the Handler, which updates the adapter, ends the pull-to-refresh or load-more
 * state and rebuilds the per-row heights of the nested time-slot lists. A sequence counter lets
 * only the newest fetch reach the Handler; older responses only end the indicator. Adapter
 * callbacks read show_list and guidPrice by position to open the booking or detail screen.
 */
package com.ixdatec.main.protect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ProtectDetailtList;
import com.ixdatec.entity.Serclass;
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.canlendar.CalendarSelectorActivity;
import com.ixdatec.main.protect.adapter.ProtectAdapter;
import com.ixdatec.main.protect.adapter.ProtectChildAdapter;
import com.ixdatec.main.protect.adapter.WeekRecyAdapter;
import com.ixdatec.main.protect.order.AppointOrderActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDateUtil;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保养门店列表界面
 */
public class ProtectDetailListActivity extends AppCompatActivity implements Handler.Callback, ProtectChildAdapter.YuYueInfoBack, WeekRecyAdapter.RefreshDataInfo ,ProtectAdapter.GoDetail {
    /**
     * Built in a field initializer on the main thread, so it uses that thread's looper and
     * handleMessage runs there for every message from postResult.
     */
    Handler handler = new Handler(this);
    @BindView(R.id.content_view)
    PullableListView listView;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @BindView(R.id.recy_week)
    MyRecycleview recyWeek;
    private ProtectAdapter mAdapter;
    /**
     * One pixel height per store in show_list order, with 0 for stores that have no time slots;
     * rebuilt by setHeight after each result.
     */
    private List<Integer> heightList = new ArrayList<>();
    private WeekRecyAdapter mWeekAdapter;
    /**
     * Five day cells shown in the strip; index i always describes the same day as weekStr index i,
     * which refreshProtectInfo relies on.
     */
    private List<WeekBean> weekBeanList = new ArrayList<>();
    /**
     * Full year-month-day strings parallel to weekBeanList; this is where a tapped cell's label is
     * turned back into a full chooseDate.
     */
    private List<String> weekStr = new ArrayList<>();//年月日
    /**
     * Built in initWeek, in order, from aheadDayOne through aheadDayFour and then
     * MyDateUtil.getLastDay(); a calendar pick that equals one of these keeps this fixed window
     * instead of starting a new one at the pick.
     */
    private List<String> weekLastStr = new ArrayList<>();//最后五天的年月日
    private String lon="";
    private String lat="";
    /**
     * Page index sent as a plain number: 0 after a refresh or date change, raised by one on each
     * load-more.
     */
    private int offset =0;
    /**
     * Created in initListView, which must run before featchData because featchData clears this
     * list on refresh; the same instance goes to the adapter and into every posted message.
     */
    private List<ProtectDetailtList> show_list;
    private String brandName = "";
    private String carTypeId = "";
    private String chooseDate="";
    /**
     * Decides whether the next fetch clears the lists first and which message code is posted: 1
     * for refresh, 2 for load-more.
     */
    private boolean isRefresh = true;
    /**
     * Raised by one per fetch. Only the response of the newest fetch touches the lists.
     */
    private int requestSeq = 0;
    /**
     * One string per store, parallel to show_list, holding the guide price of that store's last
     * slot or "0" if it has none.
     */
    private List<String> guidPrice = new ArrayList<>();
    /**
     * Pattern for the first set of day labels built in initWeek.
     */
    String typeDate = "MM-dd";
    /**
     * Results of MyDateUtil.getAheadDay on getLastDay() with 4, 3, 2 and 1; reused when a calendar
     * pick falls inside weekLastStr.
     */
    String aheadDayOne = "",aheadDayTwo = "",aheadDayThree = "",aheadDayFour = "";
    private Serclass serclass;//上个页面传递的类型
    /**
     * Defaults to "1" when the intent has no non-empty value; sent in the query and forwarded to
     * both next screens.
     */
    private String type = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_detail);
        ButterKnife.bind(this);
        // Each extra replaces its default only when present and non-empty, so an empty extra keeps
        // the default.
        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("carTypeId"))){
            carTypeId = getIntent().getStringExtra("carTypeId");
        }
        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("brandName"))){
            brandName = getIntent().getStringExtra("brandName");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
        }
        if (getIntent() != null && getIntent().getSerializableExtra("serclass") != null) {
            serclass = (Serclass) getIntent().getSerializableExtra("serclass");
        }
        // Matches the first strip cell, which initWeek marks as selected.
        chooseDate = MyDateUtil.getTodayTime();
        // Copied once here, so later changes to the Constants values do not reach this screen's
        // requests.
        lon = Constants.LONGITUDE;
        lat = Constants.LATITUDE;
        // initWeek must come first; initListView ends with the first fetch.
        initWeek();
        initListView();
    }

    /**
     * Builds the starting strip with today as the selected first cell and fills weekStr and
     * weekLastStr, then attaches the adapter with this activity as its refresh callback.
     */
    private void initWeek() {
         aheadDayOne = MyDateUtil.getAheadDay(MyDateUtil.getLastDay(), 4);
         aheadDayTwo = MyDateUtil.getAheadDay(MyDateUtil.getLastDay(), 3);
         aheadDayThree = MyDateUtil.getAheadDay(MyDateUtil.getLastDay(), 2);
         aheadDayFour = MyDateUtil.getAheadDay(MyDateUtil.getLastDay(), 1);
        // Cells for offsets 0 to 4 with weekday and month-day label; only the first starts
        // selected.
        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(0), MyDateUtil.getMothDay(0,typeDate),true));
        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(1), MyDateUtil.getMothDay(1,typeDate),false));
        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(2), MyDateUtil.getMothDay(2,typeDate),false));
        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(3), MyDateUtil.getMothDay(3,typeDate),false));
        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(4), MyDateUtil.getMothDay(4,typeDate),false));
        String todayStr = MyDateUtil.getTodayTime();//添加年月日的日期
        // Full dates for the same five cells, in the same order as the labels.
        weekStr.add(todayStr);
        weekStr.add(MyDateUtil.getAheadDay(todayStr,-1));
        weekStr.add(MyDateUtil.getAheadDay(todayStr,-2));
        weekStr.add(MyDateUtil.getAheadDay(todayStr,-3));
        weekStr.add(MyDateUtil.getAheadDay(todayStr,-4));
        // Kept separately so onActivityResult can test whether a pick lands in this fixed five-day
        // window.
        weekLastStr.add(aheadDayOne);
        weekLastStr.add(aheadDayTwo);
        weekLastStr.add(aheadDayThree);
        weekLastStr.add(aheadDayFour);
        weekLastStr.add(MyDateUtil.getLastDay());
        mWeekAdapter = new WeekRecyAdapter(weekBeanList, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Tapping a day cell then calls refreshProtectInfo.
        mWeekAdapter.setmRefreshInfo(this);
        recyWeek.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyWeek.setAdapter(mWeekAdapter);
    }

    /**
     * Builds the URL from the current fields, percent-encoding every string value, and sends a GET
     * with the saved cookie headers; the response is handled asynchronously by the anonymous
     * callback.
     */
    private void featchData() {
        // On refresh the old rows and prices are dropped so the parsed rows replace them; on
        // load-more new rows are appended after the existing ones.
        if(isRefresh) {
            guidPrice.clear();
            show_list.clear();
        }
        String url = "https://api.carservice.example//api/reservation4sStoreList.json?lon="+encodeParam(lon)+"&lat="+encodeParam(lat)+"&brandName="+encodeParam(brandName)+"&carTypeId="+encodeParam(carTypeId)+"&chooseDate="+encodeParam(chooseDate)+"&offset="+offset+"&type="+encodeParam(type);
        // Cookie map saved under "cookie2"; "{}" is used when nothing was saved.
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // Raising the counter makes every earlier pending response stale.
        final int seq = ++requestSeq;
        // Snapshot of the mode at send time, since isRefresh can change before the response
        // arrives.
        final boolean refresh = isRefresh;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cao", url,headers,new VolleyRequest() {

            @Override
            protected void onMyResponse(String data) {
                // A stale response is not parsed; postResult sees the mismatch and only ends the
                // indicator.
                if (seq != requestSeq) {
                    postResult(seq, refresh);
                    return;
                }
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject object = new JSONObject(data);
                    // Rows are added only when success reads "true"; otherwise the current list is
                    // still posted so the indicator ends.
                    if(object.getString("success").equals("true")){
                        JSONArray array = object.getJSONArray("data");
                        for(int i=0;i<array.length();i++){
                            // A fresh slot list per store, so stores never share slot entries.
                            List<ProtectDetailtList.By4sListBean> list = new ArrayList<>();
                            ProtectDetailtList protectDetailtList = new ProtectDetailtList();
                            JSONObject object1 = array.getJSONObject(i);
                            // Each field is set only when its key is present; absent keys leave
                            // that setter uncalled.
                            if(object1.has("comment_count"))
                                protectDetailtList.setComment_count(object1.getInt("comment_count"));
                            if(object1.has("stop"))
                                protectDetailtList.setStop(object1.getInt("stop"));
                            if(object1.has("service_count"))
                                protectDetailtList.setService_count(object1.getInt("service_count"));
                            if(object1.has("is_vip"))
                                protectDetailtList.setIs_vip(object1.getInt("is_vip"));
                            if(object1.has("area_code"))
                                protectDetailtList.setArea_code(object1.getString("area_code"));
                            if(object1.has("store_id"))
                                protectDetailtList.setStore_id(object1.getInt("store_id"));
                            if(object1.has("contact2"))
                                protectDetailtList.setContact2(object1.getString("contact2"));
                            if(object1.has("contact"))
                                protectDetailtList.setContact(object1.getString("contact"));
                            if(object1.has("recommend"))
                                protectDetailtList.setRecommend(object1.getInt("recommend"));
                            if(object1.has("avatar_img_url")){
                                // Values containing "http" are kept as given; others are treated
                                // as relative paths and prefixed with the base host, so
                                // "img/a.png" becomes base plus "img/a.png".
                                if(object1.getString("avatar_img_url")!=null&&object1.getString("avatar_img_url").contains("http")){
                                    protectDetailtList.setAvatar_img_url(object1.getString("avatar_img_url"));
                                }else{
                                    protectDetailtList.setAvatar_img_url("http://api.carservice.example/"+object1.getString("avatar_img_url"));
                                }
                            }
                            if(object1.has("brandImgUrl")) {
                                if(object1.getString("brandImgUrl")!=null&&object1.getString("brandImgUrl").contains("http")){
                                    protectDetailtList.setBrandImgUrl(object1.getString("brandImgUrl"));
                                }else{
                                    protectDetailtList.setBrandImgUrl("http://api.carservice.example/" + object1.getString("brandImgUrl"));
                                }
                            }
                            if(object1.has("star_count"))
                                protectDetailtList.setStar_count(object1.getLong("star_count"));
                            if(object1.has("level"))
                                protectDetailtList.setLevel(object1.getString("level"));
                            // When both keys exist, level1 is read second and its value is the one
                            // kept.
                            if(object1.has("level1"))
                                protectDetailtList.setLevel(object1.getString("level1"));
                            if(object1.has("baseprice"))
                                protectDetailtList.setBaseprice(object1.getDouble("baseprice"));
                            if(object1.has("address"))
                                protectDetailtList.setAddress(object1.getString("address"));
                            if(object1.has("area_name"))
                                protectDetailtList.setArea_name(object1.getString("area_name"));
                            if(object1.has("store_name"))
                                protectDetailtList.setStore_name(object1.getString("store_name"));
                            if(object1.has("special_info"))
                                protectDetailtList.setSpecial_info(object1.getString("special_info"));
                            if(object1.has("lon"))
                                protectDetailtList.setLon(object1.getDouble("lon"));
                            if(object1.has("lat"))
                                protectDetailtList.setLat(object1.getDouble("lat"));
                            if(object1.has("order_count"))
                                protectDetailtList.setOrder_count(object1.getInt("order_count"));
                            if(object1.has("distance")) {
                                // An empty distance or the text "null" is stored as "0".
                                if (!TextUtils.isEmpty(object1.getString("distance")) && !"null".equals(object1.getString("distance")))
                                    protectDetailtList.setDistance(object1.getString("distance"));
                                else
                                    protectDetailtList.setDistance("0");
                            }
                            // Starts at "0"; every slot with guidePrice overwrites it, so the last
                            // such slot wins, e.g. slots with 120 and 150 give "150.0".
                            String guidPri="0";
                            if(object1.has("by4sList")){
                                JSONArray array1 = object1.getJSONArray("by4sList");
                                for(int j=0;j<array1.length();j++){
                                    JSONObject object2 = array1.getJSONObject(j);
                                    ProtectDetailtList.By4sListBean mBean = new ProtectDetailtList.By4sListBean();
                                    if(object2.has("id"))
                                        mBean.setId(object2.getInt("id"));
                                    if(object2.has("serviceId"))
                                        mBean.setServiceId(object2.getInt("serviceId"));
                                    if(object2.has("startTime"))
                                        mBean.setStartTime(object2.getString("startTime"));
                                    if(object2.has("endTime"))
                                        mBean.setEndTime(object2.getString("endTime"));
                                    if(object2.has("type"))
                                        mBean.setType(object2.getInt("type"));
                                    if(object2.has("bookNum"))
                                        mBean.setBookNum(object2.getInt("bookNum"));
                                    if(object2.has("maintainPrice"))
                                        mBean.setMaintainPrice(object2.getInt("maintainPrice"));
                                    if(object2.has("createOn"))
                                        mBean.setCreateOn(object2.getLong("createOn"));
                                    if(object2.has("updateOn"))
                                        mBean.setUpdateOn(object2.getLong("updateOn"));
                                    if(object2.has("operaterId"))
                                        mBean.setOperaterId(object2.getInt("operaterId"));
                                    if(object2.has("status"))
                                        mBean.setStatus(object2.getInt("status"));
                                    if(object2.has("guidePrice"))
                                        guidPri=object2.getDouble("guidePrice")+"";
                                    list.add(mBean);//具体的服务时间
                                }
                                protectDetailtList.setBy4sList(list);
                            }
                            // Added for every store, with or without slots, which keeps guidPrice
                            // index-aligned with show_list for the adapter and goDetail.
                            guidPrice.add(guidPri);
                            show_list.add(protectDetailtList);
                        }
                    }
                    // Posts the whole accumulated list, not just the newest page. This is why
                    // setHeight rebuilds every height.
                    postResult(seq, refresh);
                } catch (Exception e) {
                    // Rows parsed before the failure stay in show_list, and a message is still
                    // posted so the indicator ends.
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                    postResult(seq, refresh);
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // On a network error the unchanged list is posted so the refresh or load-more
                // state still ends.
                postResult(seq, refresh);
            }
        });
    }

    /**
     * Checks the sequence again: a stale call only finishes the indicator that matches its own
     * mode, while the current call posts show_list with code 1 or 2.
     */
    private void postResult(int seq, boolean refresh) {
        if (seq != requestSeq) {
            if (refresh) refreshView.refreshFinish(PullToRefreshLayout.SUCCEED); else refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            return;
        }
        Message msg = new Message();
        msg.what = refresh ? 1 : 2;
        msg.obj = show_list;
        handler.sendMessage(msg);
    }

    /**
     * Creates show_list and hands it and guidPrice to the adapter together with this activity's
     * callbacks, wires pull-to-refresh, then starts the first fetch.
     */
    private void initListView() {
        show_list = new ArrayList<>();
        mAdapter = new ProtectAdapter(show_list,this);
        mAdapter.setGuidePrice(guidPrice);
        mAdapter.setBrandName(brandName);
        mAdapter.setYueInfoBack(this);
        mAdapter.setmGoDetail(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh clears both lists on the next fetch and asks for page 0 again.
                isRefresh = true;
                offset = 0;
                featchData();
                // Volley delivers responses on the main thread, so the dialog is shown before any
                // response can hide it.
                UIHelper.showDialogForLoading(ProtectDetailListActivity.this,"正在加载...",true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                isRefresh=false;
                // Load-more keeps the existing rows and asks for the next page.
                offset++;
                featchData();
                UIHelper.showDialogForLoading(ProtectDetailListActivity.this,"正在加载...",true);
            }
        });
        // First fetch with isRefresh still true, so the empty lists are cleared and filled with
        // page 0.
        featchData();
    }

    /**
     * Back closes the screen; the calendar row opens the date picker through jump.
     */
    @OnClick({R.id.backimage, R.id.lin_canlendar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.lin_canlendar:
                jump();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                UIHelper.hideDialogForLoading();
                List<ProtectDetailtList> newShow = (List<ProtectDetailtList>) msg.obj;
                mAdapter.itemadpter(newShow);
                mAdapter.setGuidePrice(guidPrice);
                refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
                // Heights are recomputed after the adapter gets the list so the slot lists fit the
                // new rows.
                setHeight(newShow);
                break;
            case 2:
                UIHelper.hideDialogForLoading();
                List<ProtectDetailtList> loadShow = (List<ProtectDetailtList>) msg.obj;
                mAdapter.itemadpter(loadShow);
                mAdapter.setGuidePrice(guidPrice);
                refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                setHeight(loadShow);
                break;
        }
        // Returning false lets Handler also run its own handleMessage, which does nothing for a
        // plain Handler.
        return false;
    }

    /**
     * For one slot the height is 50dp plus 4dp, for more it is count times 52dp plus 4dp; at
     * density 2.0, one slot gives 100+8=108 px and three give 3*104+8=320 px.
     */
    public void setHeight(List<ProtectDetailtList> list) {
        // list is always the full store list, so heights are rebuilt from scratch
        heightList.clear();
        for(ProtectDetailtList bean:list){
            List<ProtectDetailtList.By4sListBean> by4sList = bean.getBy4sList();
            if(by4sList==null||by4sList.size()==0) {
                heightList.add(0);
                continue;
            }
            int size = by4sList.size()==1?(by4sList.size()*(dip2px(this,50))+dip2px(this,4)):(by4sList.size()*(dip2px(this,52))+dip2px(this,4));
            heightList.add(size);
        }
        mAdapter.setHeightList(heightList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Parts are joined with "-" and then normalized to yyyy-MM-dd so the string
                    // can be compared to weekLastStr entries.
                    String temp = data.getStringExtra("order_year") + "-" + data.getStringExtra("order_month") + "-" + data.getStringExtra("order_day");
                    //根据选择的时间获取数据
                    /**
                     * 加载不同的数据
                     * 1.选择的时间在这5天以内：根据点击的哪天刷新哪个页面的数据
                     * 2.选择的时间在这5天以外：展示5条数据
                     */
                    temp = MyDateUtil.getFormatDate(temp,"yyyy-MM-dd");
                    boolean isfrist = false;
                    int postion = -1;
                    // Finds the pick's index in the fixed last-five-days window; postion stays -1
                    // when the pick is outside it.
                    for(int i=0;i<weekLastStr.size();i++){
                        if(weekLastStr.get(i).equals(temp)){
                            isfrist = true;
                            postion = i;
                            break;
                        }
                    }
                    // Both lists are rebuilt together so a cell index still maps to the same full
                    // date.
                    weekBeanList.clear();
                    weekStr.clear();
                    if(isfrist){//选择的是最后5天的时间
                        // Inside the window: the strip shows the same fixed five days and selects
                        // the cell at the found index.
                        weekStr.add(aheadDayOne);
                        weekStr.add(aheadDayTwo);
                        weekStr.add(aheadDayThree);
                        weekStr.add(aheadDayFour);
                        weekStr.add(MyDateUtil.getLastDay());
                        chooseDate = temp;
                        // The label is everything after the first "-", so a yyyy-MM-dd date shows
                        // as MM-dd.
                        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(aheadDayOne), ""+aheadDayOne.substring(aheadDayOne.indexOf("-")+1),false));
                        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(aheadDayTwo), ""+aheadDayTwo.substring(aheadDayTwo.indexOf("-")+1),false));
                        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(aheadDayThree), ""+aheadDayThree.substring(aheadDayThree.indexOf("-")+1),false));
                        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(aheadDayFour), ""+aheadDayFour.substring(aheadDayFour.indexOf("-")+1),false));
                        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(MyDateUtil.getLastDay()), ""+MyDateUtil.getLastDay().substring(MyDateUtil.getLastDay().indexOf("-")+1),false));
                        weekBeanList.get(postion).isSelect = true;//选择的天数

                    }else{//从选择的那天起展示5天
                        // Outside the window: the strip starts at the pick, which is selected, and
                        // continues with getAheadDay offsets -1 to -4.
                        String plusOne = MyDateUtil.getAheadDay(temp,-1);
                        String plusTwo = MyDateUtil.getAheadDay(temp,-2);
                        String plusThree = MyDateUtil.getAheadDay(temp,-3);
                        String plusFour = MyDateUtil.getAheadDay(temp,-4);
                        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(temp), ""+temp.substring(temp.indexOf("-")+1),true));//选择的那天
                        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(plusOne), ""+plusOne.substring(plusOne.indexOf("-")+1),false));
                        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(plusTwo), ""+plusTwo.substring(plusTwo.indexOf("-")+1),false));
                        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(plusThree), ""+plusThree.substring(plusThree.indexOf("-")+1),false));
                        weekBeanList.add(new WeekBean("" + MyDateUtil.getWeek(plusFour), ""+plusFour.substring(plusFour.indexOf("-")+1),false));
                        chooseDate = temp;
                        weekStr.add(temp);
                        weekStr.add(plusOne);
                        weekStr.add(plusTwo);
                        weekStr.add(plusThree);
                        weekStr.add(plusFour);
                    }
                    // Hands the rebuilt cells to the strip and redraws it.
                    mWeekAdapter.setWeekBeanList(weekBeanList);
                    mWeekAdapter.notifyDataSetChanged();
                    //重新刷新数据
                    isRefresh = true;
                    // A new date always restarts at page 0 and replaces the list.
                    offset = 0;
                    featchData();
                }
                break;
        }
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding; URLEncoder writes
     * spaces as "+".
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            // UTF-8 is a charset every Java runtime must support, so the fallback branch returning
            // the raw text is not expected to run.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 50dp at density 1.5 gives 75.5,
     * which becomes 75.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 跳转选择时间
     */
    public void jump() {
        Intent intent = new Intent(this, CalendarSelectorActivity.class);
        // Request code 1 is the one onActivityResult reacts to.
        startActivityForResult(intent, 1);
    }

    /**
     * 跳转预约
     */
    @Override
    public void toYuyue(int pos, int ppppos) {
        // pos indexes show_list and ppppos indexes that store's slot list; a slot with no bookings
        // left shows a toast and nothing is opened.
        if(show_list.get(pos).getBy4sList().get(ppppos).getBookNum()<=0){
            Toast.makeText(this, "预约已满", Toast.LENGTH_SHORT).show();
            return;
        }
        //int pos 品牌店的item
        //int ppppos 预约时间的item pos
        Intent intent = new Intent(this, AppointOrderActivity.class);
        Bundle bundle = new Bundle();
        // All values are passed as strings, so numeric ids and prices arrive as their decimal
        // text.
        bundle.putString("serviceId", "" + show_list.get(pos).getBy4sList().get(ppppos).getServiceId());
        bundle.putString("price", "" + show_list.get(pos).getBy4sList().get(ppppos).getMaintainPrice());
        bundle.putString("storeId",""+show_list.get(pos).getStore_id());
        bundle.putString("shop_name",show_list.get(pos).getStore_name());
        bundle.putString("adress", "" + show_list.get(pos).getAddress());
        bundle.putString("type", type);
        bundle.putString("chooseDate", chooseDate);
        if (serclass != null) {
            bundle.putSerializable("serclass", serclass);
        }
        // Formats as "HH:mm-HH:mm"; a missing start or end leaves that side empty, so two missing
        // times give just "-".
        bundle.putString("time",
                (!TextUtils.isEmpty(show_list.get(pos).getBy4sList().get(ppppos).getStartTime()) ?
                        MyDateUtil.getFormatDate(show_list.get(pos).getBy4sList().get(ppppos).getStartTime(), "HH:mm") : "")
                +
                        "-" +
                        (!TextUtils.isEmpty(show_list.get(pos).getBy4sList().get(ppppos).getEndTime()) ?
                                MyDateUtil.getFormatDate(show_list.get(pos).getBy4sList().get(ppppos).getEndTime(), "HH:mm") : "")
        );
        // The raw times are passed as well; string concatenation turns a missing time into "null".
        bundle.putString("startTime","" + show_list.get(pos).getBy4sList().get(ppppos).getStartTime());
        bundle.putString("endTime","" + show_list.get(pos).getBy4sList().get(ppppos).getEndTime());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 切换日期后刷新数据
     */
    @Override
    public void refreshProtectInfo(String month) {
        // Looks for the cell whose month-day label equals the tapped one; when none matches,
        // chooseDate stays unchanged but the list is still fetched again.
        int isResume = -1;
        for(int i=0;i<weekBeanList.size();i++) {
            if(weekBeanList.get(i).monthStr.equals(month)){
                isResume = i;
                break;
            }
        }
        if(isResume!=-1){
            // weekStr is index-aligned with weekBeanList, so the same index gives the full date.
            chooseDate = weekStr.get(isResume);
            Log.d("chooseDate",chooseDate);
        }
        // Every day tap restarts at page 0 and replaces the list.
        isRefresh = true;
        offset = 0;
        featchData();
    }

    @Override
    public void goDetail(int pos) {
        Intent intent = new Intent(this,AppointDetailActivity.class);
        ProtectDetailtList protectDetailtList = show_list.get(pos);
        if(protectDetailtList!=null){
            intent.putExtra("shop_id",""+protectDetailtList.getStore_id());
            intent.putExtra("shop_title",protectDetailtList.getStore_name());
            intent.putExtra("shop_distance",""+protectDetailtList.getDistance());
            intent.putExtra("shop_lon",""+protectDetailtList.getLon());
            intent.putExtra("shop_lat",""+protectDetailtList.getLat());
            intent.putExtra("shop_img",protectDetailtList.getAvatar_img_url());
        }
        intent.putExtra("shop_buynum",""+show_list.get(pos).getOrder_count());
        intent.putExtra("shop_starnum",show_list.get(pos).getStar_count());
        intent.putExtra("shop_commentnum",""+show_list.get(pos).getComment_count());
        // Relies on guidPrice having exactly one entry per row of show_list.
        intent.putExtra("guidePrice",""+guidPrice.get(pos));
        intent.putExtra("carTypeId",carTypeId);
        intent.putExtra("chooseDate",chooseDate);
        Bundle bundle = new Bundle();
        bundle.putSerializable("serclass",serclass);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
