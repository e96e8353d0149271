/*
 * Shows the details of a fixed-point maintenance order at one shop: a shop header (image, name,
 * distance, type, counts, address, rating) and two service lists. When started with a
 * "srv_order_id" extra, onCreate fetches the order detail and fills both lists from it. It then
 * asks GetLocationInfo for a location with what-code 4, the handler reacts by calling
 * fetch_storeById, and the parsed ShopInfo returns to the handler as what-code 1 to fill the
 * header. Without that extra, initView fills everything from intent extras and from lists stored
 * in MyApplication's map, and computes the total itself. The shared shopInfo field feeds the
 * header, the phone dialog and the map jump, and srv_order_id decides what the back button does.
 */
package com.ixdatec.main.ddby;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.map.MapActivity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家定点保养详情界面
 */
public class Ssss_service_activity extends BaseActivityNoGesture implements
        View.OnClickListener {
    /**
     * This class uses this view only as a focus target, requested after each fill of the page.
     */
    private ImageView ll;
    private MyListView myListView, myListView2;
    private TextView tv_cgby_price;
    /**
     * Regular maintenance price from the "cgby_price" extra; only initView uses it, both as label
     * text and as the numeric base of the total, so that mode needs it to parse as a double.
     */
    private String cgby_price;
    private TextView backimage;
    private TextView shopTitle;
    private RatingBar bar;
    private TextView shop_service, servicenum, buyNum, address, shop_distance, comment;
    private ImageView tel;
    private ImageView shop_img, huiyuan;
    private LinearLayout to_map;
    /**
     * Replaced in initView by the list stored in MyApplication under "list_server"; the
     * order-detail mode builds local lists with the same names instead, so these fields stay empty
     * there.
     */
    private List<Map<String, String>> list_server = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> list_server2 = new ArrayList<Map<String, String>>();
    /**
     * Starts as an empty ShopInfo so the click handlers have an object before any data arrives; it
     * is later replaced by the fetched shop or the one passed in the intent.
     */
    private ShopInfo shopInfo = new ShopInfo();

    /**
     * Stays "" unless onCreate finds a "srv_order_id" extra; the back button uses the empty value
     * to choose between opening MainActivity and finishing.
     */
    private String srv_order_id = "";

    /**
     * 要加载信息的门店id
     */
    private String id;
    // 请求店家信息的集合
    private List<ShopInfo> show_list;

    /**
     * Queries the store-list endpoint for store_id together with the Constants longitude and
     * latitude, copies the matching element into shopInfo, and posts the result to handler as
     * what-code 1. show_list is recreated on every call, so earlier results are not carried over.
     */
    private void fetch_storeById(final String store_id) {
        show_list = new ArrayList<ShopInfo>();
        String getShopMsgUrl = "https://api.carshop.example//api/stores_list.json?store_id="
                + Uri.encode(store_id) + "&lon=" + Constants.LONGITUDE + "&lat="
                + Constants.LATITUDE;
        // The saved "cookie2" string, defaulting to "{}", is turned by SerialUtils into the header
        // map sent with the request, as in the other requests of this activity.
        String cookie2 = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> headers = SerialUtils.toMap(cookie2);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cao", getShopMsgUrl, headers,
                new VolleyRequest() {
                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {
                        // On a network error only the loading dialog is closed; the header is left
                        // as it was.
                        UIHelper.hideDialogForLoading();
                    }

                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // "success" is read as a string and compared with "true". A missing
                            // key throws JSONException into the outer catch, and any other value
                            // skips the whole body.
                            String success = jsonObject.getString("success");
                            if (success.equals("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("msg");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject getPositionObject = null;
                                    try {
                                        getPositionObject = jsonArray.getJSONObject(i);
                                        // Only elements whose "store_id" equals the requested id
                                        // are copied. Every match writes into the same shopInfo
                                        // object and appends it again, so duplicate matches give a
                                        // list of one repeated object that holds the last match's
                                        // values.
                                        if (getPositionObject.getString("store_id").equals(store_id)) {
                                            shopInfo.setShopTitle(getPositionObject.getString("store_name"));

                                            // Each optional key falls back to a default when
                                            // absent: "" for text fields, "0" for counts and "标准店"
                                            // for the level.
                                            if (getPositionObject.has("address")) {
                                                shopInfo.setAddress(getPositionObject.getString("address"));
                                            } else {
                                                shopInfo.setAddress("");
                                            }


                                            if (getPositionObject.has("order_count")) {
                                                shopInfo.setBuyNum(getPositionObject.getString("order_count"));
                                            } else {
                                                shopInfo.setBuyNum("0");
                                            }
                                            if (getPositionObject.has("level")) {
                                                shopInfo.setShopType(getPositionObject.getString("level"));
                                            } else {
                                                shopInfo.setShopType("标准店");
                                            }

                                            if (getPositionObject.has("service_count")) {
                                                shopInfo.setServicenum(getPositionObject.getString("service_count"));
                                            } else {
                                                shopInfo.setServicenum("0");
                                            }


                                            if (getPositionObject.has("distance")) {
                                                shopInfo.setDistance(getPositionObject.getString("distance"));
                                            } else {
                                                shopInfo.setDistance("");
                                            }

                                            if (getPositionObject.has("avatar_img_url")) {
                                                // The relative avatar path from the server is joined
                                                // to the host to form the full image URL handed to
                                                // the image loader.
                                                shopInfo.setShowImg("http://api.carshop.example/" + getPositionObject.getString("avatar_img_url"));
                                            } else {
                                                shopInfo.setShowImg("");
                                            }

                                            if (getPositionObject.has("lon")) {
                                                shopInfo.setLon(getPositionObject.getString("lon"));
                                            } else {
                                                shopInfo.setLon("");
                                            }


                                            if (getPositionObject.has("lat")) {
                                                shopInfo.setLat(getPositionObject.getString("lat"));
                                            } else {
                                                shopInfo.setLat("");
                                            }
                                            // The phone number prefers "contact", then "contact2",
                                            // and is otherwise ""; the tel click treats "" as no
                                            // number.
                                            if (getPositionObject.has("contact")) {
                                                shopInfo.setTel(getPositionObject.getString("contact"));
                                            } else if (getPositionObject.has("contact2")) {
                                                shopInfo.setTel(getPositionObject.getString("contact2"));
                                            } else {
                                                shopInfo.setTel("");
                                            }
                                            if (getPositionObject.has("washcarprice")) {
                                                shopInfo.setWashcarprice(getPositionObject.getString("washcarprice"));
                                            } else {
                                                shopInfo.setWashcarprice("");
                                            }
                                            if (getPositionObject.has("baseprice")) {
                                                shopInfo.setOld_price(getPositionObject.getString("baseprice"));
                                            } else {
                                                shopInfo.setOld_price("");
                                            }
                                            if (getPositionObject.has("star_count")) {
                                                // star_count arrives as a string and is parsed to
                                                // float. A non-numeric value throws here, and the
                                                // inner catch then skips this element before it is
                                                // added to show_list.
                                                shopInfo.setStar_count(Float.parseFloat(getPositionObject.getString("star_count")));
                                            } else {
                                                shopInfo.setStar_count(0);
                                            }
                                            if (getPositionObject.has("comment_count")) {
                                                shopInfo.setComment_count(getPositionObject.getString("comment_count"));
                                            } else {
                                                // "暂无评价" also serves as a marker: the handler
                                                // compares comment_count with this exact text to
                                                // decide whether to prefix "评价".
                                                shopInfo.setComment_count("暂无评价");
                                            }
                                            if (getPositionObject.has("is_vip"))
                                            {
                                                shopInfo.setIs_vip(getPositionObject.getInt("is_vip"));
                                            } else
                                            {
                                                shopInfo.setIs_vip(0);
                                            }
                                            if (getPositionObject.has("stop"))
                                            {
                                                shopInfo.setStop(getPositionObject.getString("stop"));
                                            } else
                                            {
                                                shopInfo.setStop("");
                                            }
                                            if (getPositionObject.has("recommend"))
                                            {
                                                shopInfo.setRecommend(getPositionObject.getString("recommend"));
                                            } else
                                            {
                                                shopInfo.setRecommend("");
                                            }
                                            // The id is set last and the shared object is then
                                            // appended. An exception in any earlier required read,
                                            // such as a missing "store_name", drops the element.
                                            shopInfo.setShop_id(getPositionObject.getString("store_id"));
                                            show_list.add(shopInfo);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // If no element matched, the dialog is closed and no message is
                                // sent, so the header stays unfilled.
                                if (show_list.size() != 0){
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = show_list;
                                    handler.sendMessage(msg);
                                } else {
                                    UIHelper.hideDialogForLoading();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 接收子线程回调并更新UI
     */
    private Handler handler = new Handler() {

        // Dispatches on msg.what. Code 1 carries the ShopInfo list from fetch_storeById and fills
        // the header. Code 4 is the code passed to GetLocationInfo in onCreate and starts the
        // store fetch. Other codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 店面信息
                    List<ShopInfo> shopInfoList = (List<ShopInfo>) msg.obj;
                    // Only the first entry is displayed; fetch_storeById posts only non-empty
                    // lists, so index 0 exists.
                    shopInfo = shopInfoList.get(0);
                    ImageLoaderUtils.setNetWorkImageView(Ssss_service_activity.this,
                            shopInfo.getShowImg(), shop_img, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                    shopTitle.setText(shopInfo.getShopTitle().toString());
                    DecimalFormat decimalFormat = new DecimalFormat(".0");//构造方法的字符格式这里如果小数不足1位,会以0补足
                    if (Tools.isEmpty(shopInfo.getDistance().toString())){
                        shop_distance.setText("无法定位");
                    } else {
                        // Distance is in metres and switches to km only when strictly above 1000.
                        // "2500" gives 2.5 and shows "2.5km" with one decimal. "1000" gives 1.0,
                        // which is not above 1, so it shows "1000m" as received.
                        if (Double.parseDouble(shopInfo.getDistance().toString())/1000 > 1){
                            shop_distance.setText(decimalFormat.format(Double.parseDouble(shopInfo.getDistance().toString())/1000)+"km");
                        } else {
                            shop_distance.setText(shopInfo.getDistance().toString()+"m");
                        }
                    }
                    shop_service.setText(shopInfo.getShopType().toString());
                    servicenum.setText(shopInfo.getServicenum().toString());
                    buyNum.setText(shopInfo.getBuyNum().toString() + "单");
                    address.setText(shopInfo.getAddress().toString());
                    // The rating bar gets the parsed float, which is 0 when the server sent no
                    // star_count.
                    bar.setStar(shopInfo.getStar_count());
                    if (shopInfo.getComment_count().equals("暂无评价")) {
                        comment.setText("暂无评价");
                    } else {
                        comment.setText("评价" + shopInfo.getComment_count());
                    }
                    // The loading dialog opened in onCreate is closed here once the header is
                    // filled.
                    UIHelper.hideDialogForLoading();
                    // 失去焦点，解决跳动
                    ll.requestFocus();
                    break;
                case 4:
                    // 定位完成后加载门店信息
                    if (id != null && !id.equals("")) {
                        fetch_storeById(id);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds the views and then picks one of two modes by the "srv_order_id" extra: loading the
     * order from the server, or calling initView with data the caller passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssss_success);
        ll = (ImageView) findViewById(R.id.ll);
        myListView = (MyListView) findViewById(R.id.myListView);
        myListView2 = (MyListView) findViewById(R.id.myListView2);

        tv_cgby_price = (TextView) findViewById(R.id.tv_cgby_price);
        cgby_price = getIntent().getStringExtra("cgby_price");

        backimage = (TextView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);

        shop_img = (ImageView) findViewById(R.id.shop_img);
        shopTitle = (TextView) findViewById(R.id.shopTitle);
        shop_distance = (TextView) findViewById(R.id.shop_distance);
        shop_service = (TextView) findViewById(R.id.shop_service);
        servicenum = (TextView) findViewById(R.id.servicenum);
        buyNum = (TextView) findViewById(R.id.buyNum);
        address = (TextView) findViewById(R.id.address);
        huiyuan = (ImageView) findViewById(R.id.huiyuan);
        tel = (ImageView) findViewById(R.id.tel);
        tv_payagain = (TextView) findViewById(R.id.tv_payagain);
        tv_payagain.setOnClickListener(this);
        to_map = (LinearLayout) findViewById(R.id.to_map);
        to_map.setOnClickListener(this);

        bar = (RatingBar) findViewById(R.id.bar);
        comment = (TextView) findViewById(R.id.comment);

        // The button is shown in both modes; its click sends the order-cancel request.
        tv_payagain.setVisibility(View.VISIBLE);
        // The order-detail mode keeps this fixed label, while initView overwrites it with the
        // price text.
        tv_cgby_price.setText("到店保养4S");
        tel.setOnClickListener(this);
        ImageLoaderUtils.setImageRequest_local(this, R.drawable.huiyuan, huiyuan);
        huiyuan.setOnClickListener(this);

        if (getIntent().getStringExtra("srv_order_id") != null) {
            // While loading, Back closes the dialog and the activity together. Returning false
            // lets the key event continue to be handled normally.
            UIHelper.showDialogForLoading_1(Ssss_service_activity.this, "正在加载...", false, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                        dialog.dismiss();
                        Ssss_service_activity.this.finish();
                    }
                    return false;
                }
            });
            String url = "https://api.carshop.example//api/service_order_detail.json?srv_order_id="
                    + Uri.encode(getIntent().getStringExtra("srv_order_id"));
            // Storing the id here is what makes the back button finish this activity instead of
            // opening MainActivity.
            srv_order_id = getIntent().getStringExtra("srv_order_id");
            String cookie2 = MyApplication.preferences.getString("cookie2",
                    "{}");
            Map<String, String> headers = SerialUtils.toMap(cookie2);
            VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "ssss", url, headers,
                    new VolleyRequest() {
                        @Override
                        protected void onMyErrorResponse(VolleyError volleyError) {
                            UIHelper.hideDialogForLoading();
                            MyToast.replaceToast(Ssss_service_activity.this, "请求网络失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        protected void onMyResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Here success is a JSON boolean, unlike the string comparison in
                                // fetch_storeById. A false value shows the same toast as a network
                                // error.
                                if (jsonObject.getBoolean("success")) {
                                    JSONObject jsonObject1 = jsonObject
                                            .getJSONObject("data");

                                    // 进入加载门店信息
                                    id = getIntent().getStringExtra("store_id");
                                    // The store header is filled later, through what-code 4 and
                                    // then what-code 1 on handler, not within this callback.
                                    new GetLocationInfo().getLocation(Ssss_service_activity.this, handler, 4);

                                    JSONArray jsonArray = jsonObject1.getJSONArray("details");
                                    List<Map<String, String>> list_server = new ArrayList<Map<String, String>>();
                                    List<Map<String, String>> list_server2 = new ArrayList<Map<String, String>>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Details with is_checked "1" go to the first list by name
                                        // only, and all others go to the second list with their
                                        // snapshot price. With flags "1", "0", "1", the first list
                                        // gets two names and the second gets one priced row,
                                        // before the two rows added below.
                                        if (jsonArray.getJSONObject(i).getString("is_checked").equals("1")) {
                                            // 主服务项
                                            ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
                                            arrayMap.put("merchandise_name",
                                                    jsonArray.getJSONObject(i).getString("snap_service_name"));
                                            list_server.add(arrayMap);
                                        } else {
                                            // 辅助项
                                            ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
                                            arrayMap.put("merchandise_name",
                                                    jsonArray.getJSONObject(i).getString("snap_service_name"));
                                            arrayMap.put("merchandise_price",
                                                    jsonArray.getJSONObject(i).getString("snap_merchandise_price"));
                                            list_server2.add(arrayMap);
                                        }
                                    }
                                    // 附加工时费
                                    ArrayMap<String, String> arrayMap1 = new ArrayMap<String, String>();
                                    // In this mode the labour-fee row is added even when
                                    // service_price is "0", and the total is the server's
                                    // order_amt with a "￥" prefix rather than a local sum.
                                    arrayMap1.put("merchandise_name", "附加工时费");
                                    arrayMap1.put("merchandise_price",
                                            jsonObject1.getString("service_price"));
                                    list_server2.add(arrayMap1);

                                    // 总计
                                    ArrayMap<String, String> arrayMap2 = new ArrayMap<String, String>();
                                    arrayMap2.put("merchandise_name", "总 计");
                                    arrayMap2.put("merchandise_price",
                                            "￥" + jsonObject1.getString("order_amt"));
                                    list_server2.add(arrayMap2);

                                    // Both lists share one row layout. The first adapter binds
                                    // only the name, so its price TextView keeps whatever the
                                    // layout defines.
                                    SimpleAdapter adapter = new SimpleAdapter(
                                            Ssss_service_activity.this, list_server,
                                            R.layout.layout_server_item, new String[]{
                                            "merchandise_name",},
                                            new int[]{R.id.tv_servername});

                                    SimpleAdapter adapter2 = new SimpleAdapter(
                                            Ssss_service_activity.this, list_server2,
                                            R.layout.layout_server_item, new String[]{
                                            "merchandise_name",
                                            "merchandise_price"},
                                            new int[]{R.id.tv_servername,
                                                    R.id.tv_serverprice});

                                    myListView.setAdapter(adapter);
                                    myListView2.setAdapter(adapter2);
                                } else {
                                    MyToast.replaceToast(Ssss_service_activity.this, "请求网络失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Only JSONException is caught; a missing key such as "details" or
                                // "order_amt" ends the parse before the adapters are set, so the
                                // lists stay empty.
                                e.printStackTrace();
                            }

                        }
                    });
        } else {
            // No order id: the page is built entirely from the caller's extras and the shared
            // lists.
            initView();
        }
    }

    /**
     * Bound in onCreate; in this class its click sends the order-cancel request.
     */
    private TextView tv_payagain;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backimage: {
                // In the initView mode srv_order_id is "", so Back opens MainActivity without
                // finishing this activity; in the order mode it simply finishes.
                if (srv_order_id.equals("")) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    finish();
                }
            }
            break;
            case R.id.tel: {
                // tel keeps the raw number for the dial button, while s becomes the dialog text;
                // null and "" both show the no-contact message.
                String s = shopInfo.getTel();
                final String tel = s;
                if (s == null) {
                    s = "店家未提供联系方式";
                } else if (s.equals("")) {
                    s = "店家未提供联系方式";
                } else {
                    s = shopInfo.getTel();
                }
                new AlertDialog.Builder(this).setTitle("联系门店")//设置对话框标题
                        .setMessage(s)//设置显示的内容
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//响应事件

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        try {
                            // With a null number this equals call throws and the catch absorbs it,
                            // so nothing is dialed; with "" the dial is skipped. The DIAL action
                            // opens the dialer with the number filled in and does not place the
                            // call.
                            if (!tel.equals("")) {
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + shopInfo.getTel()));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();//在按键响应事件中显示此对话框
            }
            break;
            case R.id.huiyuan: {
                Intent intent = new Intent(this, AddVipActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_payagain: {
                // 取消订单
                String url = "https://api.carshop.example//api/service_order_cancel.json?srv_order_id="
                        + Uri.encode(getIntent().getStringExtra("srv_order_id"));
                String cookie = MyApplication.preferences.getString("cookie2",
                        null);
                Map<String, String> headers = SerialUtils.toMap(cookie);
                VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_cancel", url, headers,
                        new VolleyRequest() {
                            @Override
                            protected void onMyErrorResponse(VolleyError volleyError) {

                            }

                            @Override
                            protected void onMyResponse(String response) {
                                try {
                                    boolean success = new JSONObject(
                                            response).getBoolean("success");
                                    if (success) {
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
            break;
            case R.id.to_map:
                // 添加百度地图与高德地图跳转
                if (shopInfo != null) {
                    String address = shopInfo.getAddress();

                    String lon = shopInfo.getLon();// 经度
                    String lat = shopInfo.getLat();// 纬度
                    // Missing coordinates end the click here; this break leaves the switch and
                    // skips all map branches.
                    if (Tools.isEmpty(lon) || Tools.isEmpty(lat)) {
                        MyToast.replaceToast(Ssss_service_activity.this,
                                "该商家无法定位", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // lat is parsed into service_lon and lon into service_lat, passed in that
                    // order to Tools.bd_encrypt. The Baidu URI and MapActivity then read d[0] and
                    // d[1].
                    double service_lon = Double.parseDouble(lat);
                    double service_lat = Double.parseDouble(lon);
                    double[] d = Tools.bd_encrypt(service_lon,
                            service_lat);
                    // Preference order: Baidu Maps with the converted coordinates marked bd09ll,
                    // then Amap with the raw lat and lon strings, and otherwise the in-app
                    // MapActivity.
                    if (isAvilible(Ssss_service_activity.this, "com.baidu.BaiduMap")) {
                        try {
                            Intent intent = Intent.getIntent("intent://map/geocoder?location="
                                    + Double.toString(d[0]) + "," + Double.toString(d[1]) + "&coord_type=bd09ll" +
                                    "&src=thirdapp.rgeo.ExampleApp.ExampleApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                            startActivity(intent); // 启动调用
                        } catch (URISyntaxException e) {
                            Log.e("intent", e.getMessage());
                        }


                    } else if (isAvilible(Ssss_service_activity.this, "com.autonavi.minimap")) {
                        try {
                            Intent intent = Intent.getIntent("androidamap://viewReGeo?sourceApplication="
                                    + "ExampleApp" + "&lat=" + lat + "&lon=" + lon + "&dev=0");
                            startActivity(intent); // 启动调用
                        } catch (URISyntaxException e) {
                            Log.e("intent", e.getMessage());
                        }

                    } else if (Tools.isEmpty(shopInfo.getLon()) || Tools.isEmpty(shopInfo.getLat())) {
                        MyToast.replaceToast(Ssss_service_activity.this,
                                "该商家无法定位", Toast.LENGTH_SHORT).show();
                    } else {
                        // MapActivity receives the address and, as strings, the converted
                        // coordinates from d.
                        Intent intent = new Intent(Ssss_service_activity.this, MapActivity.class);
                        intent.putExtra("service_address", shopInfo.getAddress());
                        intent.putExtra("service_lat", shopInfo.getLat());
                        intent.putExtra("service_lon", "" + d[1]);
                        intent.putExtra("service_lat", "" + d[0]);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the page from the caller's data: the "shopInfo" serializable extra, the "cgby_price"
     * and "gsf" extras, and the "list_server" and "list_server2" lists in MyApplication's map.
     * Each of these must be present. The total is computed here, not taken from a server.
     */
    private void initView() {
        tv_cgby_price.setText("常规保养  " + cgby_price + "元");

        shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
        bar.setStar(shopInfo.getStar_count());
        ImageLoaderUtils.setNetWorkImageView(Ssss_service_activity.this,
                shopInfo.getShowImg(), shop_img, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        shopTitle.setText(shopInfo.getShopTitle().toString());

        if (Tools.isEmpty(shopInfo.getDistance().toString())) {
            shop_distance.setText("无法定位");
        } else {
            // Unlike the handler, the km value is not rounded: "2500" shows "2.5km" and "1234"
            // shows "1.234km".
            if (Double.parseDouble(shopInfo.getDistance().toString()) / 1000 > 1) {
                shop_distance.setText(Double.parseDouble(shopInfo.getDistance()
                        .toString()) / 1000 + "km");
            } else {
                shop_distance.setText(shopInfo.getDistance().toString() + "m");
            }
        }

        shop_service.setText(shopInfo.getShopType().toString());
        servicenum.setText(shopInfo.getServicenum().toString());
        buyNum.setText(shopInfo.getBuyNum().toString() + "单");
        address.setText(shopInfo.getAddress().toString());

        List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
        list_server = (List<Map<String, String>>) MyApplication.getInstance()
                .getMap().get("list_server");
        // Null entries in the stored list are skipped rather than shown.
        for (int i = 0; i < list_server.size(); i++) {
            Map<String, String> map = list_server.get(i);
            if (map != null) {
                lists.add(map);
            }
        }
        SimpleAdapter adapter = new SimpleAdapter(Ssss_service_activity.this,
                lists, R.layout.layout_server_item, new String[]{"merchandise_name",},
                new int[]{R.id.tv_servername});

        myListView.setAdapter(adapter);

        lists = new ArrayList<Map<String, String>>();
        list_server2 = (List<Map<String, String>>) MyApplication.getInstance().getMap().get("list_server2");
        // The total starts from cgby_price and adds each non-null entry's "merchandise_price", so
        // every price must parse as a double.
        double price = Double.parseDouble(cgby_price);
        for (int i = 0; i < list_server2.size(); i++) {
            Map<String, String> map = list_server2.get(i);
            if (map != null) {
                lists.add(map);
                price += Double.parseDouble(map.get("merchandise_price"));
            }
        }
        String gsf = getIntent().getStringExtra("gsf");
        // A gsf of "0", "null" or "" adds no labour row. With cgby_price "300", items "50" and
        // "20", and gsf "80", the total is 300+50+20+80 = 450.0, shown as "450.0" without a
        // currency sign.
        if (!gsf.equals("0") && !gsf.equals("null") && !gsf.equals("")) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("merchandise_name", "工时费");
            price += Double.parseDouble(gsf);
            map.put("merchandise_price", "" + gsf);
            lists.add(map);
        }

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("merchandise_name", "总计");
        map.put("merchandise_price", "" + price);
        lists.add(map);


        SimpleAdapter adapter2 = new SimpleAdapter(Ssss_service_activity.this,
                lists, R.layout.layout_server_item, new String[]{
                "merchandise_name", "merchandise_price"}, new int[]{
                R.id.tv_servername, R.id.tv_serverprice});
        myListView2.setAdapter(adapter2);
        // 失去焦点，解决跳动
        ll.requestFocus();
    }

    // 判断应用是否已经安装
    private boolean isAvilible(Context context, String packageName) {
        // Collects the package name of every installed app and checks whether packageName is among
        // them; a null package list counts as not installed.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有true，没有false
    }
}
