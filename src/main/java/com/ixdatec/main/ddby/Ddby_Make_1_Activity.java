/*
 * Shows a booking confirmation page and submits the booking as an order. The intent supplies the
 * car, time, price texts, store_id, spec_id and plate number, and the application map supplies the
 * selected services, which are shown in a list. Control runs through the handler. onCreate starts
 * a location lookup with code 2. handleMessage case 2 calls feachDate, whose reply posts case 1
 * with the matching store. Case 1 fills the store views and enables the submit button. Tapping the
 * button calls getDate, which serializes a Ddby_Order, posts it, and opens the success page when
 * the reply's msg is "ok".
 */
package com.ixdatec.main.ddby;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Ddby_Order;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.entity.Smby_Server;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 子流程填写页
 */
public class Ddby_Make_1_Activity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private TextView total_price, tv_ljyy;//去结算
    private ImageView backimage;//返回
    private TextView shopTitle;//商铺名称
    private TextView shop_distance;//商铺距离
    private TextView buyNum;//商铺成交单数
    private TextView address;//商铺地址
    private RatingBar bar;//商铺等级
    private ImageView bg;//商铺状态图片
    private LinearLayout to_shop;//进商铺首页
    private TextView che, time;//车辆信息、预约时间
    private String cgby_price;
    /**
     * Static, so it holds the list last read from the application map and is shared by every
     * instance; initView fills it and getDate reads it again when submitting.
     */
    private static List<Map<String, String>> list_server = new ArrayList<>();//自选附加服务
    private static List<Map<String, String>> list_server2 = new ArrayList<>();//强制附加服务
    private MyListView listView, listView2;
    private TextView tv_cgby_price,tv_choice_time;
    /**
     * The activity is its own Handler.Callback, so messages posted here, by the location lookup or
     * by feachDate's reply, reach handleMessage on the thread that built the handler.
     */
    Handler handler = new Handler(this);
    /**
     * Replaced by the store picked in handleMessage case 1, or by onActivityResult; getDate reads
     * its shop id as the order's store.
     */
    private ShopInfo shopInfo = new ShopInfo();
    private ImageView shop_img;
    /**
     * Rebuilt from scratch on each getDate call as a comma-joined list of the sent services'
     * merchandise ids.
     */
    private String merchandise_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddby_make_1);
        // Modal loading dialog held until the store data arrives or its request fails. Back while
        // it shows dismisses it and closes the page. Returning false leaves the key unconsumed.
        UIHelper.showDialogForLoading_1(this, "正在加载...", false, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                    dialog.dismiss();
                    finish();
                }
                return false;
            }
        });
        GetLocationInfo location_ = new GetLocationInfo();
        // Passes the handler and code 2, the value handleMessage treats as location done.
        location_.getLocation(this, handler, 2);
        initView();
    }

    private void initView() {
        bg = (ImageView) findViewById(R.id.bg);
        total_price = (TextView) findViewById(R.id.total_price);
        tv_ljyy = (TextView) findViewById(R.id.tv_ljyy);
        backimage = (ImageView) findViewById(R.id.backimage);
        shop_img = (ImageView) findViewById(R.id.shop_img);
        shopTitle = (TextView) findViewById(R.id.shopTitle);
        shop_distance = (TextView) findViewById(R.id.shop_distance);
        buyNum = (TextView) findViewById(R.id.buyNum);
        address = (TextView) findViewById(R.id.address);
        to_shop = (LinearLayout) findViewById(R.id.to_shop);
        bar = (RatingBar) findViewById(R.id.bar);
        to_shop.setOnClickListener(this);
        backimage.setOnClickListener(this);
        tv_ljyy.setOnClickListener(this);
        che = (TextView) findViewById(R.id.che);
        time = (TextView) findViewById(R.id.time);
        tv_choice_time = (TextView) findViewById(R.id.tv_choice_time);
        listView = (MyListView) findViewById(R.id.listView);
        listView2 = (MyListView) findViewById(R.id.listView2);
        listView.setFocusable(false);
        listView2.setFocusable(false);
        tv_cgby_price = (TextView) findViewById(R.id.tv_cgby_price);
        // The extras are shown as given; all_prices is shown with a "¥ " prefix here and is sent
        // raw as the order amount in getDate.
        che.setText(getIntent().getStringExtra("str_carmsg"));
        time.setText(getIntent().getStringExtra("str_time"));
        tv_choice_time.setText(getIntent().getStringExtra("money"));
        cgby_price = getIntent().getStringExtra("cgby_price");
        total_price.setText("¥ " + getIntent().getStringExtra("all_prices"));
        // Holds only the rows to display. The non-null service maps go in here, plus an optional
        // labour-fee row that never enters list_server.
        List<Map<String, String>> list_thread = new ArrayList<>();
        // Null entries are skipped for display. Prices get a "¥ " prefix unless they already
        // contain "¥", so opening the page again does not add a second prefix. For example, "120"
        // becomes "¥ 120". The maps are changed in place, so getDate removes the prefix before
        // sending the price.
        list_server = (( List<Map<String, String>>) MyApplication.getInstance().getMap().get("list_server"));
        for (int i = 0; i < list_server.size(); i++) {
            Map<String, String> map = list_server.get(i);
            if (map != null) {
                if (map.get("merchandise_price").contains("¥")) {
					map.put("merchandise_price", map.get("merchandise_price"));
				} else {
					map.put("merchandise_price", "¥ " + map.get("merchandise_price"));
				}
                list_thread.add(map);
            }
        }
        // Kept in a field because the success page receives it too. The values "0", "null" or
        // empty add no row. Any other value, such as "30", adds a display row priced "¥ 30" that
        // getDate does not send as a service.
        gsf = getIntent().getStringExtra("gsf");
        if (gsf.equals("0") || gsf.equals("null") || gsf.equals("")) {

        } else {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("merchandise_name", "附加工时费");
            map.put("merchandise_price", "¥ " + gsf);
            list_thread.add(map);
        }
        // Binds each map's merchandise_name and merchandise_price to the two text views of
        // layout_server_item.
        SimpleAdapter sim_server = new SimpleAdapter(this, list_thread,
                R.layout.layout_server_item,
                new String[]{"merchandise_name", "merchandise_price"},
                new int[]{R.id.tv_servername, R.id.tv_serverprice});
        listView.setAdapter(sim_server);

        // Submission stays off until handleMessage case 1 has loaded a store, so an order cannot
        // go out without a store id.
        tv_ljyy.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                this.finish();
                break;
            // Tapping the store block does nothing.
            case R.id.to_shop:
                break;
            case R.id.tv_ljyy://立即预约
                if (shopInfo == null) {
                    MyToast.replaceToast(Ddby_Make_1_Activity.this,"暂无服务商家",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled before the fast-click check. A repeated quick tap re-enables the button
                // and is dropped. A real submit keeps it disabled until the order fails.
                tv_ljyy.setClickable(false);
                if (Tools.isFastClick_two()) {
                    tv_ljyy.setClickable(true);
                    return;
                }
                getDate();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //店铺数据返回后显示店铺信息
                List<ShopInfo> show_list = (List<ShopInfo>) msg.obj;
                // Only the first store is shown; feachDate puts in just the stores whose id
                // matches the intent's store_id.
                shopInfo = show_list.get(0);
                ImageLoaderUtils.setNetWorkImageView(this, shopInfo.getShowImg(), shop_img, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                // A stopped store ("1") takes the first badge even if it is also recommended; with
                // neither flag the background is cleared.
                if (shopInfo.getStop().equals("1")) {
                    bg.setBackgroundResource(R.drawable.xieye);
                } else if (shopInfo.getRecommend().equals("1")) {
                    bg.setBackgroundResource(R.drawable.tuijian);
                } else {
                    bg.setBackgroundResource(0);
                }
                if (shopInfo.getShopTitle() != null) {
                    shopTitle.setText(shopInfo.getShopTitle().toString());
                }
                // The distance arrives in metres as text. Over 1000 m it is shown in km with one
                // decimal: "2345" gives 2.345, formatted "2.3km". Exactly "1000" gives 1, which is
                // not over 1, so it shows "1000m". An empty value shows a could-not-locate text.
                DecimalFormat df = new DecimalFormat(".0");
                if (Tools.isEmpty(shopInfo.getDistance().toString())){
                    shop_distance.setText("无法定位");
                }else if (Double.parseDouble(shopInfo.getDistance().toString()) / 1000 > 1) {
                    shop_distance.setText(df.format(Double.parseDouble(shopInfo.getDistance().toString()) / 1000) + "km");
                } else {
                    shop_distance.setText(shopInfo.getDistance().toString() + "m");
                }
                buyNum.setText(shopInfo.getBuyNum().toString() + "单");
                address.setText(shopInfo.getAddress().toString());
                bar.setStar(shopInfo.getStar_count());
                // Store data is in place, so the loading dialog ends and the submit button is
                // enabled.
                UIHelper.hideDialogForLoading();
                tv_ljyy.setClickable(true);
                break;
            case 2:
                //定位完成后请求店铺数据
                feachDate(Constants.LONGITUDE, Constants.LATITUDE, "附近优先");
                break;
        }
        return false;
    }

    /**
     * 获取到店维修店铺列表
     */
    private List<ShopInfo> show_list;
    private String gsf;

    private void feachDate(String lon, String lat, String str_type_url) {
        // A new list on each call, so a repeated load does not mix in stores from an earlier
        // reply.
        show_list = new ArrayList<ShopInfo>();
        String url = "";
        try {
            // Sends the current coordinates and the store_id from the intent; the reply is still
            // filtered by that id below.
            url = "https://api.autoservice.example//api/stores_list.json?lon=" + lon + "&lat="
                    + lat + "&store_id=" + getIntent().getStringExtra("store_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // The success field is compared as the string "true". Any other value only
                    // hides the dialog and leaves submit disabled.
                    if (jo.getString("success").equals("true")) {
                        JSONArray store_list = jo.getJSONArray("msg");
                        for (int i = 0; i < store_list.length(); i++) {
                            try {
                                // Each store is parsed in its own try, so one malformed entry is
                                // skipped without losing the others.
                                JSONObject item_string = store_list.getJSONObject(i);
                                if (item_string.getString("store_id").equals(getIntent().getStringExtra("store_id"))) {
                                    ShopInfo item = new ShopInfo();
                                    item.setShopTitle(item_string.getString("store_name"));
                                    // Missing fields get defaults instead of failing the entry:
                                    // empty strings, "0" counts, a standard-store level, or a
                                    // no-reviews text for comment_count.
                                    if (item_string.has("address")) {
                                        item.setAddress(item_string.getString("address"));
                                    } else {
                                        item.setAddress("");
                                    }

                                    if (item_string.has("order_count")) {
                                        item.setBuyNum(item_string.getString("order_count"));
                                    } else {
                                        item.setBuyNum("0");
                                    }

                                    if (item_string.has("level")) {
                                        item.setShopType(item_string.getString("level"));
                                    } else {
                                        item.setShopType("标准店");
                                    }
                                    if (item_string.has("service_count")) {
                                        item.setServicenum(item_string.getString("service_count"));
                                    } else {
                                        item.setServicenum("0");
                                    }

                                    if (item_string.has("distance")) {
                                        item.setDistance(item_string.getString("distance"));
                                    } else {
                                        item.setDistance("");
                                    }

                                    if (item_string.has("avatar_img_url")) {
                                        // The avatar field holds a relative path, so it is joined
                                        // to the API host to form the image URL.
                                        item.setShowImg("http://api.autoservice.example/" + item_string.getString("avatar_img_url"));
                                    } else {
                                        item.setShowImg("");
                                    }

                                    if (item_string.has("lon")) {
                                        item.setLon(item_string.getString("lon"));
                                    } else {
                                        item.setLon("");
                                    }
                                    if (item_string.has("lat")) {
                                        item.setLat(item_string.getString("lat"));
                                    } else {
                                        item.setLat("");
                                    }
                                    // contact is preferred, contact2 is the fallback, and the
                                    // phone is empty when neither is present.
                                    if (item_string.has("contact")) {
                                        item.setTel(item_string.getString("contact"));
                                    } else if (item_string.has("contact2")) {
                                        item.setTel(item_string.getString("contact2"));
                                    } else {
                                        item.setTel("");
                                    }
                                    if (item_string.has("washcarprice")) {
                                        item.setWashcarprice(item_string.getString("washcarprice"));
                                    } else {
                                        item.setWashcarprice("");
                                    }
                                    if (item_string.has("baseprice")) {
                                        item.setOld_price(item_string.getString("baseprice"));
                                    } else {
                                        item.setOld_price("");
                                    }
                                    if (item_string.has("star_count")) {
                                        // star_count is read as text and parsed; a non-numeric
                                        // value throws and drops this store through the inner
                                        // catch.
                                        item.setStar_count(Float.parseFloat(item_string.getString("star_count")));
                                    } else {
                                        item.setStar_count(0);
                                    }
                                    if (item_string.has("comment_count")) {
                                        item.setComment_count(item_string.getString("comment_count"));
                                    } else {
                                        item.setComment_count("暂无评价");
                                    }
                                    if (item_string.has("is_vip")) {
                                        item.setIs_vip(item_string.getInt("is_vip"));
                                    } else {
                                        item.setIs_vip(0);
                                    }
                                    if (item_string.has("stop")) {
                                        item.setStop(item_string.getString("stop"));
                                    } else {
                                        item.setStop("");
                                    }
                                    if (item_string.has("recommend")) {
                                        item.setRecommend(item_string.getString("recommend"));
                                    } else {
                                        item.setRecommend("");
                                    }
                                    item.setShop_id(item_string.getString("store_id"));
                                    show_list.add(item);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // With no matching store the dialog closes but submit stays disabled, so
                        // no order can be placed.
                        if (show_list.size() == 0) {
                            UIHelper.hideDialogForLoading();
                        } else {
                            // The list is handed to the handler with code 1 instead of updating
                            // views here, so all view changes run in handleMessage.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = show_list;
                            handler.sendMessage(msg);
                        }
                    } else {
                        UIHelper.hideDialogForLoading();
                    }
                } catch (Exception e) {
                    // An unreadable reply is handled like a failed one: the dialog closes and
                    // submit stays disabled.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure, after all retries, only hides the dialog.
                UIHelper.hideDialogForLoading();
            }
        });
        // The "ddby" tag marks this request in the shared queue.
        request.setTag("ddby");
        // Starts with a 10 s timeout and allows 3 retries. With Volley's backoff multiplier of 2
        // the timeout grows by twice itself each time: 10 s, 30 s, 90 s, 270 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        // Sent through the application-wide request queue, so the reply arrives through the
        // listeners above.
        MyApplication.mQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with result 1 swaps in a store passed back under "shop_item". That store
        // becomes the one getDate orders from.
        if (requestCode == 0 && resultCode == 1) {
            ShopInfo shopInfo = (ShopInfo) data.getSerializableExtra("shop_item");
            ImageLoaderUtils.setNetWorkImageView(this, shopInfo.getShowImg(), shop_img, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            shopTitle.setText(shopInfo.getShopTitle().toString());
            if (Tools.isEmpty(shopInfo.getDistance().toString())){
                shop_distance.setText("无法定位");
            }else if (Double.parseDouble(shopInfo.getDistance().toString()) / 1000 > 1) {
                shop_distance.setText(Double.parseDouble(shopInfo.getDistance().toString()) / 1000 + "km");
            } else {
                shop_distance.setText(shopInfo.getDistance().toString() + "m");
            }
            bar.setStar(shopInfo.getStar_count());
            buyNum.setText(shopInfo.getBuyNum().toString() + "单");
            address.setText(shopInfo.getAddress().toString());
            this.shopInfo = shopInfo;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交预约订单
     */
    public void getDate() {
        String str_brand = che.getText().toString();
        String str_time = time.getText().toString();
        // Reset so that a second submit does not append to the ids of the first.
        merchandise_id = "";
        List<Smby_Server> list_ = new ArrayList<>();
        for (int i = 0; i < list_server.size(); i++) {
            // Null entries and services whose service_id is "0" are left out of the order and out
            // of merchandise_id.
            if (list_server.get(i) != null && !list_server.get(i).get("service_id").equals("0")) {
                Smby_Server server = new Smby_Server();
                server.setMerchandise_type("1");
                server.setMerchandise_id(list_server.get(i).get("merchandise_id"));
                merchandise_id += list_server.get(i).get("merchandise_id") + ",";
                // Strips the display prefix that initView added: "¥ 120" becomes "120".
                server.setPrice(list_server.get(i).get("merchandise_price").replace("¥", "").trim());
                server.setQuantity("1");
                server.setService_id(list_server.get(i).get("service_id"));
                list_.add(server);
            }
        }
        // The total comes from the intent unchanged, not summed from the services.
        String ddby_price = getIntent().getStringExtra("all_prices");

        try {
            Ddby_Order order = new Ddby_Order();
            order.setStore_id(shopInfo.getShop_id());
            // The shown time gets seconds appended: "09:30" becomes "09:30:00".
            order.setBook_time(str_time + ":00");
            order.setOrder_amt(ddby_price);
            order.setRegistration_id(Constants.deviceId);
            order.setServices(list_);
            order.setSnap_spec_id(getIntent().getStringExtra("spec_id"));
            order.setService_type("ddby");
            order.setSnap_plate_num(getIntent().getStringExtra("plate_num"));
            order.setSnap_chasis_num("");
            // Drops the trailing comma: "12,15," becomes "12,15". With no selected service the
            // string stays empty.
            if (merchandise_id.length() > 0) {
                merchandise_id = merchandise_id.substring(0, merchandise_id.length() - 1);
            }
            order.setMerchandise_id(merchandise_id);
            ObjectMapper objectMapper = new ObjectMapper();
            // Jackson turns the order bean into JSON text, and that text travels as the "json"
            // form field next to the "ddby4s" action.
            String json = objectMapper.writeValueAsString(order);
            JSONObject jo = new JSONObject(json);
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "ddby4s");
            map.put("json", json);
            // Same blocking dialog as onCreate: back dismisses it and closes the page while the
            // order request is running.
            UIHelper.showDialogForLoading_1(Ddby_Make_1_Activity.this, "正在加载...", false, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            });
            // Session cookies come from the stored "cookie2" preference and are sent with the
            // order post.
            Map<String, String> map_cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
            // The request is tagged "xiadan" in the shared queue; its reply runs onMyResponse, and
            // a transport failure runs onMyErrorResponse.
            VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "xiadan", "https://api.autoservice.example//api/add_order.json", map, map_cookie, new VolleyRequest() {
                @Override
                protected void onMyResponse(String response) {
                    UIHelper.hideDialogForLoading();
                    try {
                        JSONObject jo = new JSONObject(response);
                        // Only msg "ok" counts as success. The button stays disabled after
                        // success, and is enabled again on a rejected order or unreadable reply.
                        if (jo.getString("msg").equals("ok")) {
                            Intent intent = new Intent(Ddby_Make_1_Activity.this, Ddby_Success_1_Activity.class);
                            // The success page gets the chosen store, the total from all_prices
                            // under the key "cgby_price", and the labour fee.
                            intent.putExtra("shopInfo", shopInfo);
                            intent.putExtra("cgby_price", getIntent().getStringExtra("all_prices"));
                            intent.putExtra("gsf", gsf);
                            startActivity(intent);
                        } else {
                            MyToast("生成订单失败");
                            tv_ljyy.setClickable(true);
                        }
                    } catch (Exception e) {
                        UIHelper.hideDialogForLoading();
                        e.printStackTrace();
                        MyToast("生成订单失败");
                        tv_ljyy.setClickable(true);
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {
                    // On a network error the dialog is hidden, a toast shown, and tv_ljyy is
                    // enabled again.
                    UIHelper.hideDialogForLoading();
                    MyToast.replaceToast(Ddby_Make_1_Activity.this, "请求网络失败", Toast.LENGTH_LONG).show();
                    tv_ljyy.setClickable(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a short toast through the shared helper, which replaces any toast it already shows.
     */
    private void MyToast(String str) {
        MyToast.replaceToast(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same page name, so the analytics library
        // can pair them into one visit.
        MobclickAgent.onPageStart("A3-2-1");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("A3-2-1");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the page, and the key is still passed on to the default handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
