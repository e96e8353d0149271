/*
 * Shows one store's detail page for booking a service. It reads the store and booking parameters
 * from the launching Intent, then issues three network requests whose results reach the main
 * thread through a Handler keyed by message codes. The reservation-slot request fills the services
 * list shared with ProtectChooseAdapter (code 2). The store-detail request parses service, image
 * and store sections into fields and a ShopInfo (code 1); handling code 1 fills the header and
 * image carousel, then starts the comment request (code 4, at most three comments). Clicks open
 * dialing, sharing, payment, supermarket, map and comment screens, and the adapter's toYuyue
 * callback opens the order screen for the chosen slot.
 */
package com.ixdatec.main.protect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.entity.Comment;
import com.ixdatec.entity.FittingsInfo;
import com.ixdatec.entity.ListImg;
import com.ixdatec.entity.ListService;
import com.ixdatec.entity.ListService_baoyang;
import com.ixdatec.entity.ListService_meirong;
import com.ixdatec.entity.ListService_sbaoyang;
import com.ixdatec.entity.ProtectChoose;
import com.ixdatec.entity.Serclass;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.ShanFuActivity;
import com.ixdatec.main.protect.adapter.ProtectChooseAdapter;
import com.ixdatec.main.protect.order.AppointOrderActivity;
import com.ixdatec.main.xiche.CustomScrollView;
import com.ixdatec.main.xiche.Service_Xiche_Comment_Adapter;
import com.ixdatec.main.xiche.Show_Photo_Activity;
import com.ixdatec.main.xiche.XicheCommentActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.map.MapActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.supermarket.activity.ShopChoice_Activity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageCycleView;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务详情
 */
public class AppointDetailActivity extends AppCompatActivity implements Handler.Callback, ProtectChooseAdapter.YuYueInfoBack {

    @BindView(R.id.shop_header)
    RelativeLayout shop_header;
    @BindView(R.id.ad_view)
    ImageCycleView mAdView;
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.fenxiang)
    ImageView fenxiang;
    @BindView(R.id.shanfu)
    TextView shanfu;
    @BindView(R.id.phone)
    LinearLayout phone;
    @BindView(R.id.l1)
    LinearLayout l1;
    @BindView(R.id.shop_title)
    TextView shop_title;
    @BindView(R.id.shop_service_xiche)
    TextView shop_service_xiche;
    /**
     * Set in onCreate to the "guidePrice" extra, or to "0" when that extra is missing or empty.
     */
    @BindView(R.id.price)
    TextView price;//基础保养价格
    /**
     * Shows the "shop_buynum" extra followed by a suffix when present; otherwise set INVISIBLE, so
     * the view keeps its place in the layout.
     */
    @BindView(R.id.buyNum)
    TextView buyNum;

    /**
     * Lists the bookable time slots; its adapter is built on the services list below.
     */
    @BindView(R.id.myListView)
    MyListView myListView;

    @BindView(R.id.run_time)
    TextView run_time;

    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.l4)
    LinearLayout l4;

    @BindView(R.id.shop_address)
    TextView shop_address;
    @BindView(R.id.go_map)
    LinearLayout go_map;


    @BindView(R.id.to_comment)
    LinearLayout toComment;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.comment_list)
    MyListView comment_list;
    @BindView(R.id.leixing)
    LinearLayout leixing;
    @BindView(R.id.l2)
    LinearLayout l2;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.v)
    View v;
    @BindView(R.id.chakan)
    TextView chakan;
    @BindView(R.id.scroll)
    CustomScrollView view;


    /**
     * Copied from the "name_type" extra in initView when that extra is not null; stays ""
     * otherwise.
     */
    private String name_type = "";

    /**
     * Carousel URLs: created in initView, appended in handleMessage code 1, and passed whole to
     * the photo viewer by the carousel click listener.
     */
    private ArrayList<String> mImageUrl = null;//头部轮播图      图片地址
    /**
     * Bound to commentList in initView; handleMessage code 4 refreshes it after fetchData_comment
     * has appended to that list.
     */
    private Service_Xiche_Comment_Adapter comment_adapter;//评论
    @BindView(R.id.tv_no_comment)
    TextView tvNoComment;
    @BindView(R.id.ll_supermarket)
    LinearLayout ll_supermarket;
    @BindView(R.id.shop_back)
    ImageView shopBack;
    private List<Comment> commentList = new ArrayList<Comment>();

    /**
     * The store-detail response appends to these lists and never clears them. All but list_peijian
     * are attached to shopInfo before message code 1 is sent.
     */
    private List<ListService> listservice = new ArrayList<ListService>();//洗车服务列表
    private List<ListService_baoyang> listService_baoyang = new ArrayList<ListService_baoyang>();//保养服务列表
    private List<ListService_sbaoyang> listService_baoyang_s = new ArrayList<ListService_sbaoyang>();//推荐保养服务列表
    private List<ListService_meirong> listService_meirong = new ArrayList<ListService_meirong>();//美容服务列表
    private List<FittingsInfo> list_peijian = new ArrayList<FittingsInfo>();//配件信息列表
    private List<ListImg> listimg = new ArrayList<ListImg>();//门店图片列表
    /**
     * Starts as an empty ShopInfo, so it is not null anywhere in this class. The listStore section
     * fills it, and handleMessage code 1 reassigns it to the same object carried in the message.
     */
    private ShopInfo shopInfo = new ShopInfo();//门店信息
    private String shop_img;//门店照片
    private String shop_id;
    private String shop_distance;
    @BindView(R.id.tv_isopenspm)
    TextView tv_isopenspm;

    /**
     * Built during construction on the main thread, so handleMessage runs there for codes 1, 2 and
     * 4.
     */
    Handler handler = new Handler(this);
    private ProtectChooseAdapter mProtectChooseAdapter;
    /**
     * The same list object is given to the adapter in initListView and sent back through message
     * code 2; featchYuyueData clears it before each request.
     */
    private List<ProtectChoose> services = new ArrayList<>();
    private String carTypeId = "";
    /**
     * Defaults that stay in effect when the launching Intent has no non-empty "guidePrice" or
     * "type" extra.
     */
    private String guidePrice = "0";
    private String type = "1";
    /**
     * Passed unchanged into the reservation query and on to the order screen.
     */
    private String chooseDate;//选中日期
    /**
     * Optional. toYuyue forwards it only when it is not null.
     */
    private Serclass serclass;
    /**
     * Set from "store_name" in the listStore section and left null if the response has none. It is
     * forwarded to the supermarket and order screens.
     */
    private String store_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_detail);
        ButterKnife.bind(this);
        // Extras are read before initListView, because featchYuyueData builds its query from
        // shop_id, carTypeId, chooseDate and type.
        shop_id = getIntent().getStringExtra("shop_id");
        shop_distance = getIntent().getStringExtra("shop_distance");
        shop_img = getIntent().getStringExtra("shop_img");
        chooseDate = getIntent().getStringExtra("chooseDate");
        serclass = (Serclass) getIntent().getSerializableExtra("serclass");
        carTypeId = getIntent().getStringExtra("carTypeId");
        // Only a non-empty extra replaces the default, so an empty string keeps "0".
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("guidePrice"))) {
            guidePrice = getIntent().getStringExtra("guidePrice");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
        }
        price.setText("" + guidePrice);

        // Order matters. initView creates mImageUrl and the comment adapter, and initListView
        // creates mProtectChooseAdapter, before any response can reach handleMessage and use them.
        initView();
        initListView();
        lazyLoad();
    }

    /**
     * Wires the slot adapter to the shared services list and registers this activity as its
     * booking callback, then requests the slots. The adapter must exist before the code 2 message
     * calls itemadpter.
     */
    public void initListView() {
        mProtectChooseAdapter = new ProtectChooseAdapter(services, this);
        mProtectChooseAdapter.setYueInfoBack(this);
        myListView.setAdapter(mProtectChooseAdapter);
        featchYuyueData();
    }

    private void featchYuyueData() {
        // Clearing first stops old slots from mixing with new ones, because the response appends
        // to the list the adapter was built on.
        services.clear();
        // The query is built by plain concatenation of carTypeId, shop_id, chooseDate and type.
        String reservationUrl = "https://api.autoservice.example//api/reservation4sStore.json?carTypeId=" + carTypeId + "&storeId=" + shop_id + "&chooseDate=" + chooseDate + "&type=" + type;
        // The session cookie map comes from the "cookie2" preference. When that preference is
        // absent, "{}" is passed to SerialUtils.toMap.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cao", reservationUrl, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    // The loading dialog is hidden on every path here: before parsing, in the
                    // catch, and on error. Whichever of this response and the store-detail
                    // response arrives first closes the shared dialog.
                    UIHelper.hideDialogForLoading();
                    JSONObject object = new JSONObject(response);
                    // A missing "success" key throws, goes to the catch, and sends no message. A
                    // value other than "true" skips the loop, but code 2 is still sent with the
                    // empty list, so the adapter shows no slots.
                    if (object.getString("success").equals("true")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ProtectChoose service = new ProtectChoose();
                            // Each field is copied only when its key is present, so absent keys
                            // keep ProtectChoose's defaults. A non-numeric value for an int or
                            // long field throws and sends the whole batch to the catch, so no code
                            // 2 message is sent.
                            if (jsonObject.has("id")) {
                                service.setId(jsonObject.getInt("id"));
                            }
                            if (jsonObject.has("serviceId")) {
                                service.setServiceId(jsonObject.getInt("serviceId"));
                            }
                            if (jsonObject.has("startTime")) {
                                service.setStartTime(jsonObject.getString("startTime"));
                            }
                            if (jsonObject.has("endTime")) {
                                service.setEndTime(jsonObject.getString("endTime"));
                            }
                            if (jsonObject.has("type")) {
                                service.setType(jsonObject.getInt("type"));
                            }
                            if (jsonObject.has("bookNum")) {
                                service.setBookNum(jsonObject.getInt("bookNum"));
                            }
                            if (jsonObject.has("maintainPrice")) {
                                service.setMaintainPrice(jsonObject.getInt("maintainPrice"));
                            }
                            if (jsonObject.has("createOn")) {
                                service.setCreateOn(jsonObject.getLong("createOn"));
                            }
                            if (jsonObject.has("updateOn")) {
                                service.setUpdateOn(jsonObject.getLong("updateOn"));
                            }
                            if (jsonObject.has("operaterId")) {
                                service.setOperaterId(jsonObject.getInt("operaterId"));
                            }
                            if (jsonObject.has("status")) {
                                service.setStatus(jsonObject.getInt("status"));
                            }
                            services.add(service);
                        }
                    }
                    // Even though this callback already runs on the main thread, the result is
                    // routed through the handler so that handleMessage owns the adapter update.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = services;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            // On a network error only the dialog is hidden; the cleared list is not pushed to the
            // adapter.
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    private void initView() {
        // name_type changes only when the extra is present.
        if (getIntent().getStringExtra("name_type") != null) {
            name_type = getIntent().getStringExtra("name_type");
        }
        List<ListService> list_se = new ArrayList<ListService>();
        // Must exist before handleMessage code 1 appends carousel URLs to it.
        mImageUrl = new ArrayList<String>();

        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shop_buynum"))) {
            buyNum.setText(getIntent().getStringExtra("shop_buynum") + "单");
            buyNum.setVisibility(View.VISIBLE);
        } else {
            buyNum.setVisibility(View.INVISIBLE);
        }
        DecimalFormat df;
        df = new DecimalFormat("0.0");
        // getFloatExtra returns 0f when the extra is absent, so a missing rating shows "0.0分". A
        // Float's toString is never empty, so the zero test is the deciding one. Example: 4.56f
        // gives "4.56", which DecimalFormat "0.0" turns into "4.6", shown as "4.6分".
        Float star_count = getIntent().getFloatExtra("shop_starnum", 0f);
        if (Tools.isEmpty(star_count.toString()) || star_count == 0) {
            comment.setText("0.0分");
        } else {
            comment.setText(df.format(Double.parseDouble(star_count.toString())) + "分");
        }
        // The adapter is bound to commentList, which fetchData_comment later appends to.
        comment_adapter = new Service_Xiche_Comment_Adapter(commentList, this);
        comment_list.setAdapter(comment_adapter);
    }

    public void lazyLoad() {
        // The AsyncTask lets onPreExecute show the loading dialog on the main thread before the
        // store-detail request is queued.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // 显示进度条
                UIHelper.showDialogForLoading_1(AppointDetailActivity.this, "正在加载...", false, new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Pressing back while the dialog is up dismisses it and closes the
                        // activity. Returning false leaves the key event to the dialog's normal
                        // handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                            dialog.dismiss();
                            finish();
                        }
                        return false;
                    }

                });
            }

            protected Boolean doInBackground(Void... params) {
                try {
                    // feachData only builds and queues a Volley request, so this returns almost at
                    // once. Volley delivers the response listeners on the main thread, not on this
                    // background thread, which is why onResponse may touch views. Exceptions
                    // thrown while queuing are printed, and true is returned anyway.
                    feachData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            protected void onPostExecute(Boolean result) {
                if (result) {

                } else {
                }
            }
        }.execute();
    }

    public void feachData() {
        // The store-detail query uses shop_id from the Intent.
        String shop_url = "https://api.autoservice.example//api/services_list.json?store_id=" + shop_id;
        StringRequest request = new StringRequest(shop_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // This check runs before the success check. The supermarket entry becomes
                    // visible whenever the key exists with any value other than "0", even if
                    // success is not "true", and this code never hides it again.
                    if (jsonObject.has("isOpenSPM") && !jsonObject.getString("isOpenSPM").equals("0")) {
                        ll_supermarket.setVisibility(View.VISIBLE);
                    }
                    if (jsonObject.getString("success").equals("true")) {

                        //车型
                        if (jsonObject.has("car")) {
                            // Brand image URLs are stored in the application-wide map under
                            // "brand_img_url" only when the array is non-empty. An empty array
                            // leaves any earlier value in that map in place.
                            JSONArray jsonArray = jsonObject.getJSONArray("car");
                            if (jsonArray.length() > 0) {
                                List<String> brand_img_url = new ArrayList<String>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // An entry that fails to read is dropped by the empty
                                        // catch without a trace.
                                        if (jsonArray.getJSONObject(i) != null) {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            if (obj.has("brand_img_url")) {
                                                brand_img_url.add(obj.getString("brand_img_url"));
                                            }
                                        }

                                    } catch (Exception e) {

                                    }

                                }
                                MyApplication.getInstance().getMap().put("brand_img_url", brand_img_url);
                            }
                        }

                        //洗车列表
                        if (jsonObject.has("carWashServices")) {
                            // The five keys read with getString are required. A missing key
                            // throws, and the inner catch drops only that entry. The price and
                            // description keys are optional and default to "".
                            JSONArray jsonArray = jsonObject.getJSONArray("carWashServices");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject object_4S = jsonArray.getJSONObject(i);
                                    ListService list_4S = new ListService();
                                    list_4S.setService_name(object_4S.getString("service_name"));
                                    // The "business_item_id" value is kept through setWash_id.
                                    list_4S.setWash_id(object_4S.getString("business_item_id"));
                                    list_4S.setState(object_4S.getString("state"));
                                    list_4S.setBusiness_type_id(object_4S.getString("business_type_id"));
                                    list_4S.setItem_id(object_4S.getString("item_id"));
                                    if (object_4S.has("base_price")) {
                                        list_4S.setTitle_price(object_4S.getString("base_price"));
                                    } else {
                                        list_4S.setTitle_price("");
                                    }
                                    if (object_4S.has("ACprice")) {
                                        list_4S.setACprice(object_4S.getString("ACprice"));
                                    } else {
                                        list_4S.setACprice("");
                                    }

                                    if (object_4S.has("price")) {
                                        list_4S.setCurrent_price(object_4S.getString("price"));
                                    } else {
                                        list_4S.setCurrent_price("");
                                    }
                                    if (object_4S.has("description")) {
                                        list_4S.setDescription(object_4S.getString("description"));
                                    } else {
                                        list_4S.setDescription("");
                                    }
                                    listservice.add(list_4S);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        //美容列表
                        if (jsonObject.has("carBeautyServices")) {
                            // Name, price, business type id and beauty_id are required. An entry
                            // without "beauty_memo" gets placeholder description text instead.
                            JSONArray jsonArray = jsonObject.getJSONArray("carBeautyServices");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {

                                    JSONObject object_4S = jsonArray.getJSONObject(i);
                                    ListService_meirong list_4S = new ListService_meirong();
                                    list_4S.setService_name(object_4S.getString("beauty_project_name"));
                                    list_4S.setCurrent_price(object_4S.getString("beauty_price"));
                                    list_4S.setBusiness_type_id(object_4S.getString("business_type_id"));
                                    list_4S.setBeauty_id(object_4S.getString("beauty_id"));
                                    if (object_4S.has("beauty_base_price")) {
                                        list_4S.setTitle_price(object_4S.getString("beauty_base_price"));
                                    } else {
                                        list_4S.setTitle_price("");
                                    }
                                    if (object_4S.has("beauty_memo")) {
                                        list_4S.setDescription(object_4S.getString("beauty_memo"));
                                    } else {
                                        list_4S.setDescription("暂无详细描述");
                                    }
                                    listService_meirong.add(list_4S);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        //保养列表
                        if (jsonObject.has("carBaoYangServices")) {
                            // Only "service_name" and "service_id" are read, and the id is kept
                            // through setWash_id.
                            JSONArray jsonArray = jsonObject.getJSONArray("carBaoYangServices");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject object_4S = jsonArray.getJSONObject(i);
                                    ListService_baoyang list_4S = new ListService_baoyang();
                                    list_4S.setService_name(object_4S.getString("service_name"));
                                    list_4S.setWash_id(object_4S.getString("service_id"));
                                    listService_baoyang.add(list_4S);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        //推荐保养列表
                        if (jsonObject.has("foresList")) {
                            // Every key from "ctServiceId" to "storeId" is required, so one
                            // missing key drops the entry.
                            JSONArray jsonArray = jsonObject.getJSONArray("foresList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject object_4S = jsonArray.getJSONObject(i);
                                    ListService_sbaoyang list_4S = new ListService_sbaoyang();
                                    list_4S.setCtServiceId(object_4S.getString("ctServiceId"));
                                    list_4S.setCarTypeId(object_4S.getString("carTypeId"));
                                    list_4S.setGuidePrice(object_4S.getString("guidePrice"));
                                    list_4S.setPreferentialPrice(object_4S.getString("preferentialPrice"));
                                    list_4S.setType(object_4S.getString("type"));
                                    list_4S.setCreateOn(object_4S.getString("createOn"));
                                    list_4S.setUpdateOn(object_4S.getString("updateOn"));
                                    list_4S.setOperaterId(object_4S.getString("operaterId"));
                                    list_4S.setOperaterId(object_4S.getString("operaterId"));
                                    list_4S.setSerieName(object_4S.getString("serieName"));
                                    list_4S.setStoreId(object_4S.getString("storeId"));
                                    // A brand image value containing "http" anywhere is kept as
                                    // is. Any other non-empty value is prefixed with the API host
                                    // base, so a relative "img/a.png" becomes that base plus
                                    // "img/a.png". A missing or empty value becomes "".
                                    if (object_4S.has("brandImgUrl") && !TextUtils.isEmpty(object_4S.getString("brandImgUrl"))) {
                                        if (object_4S.getString("brandImgUrl").contains("http")) {
                                            list_4S.setBrandImgUrl(object_4S.getString("brandImgUrl"));
                                        } else {
                                            list_4S.setBrandImgUrl("http://api.autoservice.example/" + object_4S.getString("brandImgUrl"));
                                        }
                                    } else {
                                        list_4S.setBrandImgUrl("");
                                    }
                                    listService_baoyang_s.add(list_4S);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        //配件信息
                        if (jsonObject.has("storePartsList")) {
                            // All eight keys are required, including "ServiceName" spelled with a
                            // capital S.
                            JSONArray jsonArray = jsonObject.getJSONArray("storePartsList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject object_4S = jsonArray.getJSONObject(i);
                                    FittingsInfo list_4S = new FittingsInfo();
                                    list_4S.setItemId(object_4S.getString("itemId"));
                                    list_4S.setMerchandiseId(object_4S.getString("merchandiseId"));
                                    list_4S.setNewPrice(object_4S.getString("newPrice"));
                                    list_4S.setNtext(object_4S.getString("ntext"));
                                    list_4S.setOldPrice(object_4S.getString("oldPrice"));
                                    list_4S.setProjectName(object_4S.getString("projectName"));
                                    list_4S.setServiceId(object_4S.getString("serviceId"));
                                    list_4S.setServiceName(object_4S.getString("ServiceName"));
                                    list_peijian.add(list_4S);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        //门店图片列表
                        if (jsonObject.has("listImg")) {
                            // "img_url" is always prefixed with the API host base. An entry
                            // without it is still added with no URL, and handleMessage passes that
                            // to the carousel as well.
                            JSONArray jsonArray = jsonObject.getJSONArray("listImg");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject object_4S = jsonArray.getJSONObject(i);
                                    ListImg list_4S = new ListImg();
                                    if (object_4S.has("file_name")) {
                                        list_4S.setFile_name(object_4S.getString("file_name"));
                                    }
                                    if (object_4S.has("img_url")) {
                                        list_4S.setImg_url("http://api.autoservice.example/" + object_4S.getString("img_url"));
                                    }
                                    listimg.add(list_4S);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        //门店信息
                        if (jsonObject.has("listStore")) {
                            // Each listStore entry overwrites the same shopInfo fields, so with
                            // several entries the last one wins. Address and run time have all
                            // spaces removed; for example, "9:00 - 18:00" becomes "9:00-18:00".
                            JSONArray jsonArray = jsonObject.getJSONArray("listStore");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject object_4S = jsonArray.getJSONObject(i);
                                    if (object_4S.has("address")) {
                                        shopInfo.setAddress(object_4S.getString("address").replaceAll(" ", ""));
                                    } else {
                                        shopInfo.setAddress("无详细地址");
                                    }
                                    if (object_4S.has("special_info")) {
                                        shopInfo.setDiscount(object_4S.getString("special_info"));
                                    } else {
                                        shopInfo.setDiscount("");
                                    }
                                    // The phone number falls back from "contact" to "contact2" and
                                    // then to "", which the phone click treats as no contact.
                                    if (object_4S.has("contact")) {
                                        shopInfo.setTel(object_4S.getString("contact"));
                                    } else if (object_4S.has("contact2")) {
                                        shopInfo.setTel(object_4S.getString("contact2"));
                                    } else {
                                        shopInfo.setTel("");
                                    }
                                    if (object_4S.has("run_time")) {
                                        shopInfo.setTime(object_4S.getString("run_time").replaceAll(" ", ""));
                                    } else {
                                        shopInfo.setTime("");
                                    }
                                    if (object_4S.has("level")) {
                                        shopInfo.setLevel(object_4S.getString("level"));
                                    } else {
                                        shopInfo.setLevel("");
                                    }
                                    // store_name is overwritten only when the key is present, so
                                    // earlier values survive.
                                    if (object_4S.has("store_name")) {
                                        store_name = object_4S.getString("store_name");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The header title comes from the "shop_title" Intent extra, not from the
                        // response.
                        shopInfo.setShopTitle(getIntent().getStringExtra("shop_title"));
                        shopInfo.setListImg(listimg);
                        shopInfo.setListService(listservice);
                        shopInfo.setListService_baoyang(listService_baoyang);
                        shopInfo.setListService_baoyang_s(listService_baoyang_s);
                        shopInfo.setListService_meirong(listService_meirong);
                        shopInfo.setShop_id(shop_id);
                    }
                    // shopInfo is never null here, so code 1 is sent whenever the top-level JSON
                    // parses, even when success is not "true". Only an exception that reaches the
                    // outer catch prevents it, and then the dialog relies on the other hide calls.
                    if (shopInfo != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = shopInfo;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        });
        // The tag lets the request queue cancel this request by tag.
        request.setTag("search_shop");
        // Sets a 10000 ms first timeout, up to 3 retries and a multiplier of 2. Volley adds
        // timeout times 2 on each retry, so the four possible attempts wait 10 s, 30 s, 90 s and
        // 270 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2f));
        MyApplication.mQueue.add(request);
    }

    @OnClick({R.id.backimage, R.id.shop_back, R.id.phone, R.id.fenxiang, R.id.shanfu, R.id.to_comment, R.id.ll_supermarket, R.id.go_map, R.id.chakan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.phone: {
                // A missing or empty phone number shows a toast and opens no dialog.
                if (shopInfo == null || shopInfo.getTel() == null || shopInfo.getTel().equals("")) {
                    MyToast.replaceToast(this, "暂无联系方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // 标题
                alertDialog.setTitle("联系门店");
                // 内容
                alertDialog.setMessage(shopInfo.getTel());
                // The cancel button does nothing beyond the dialog's own dismissal.
                alertDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                alertDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call. Any failure is only printed.
                                    Intent intent = new Intent(
                                            Intent.ACTION_DIAL, Uri.parse("tel:" + shopInfo.getTel()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).show();
                break;
            }
            case R.id.shop_back:
                finish();
                break;
            case R.id.fenxiang:
                // The share link is built from shop_id. The title and image come from Intent
                // extras, and the text is the loaded address with spaces removed.
                String dizhi = "http://wap.autoservice.example/wap/store/" + shop_id + ".htm";
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(getIntent().getStringExtra("shop_title"));
                oks.setText(shopInfo.getAddress().replaceAll(" ", ""));
                oks.setTitleUrl(dizhi);
                oks.setImageUrl(getIntent().getStringExtra("shop_img"));
                oks.setUrl(dizhi);
                // Platform-specific overrides chosen by name: "WechatMoments" gets the title set
                // again, and "SinaWeibo" gets the title joined directly to the link, with no
                // separator, as its text.
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                        if ("WechatMoments".equals(platform.getName())) {
                            paramsToShare.setTitle(getIntent().getStringExtra("shop_title"));
                        }
                        if ("SinaWeibo".equals(platform.getName())) {
                            String content = getIntent().getStringExtra("shop_title") + dizhi;
                            paramsToShare.setText(content);
                        }
                    }
                });
                oks.show(this);
                break;
            case R.id.shanfu: //立即闪付
                // A logged-in user goes to ShanFuActivity with the store id and title. Otherwise
                // the login screen is started for a result with request code 10 and the
                // "middle_login" marker.
                if (Tools.userIsLogin()) {
                    //已经登陆，可以随便玩
                    Intent intent = new Intent(this, ShanFuActivity.class);
                    intent.putExtra("id", shop_id);
                    intent.putExtra("name", getIntent().getStringExtra("shop_title"));
                    startActivity(intent);
                } else {
                    //未登录不让进
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("middle_login", "ServiceActivity");
                    startActivityForResult(intent, 10);
                }
                break;
            case R.id.to_comment:// 跳转到去门店评价页面
                // Tools.isFastClick_two guards against opening the comment screen twice from quick
                // repeated taps.
                if (!Tools.isFastClick_two()) {
                    Intent intent1 = new Intent(this, XicheCommentActivity.class);
                    intent1.putExtra("id", shop_id);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_supermarket://超市
                // Same login gate as the pay button, but it opens the supermarket screen with the
                // store id and name, and uses request code 11 when a login is needed.
                if (Tools.userIsLogin()) {
                    //已经登陆，可以随便玩
                    Intent intent = new Intent(AppointDetailActivity.this, ShopChoice_Activity.class);
                    intent.putExtra("storeId", shop_id);
                    intent.putExtra("store_name", store_name);
                    startActivity(intent);
                } else {
                    //未登录不让进
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("middle_login", "ServiceActivity");
                    startActivityForResult(intent, 11);
                }

                break;
            case R.id.go_map:
                String address = shopInfo.getAddress();
                String lon = getIntent().getStringExtra("shop_lon");
                String lat = getIntent().getStringExtra("shop_lat");
                // Missing coordinates show a toast and stop here.
                if (Tools.isEmpty(lon) || Tools.isEmpty(lat)) {
                    MyToast.replaceToast(this, "该商家无法定位", Toast.LENGTH_SHORT).show();
                    break;
                }
                // bd_encrypt receives latitude and then longitude. Its result is read with bd[0]
                // as latitude and bd[1] as longitude, matching the MapActivity extras below.
                double[] bd = Tools.bd_encrypt(Double.parseDouble(lat), Double.parseDouble(lon));
                // Apps are tried in order. The first package checked gets the converted
                // coordinates, tagged bd09ll, in an intent URI. The second gets the raw lat and
                // lon from the Intent. If neither is installed, the in-app MapActivity opens with
                // the converted values. A bad URI is only logged.
                if (isAvilible(this, "com.baidu.BaiduMap")) {
                    try {
                        startActivity(Intent.getIntent("intent://map/geocoder?location=" + bd[0] + "," + bd[1] + "&coord_type=bd09ll&src=thirdapp.rgeo.DemoCarApp.DemoCarApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"));
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                } else if (isAvilible(this, "com.autonavi.minimap")) {  //传入指定应用包名
                    try {
                        startActivity(Intent.getIntent("androidamap://viewReGeo?sourceApplication=DemoCarApp&lat=" + lat + "&lon=" + lon + "&dev=0"));
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                } else {

                    if (!Tools.isEmpty(getIntent().getStringExtra("shop_lon"))&&!Tools.isEmpty(getIntent().getStringExtra("shop_lat")) ) {
                        Intent intent1 = new Intent(this, MapActivity.class);
                        intent1.putExtra("service_address", shopInfo.getAddress());
                        intent1.putExtra("service_lon", bd[1] + "");
                        intent1.putExtra("service_lat", bd[0] + "");
                        startActivity(intent1);
                    } else {
                        MyToast.replaceToast(this, "该商家无法定位", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.chakan:
                // Opens the same comment screen as to_comment, behind the same fast-click guard.
                if (!Tools.isFastClick_two()) {
                    Intent intent1 = new Intent(this, XicheCommentActivity.class);
                    intent1.putExtra("id", shop_id);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Fetches every installed package on each call, collects the package names, and checks
     * membership. A null package list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 1 carries store info, code 2 reservation slots, and code 4 comments. Returning
        // false reports the message as not consumed.
        switch (msg.what) {
            case 1: {
                ShopInfo shop = (ShopInfo) msg.obj;
                shopInfo = shop;
                // An empty level hides the whole type row rather than showing a blank.
                if (!Tools.isEmpty(shopInfo.getLevel())) {
                    shop_service_xiche.setText(shopInfo.getLevel().toString());
                } else {
                    leixing.setVisibility(View.GONE);
                }
                shop_title.setText(shop.getShopTitle());
                // An empty run time falls back to the fixed text "9:00-18:00".
                if (shop.getTime() != null && !shop.getTime().equals("")) {
                    run_time.setText("" + shop.getTime());
                } else {
                    run_time.setText("9:00-18:00");
                }
                if (shop.getAddress() != null && !shop.getAddress().equals("")) {
                    shop_address.setText(shop.getAddress().replaceAll(" ", ""));
                } else {
                    shop_address.setText("");
                }
                ArrayMap<String, Object> map = new ArrayMap<String, Object>();
                map.put("servicelist", shopInfo.getListService());
                // With no images, a single "" entry is added so the carousel still gets one page.
                // That page's displayImage call passes the no_photo_da drawable to
                // ImageLoaderUtils.
                if (listimg.size() != 0) {
                    for (int i = 0; i < listimg.size(); i++) {
                        mImageUrl.add(listimg.get(i).getImg_url());
                    }
                    mAdView.setImageResources(mImageUrl, mAdCycleViewListener);
                } else {
                    mImageUrl.add("");
                    mAdView.setImageResources(mImageUrl, mAdCycleViewListener);
                }
                // The dialog is hidden and comments are requested only after store info has
                // arrived, so comments never load before the header.
                UIHelper.hideDialogForLoading();
                fetchData_comment();
            }
            break;
            case 4: {
                List<Comment> comments = (List<Comment>) msg.obj;
                // The adapter gets the same commentList it was built on. The "view all" link is
                // shown and the no-comment text is hidden.
                comment_adapter.updateListView(comments);
                chakan.setVisibility(View.VISIBLE);
                tvNoComment.setVisibility(View.GONE);
            }
            break;
            case 2: {
                UIHelper.hideDialogForLoading();
                // The shared services list is handed back to the adapter through itemadpter.
                List<ProtectChoose> orders = (List<ProtectChoose>) msg.obj;
                mProtectChooseAdapter.itemadpter(orders);
            }
            break;
            default:
                break;
        }
        return false;
    }


    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // The toast branch runs only while mImageUrl is empty, that is, before code 1 has
            // filled it. The tapped position is ignored and the full list is sent.
            if (mImageUrl.size() != 0) {
                Intent intent = new Intent(AppointDetailActivity.this, Show_Photo_Activity.class);
                intent.putStringArrayListExtra("imgList", mImageUrl);
                startActivity(intent);
            } else {
                MyToast.replaceToast(AppointDetailActivity.this, "该商家暂无图片", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoaderUtils.setImageLoader(AppointDetailActivity.this, imageURL, imageView, R.drawable.no_photo_da, R.drawable.no_photo_da);
        }
    };

    private synchronized void fetchData_comment() {
        // offset=0 requests the first page of store comments.
        String url = "https://api.autoservice.example//api/store_comments.json?store_id=" + shop_id + "&offset=0";
        VolleyRequestUtil.RequestGet(AppointDetailActivity.this, url, "comment", new VolleyListenerInterface(AppointDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only "msg" equal to "success" is handled. Any other reply changes nothing on
                    // screen.
                    if (object.has("msg") && object.getString("msg").equals("success")) {
                        // The count in the header comes from the "shop_commentnum" extra, not from
                        // the array length.
                        text.setText("店铺评价(" + getIntent().getStringExtra("shop_commentnum") + ")");
                        JSONArray data = object.getJSONArray("storecommentslist");
                        // At most the first three comments are taken; with ten entries, only
                        // indexes 0, 1 and 2 are read.
                        for (int i = 0; i < data.length() && i < 3; i++) {
                            try {
                                Comment comment = new Comment();
                                JSONObject obj = data.getJSONObject(i);
                                // "nick_name" is required. A missing name, or a "star_count" that
                                // parseFloat cannot read, throws, and the empty catch drops that
                                // comment.
                                comment.setNick_name(obj.getString("nick_name"));
                                if (obj.has("comment_time")) {
                                    comment.setTime(obj.getString("comment_time"));
                                } else {
                                    comment.setTime("");
                                }
                                if (obj.has("content")) {
                                    comment.setComment(obj.getString("content"));
                                } else {
                                    comment.setComment("");
                                }
                                if (obj.has("star_count")) {
                                    comment.setStar_count(Float.parseFloat(obj.getString("star_count")));
                                } else {
                                    comment.setStar_count(0.0f);
                                }
                                if (obj.has("icon_img_url")) {
                                    comment.setImg_url(obj.getString("icon_img_url"));
                                } else {
                                    comment.setImg_url("");
                                }
                                // For each image slot, an absent key and an empty value both
                                // become "".
                                if (obj.has("image1")) {
                                    if (!Tools.isEmpty(obj.getString("image1"))) {
                                        comment.setImage1(obj.getString("image1"));
                                    } else {
                                        comment.setImage1("");
                                    }
                                } else {
                                    comment.setImage1("");
                                }

                                if (obj.has("image2")) {
                                    if (!Tools.isEmpty(obj.getString("image2"))) {
                                        comment.setImage2(obj.getString("image2"));
                                    } else {
                                        comment.setImage2("");
                                    }
                                } else {
                                    comment.setImage2("");
                                }
                                if (obj.has("image3")) {
                                    if (!Tools.isEmpty(obj.getString("image3"))) {
                                        comment.setImage3(obj.getString("image3"));
                                    } else {
                                        comment.setImage3("");
                                    }
                                } else {
                                    comment.setImage3("");
                                }
                                if (obj.has("image4")) {
                                    if (!Tools.isEmpty(obj.getString("image4"))) {
                                        comment.setImage4(obj.getString("image4"));
                                    } else {
                                        comment.setImage4("");
                                    }
                                } else {
                                    comment.setImage4("");
                                }

                                // store_content stays unset when the key is absent.
                                if (obj.has("store_content")) {
                                    if (!Tools.isEmpty(obj.getString("store_content"))) {
                                        comment.setStore_content(obj.getString("store_content"));
                                    } else {
                                        comment.setStore_content("");
                                    }
                                }
                                commentList.add(comment);
                            } catch (Exception e) {

                            }
                        }
                        // A non-empty list goes through code 4. Otherwise the empty state and a
                        // count of 0 are shown here directly.
                        if (commentList.size() != 0 && commentList != null) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = commentList;
                            handler.sendMessage(msg);
                        } else {
                            v.setVisibility(View.VISIBLE);
                            text.setText("店铺评价(0)");
                            chakan.setVisibility(View.GONE);
                            tvNoComment.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                // On a network error the empty state is shown as well, but unlike the
                // empty-success branch, v's visibility is left unchanged.
                text.setText("店铺评价(0)");
                chakan.setVisibility(View.GONE);
                tvNoComment.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * 预约
     */
    @Override
    public void toYuyue(int position) {
        // Reads the slot at position from the adapter's getServices list. The serviceId is sent as
        // a string. The time is start and end joined by "-", so "08:00" and "09:00" give
        // "08:00-09:00"; the two values are also sent separately.
        Intent intent = new Intent(this, AppointOrderActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("serviceId", "" + mProtectChooseAdapter.getServices().get(position).getServiceId());
        bundle.putString("storeId", shop_id);
        bundle.putString("shop_name", store_name);
        bundle.putString("adress", shopInfo.getAddress());
        bundle.putString("chooseDate", chooseDate);
        bundle.putString("type", type);
        // serclass is added only when it is not null, so the order screen sees no "serclass" key
        // otherwise.
        if (serclass != null) {
            bundle.putSerializable("serclass", serclass);
        }
        bundle.putString("time", mProtectChooseAdapter.getServices().get(position).getStartTime() + "-" + mProtectChooseAdapter.getServices().get(position).getEndTime());
        bundle.putString("startTime", "" + mProtectChooseAdapter.getServices().get(position).getStartTime());
        bundle.putString("endTime", "" + mProtectChooseAdapter.getServices().get(position).getEndTime());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
