/*
 * Shows the details of one service order: it picks a list layout from the service type of the
 * order held in the application map, then loads the order from the server. onCreate tints the
 * status bar, inflates the layout, adds the activity to the application's activity list and calls
 * initView. initView wires the views and calls fetch or fetch1; each sends a cookie-carrying GET
 * tagged "zzq_order2". A successful reply is posted to the Handler with what 0 or 1, and
 * handleMessage fills descList and the text views. Clicks open the VIP page, close the screen, or
 * open PaySuccessActivity with the order id from the reply, and onDestroy cancels pending requests
 * by tag.
 */
package com.ixdatec.mine.order;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.PaySuccessActivity;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.entity.Order;
import com.ixdatec.entity.OrderDesc;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDescActivity1 extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ImageView desc_backimage;
    /**
     * Both adapters are built over the same descList, and only one is attached to this list,
     * chosen in initView by service type.
     */
    private MyListView desc_list;
    private List<OrderDesc> descList;
    private OrderDesAdapter adapter;
    private OrderDesAdapter1 adapter1;
    private Handler mHandler;
    private TextView book_time, order_time, order_id, order_amt, point_cost, pay_amt, coupon_cost, shop_title;
    private View root;
    private TextView tv_sure;
    private ImageView huiyuan;
    /**
     * Filled by handleMessage from the server's srv_order_id and read by the tv_sure click; it is
     * null until a reply with a non-empty id has been handled.
     */
    private String order_id_string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Greater than JELLY_BEAN_MR2 means API 19 (KITKAT) or newer, which matches the @TargetApi
        // on setTranslucentStatus, where FLAG_TRANSLUCENT_STATUS is first available.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);//通知栏所需颜色
        }
        // The inflated root is kept in a field because the error handlers cast it to ViewGroup and
        // pass it to ErrorDialog, so the layout's top element must be a ViewGroup.
        root = LayoutInflater.from(this).inflate(R.layout.orderdesc1, null);
        setContentView(root);
        MyApplication.getInstance().getList_activity().add(this);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Passing true ORs the flag into the window flags; false clears only that bit with AND
        // NOT, leaving every other flag as it was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        huiyuan = (ImageView) findViewById(R.id.huiyuan);
        descList = new ArrayList<OrderDesc>();
        // Created on the UI thread without a Looper argument, so it binds to the main looper, and
        // handleMessage runs there even though the Volley callbacks post to it.
        mHandler = new Handler(this);
        // The image is decoded through ReadBitmap and wrapped with the activity's Resources so the
        // drawable is scaled for the screen density before being set as the background.
        Bitmap cat = ReadBitmap.readBitMap(this, R.drawable.huiyuan);
        Drawable drawable = new BitmapDrawable(getResources(), cat);
        huiyuan.setBackgroundDrawable(drawable);

        desc_list = (MyListView) findViewById(R.id.desc_list2);
        adapter = new OrderDesAdapter(descList, OrderDescActivity1.this);
        adapter1 = new OrderDesAdapter1(descList, OrderDescActivity1.this);
        desc_backimage = (ImageView) findViewById(R.id.desc_backimage);
        desc_backimage.setOnClickListener(this);
        book_time = (TextView) findViewById(R.id.book_time);
        order_time = (TextView) findViewById(R.id.order_time);
        order_id = (TextView) findViewById(R.id.order_id);
        order_amt = (TextView) findViewById(R.id.order_amt);
        point_cost = (TextView) findViewById(R.id.point_cost);
        pay_amt = (TextView) findViewById(R.id.pay_amt);
        coupon_cost = (TextView) findViewById(R.id.coupon_cost);
        shop_title = (TextView) findViewById(R.id.shop_title);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        // Precondition: the application map must hold an Order under "order2" whose service is
        // non-null; otherwise the cast or the equals call below throws before any request is sent.
        String service_type = ((Order) MyApplication.getInstance().getMap().get("order2")).getService();
        // The three listed service types use adapter with fetch, whose reply is handled as message
        // 0 with one row per detail item; every other type uses adapter1 with fetch1, handled as
        // message 1 with a single summary row.
        if (service_type.equals("上门保养")) {
            desc_list.setAdapter(adapter);
            fetch();
        } else if (service_type.equals("到店保养")) {
            desc_list.setAdapter(adapter);
            fetch();
        } else if (service_type.equals("美容")) {
            desc_list.setAdapter(adapter);
            fetch();
        } else {
            desc_list.setAdapter(adapter1);
            fetch1();
        }

        huiyuan.setOnClickListener(this);
    }

    private void fetch() {
        UIHelper.showDialogForLoading(this, "", false);
        // The order id comes from the launching Intent's "srv_order_id2" extra and is appended to
        // the query string as is.
        String srv_order_id = getIntent().getStringExtra("srv_order_id2");
        String url = "https://app.shop.example/api/service_order_detail.json?srv_order_id=" + srv_order_id;
        // The saved cookie string under "cookie2" is turned into a map by SerialUtils.toMap and
        // sent with the request; when no cookie is stored the default passed in is null.
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        // The "zzq_order2" tag is what onDestroy uses to cancel this request if the screen closes
        // first.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_order2", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                System.out.println("张三得到的OrderDescActivity的json：" + s);
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject js = new JSONObject(s);
                    // A reply whose success is false goes to the same error view as a network
                    // failure, with a null error; a reply that is not JSON or lacks success throws
                    // JSONException and the screen finishes instead.
                    if (js.getBoolean("success")) {
                        Message mss = new Message();
                        mss.what = 0;
                        mss.obj = js;
                        // what 0 selects the per-item branch of handleMessage; the parsed
                        // JSONObject travels in obj so it is not parsed again.
                        mHandler.sendMessage(mss);
                    } else {
                        onMyErrorResponse(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                    OrderDescActivity1.this.finish();
                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorViewInActivity(OrderDescActivity1.this, (ViewGroup) root, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        // Retry reruns initView, which looks up the views again, makes a fresh
                        // descList and adapters, and sends a new request.
                        initView();
                    }

                    @Override
                    public void toFinish() {
                        OrderDescActivity1.this.finish();
                    }
                });
            }
        });
    }

    /**
     * Same request as fetch, to the same URL and with the same tag and cookies; only the message
     * code differs, 1 instead of 0, so the reply is shown as one summary row.
     */
    private void fetch1() {
        UIHelper.showDialogForLoading(this, "", false);
        String srv_order_id = getIntent().getStringExtra("srv_order_id2");
        String url = "https://app.shop.example/api/service_order_detail.json?srv_order_id=" + srv_order_id;
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_order2", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                System.out.println("fetch1张三得到的OrderDescActivity的json：" + s);
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject js = new JSONObject(s);
                    if (js.getBoolean("success")) {
                        Message mss = new Message();
                        mss.what = 1;
                        mss.obj = js;
                        mHandler.sendMessage(mss);
                    } else {
                        onMyErrorResponse(null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                    OrderDescActivity1.this.finish();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorViewInActivity(OrderDescActivity1.this, (ViewGroup) root, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        initView();
                    }

                    @Override
                    public void toFinish() {
                        OrderDescActivity1.this.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huiyuan:
                Intent vipIntent = new Intent(OrderDescActivity1.this, AddVipActivity.class);
                startActivity(vipIntent);
                break;
            case R.id.desc_backimage:
                OrderDescActivity1.this.finish();
                break;
            // order_id_string is passed as it stands, so tapping before the reply arrives, or
            // after a reply with an empty id, sends null.
            case R.id.tv_sure:
                Intent intent_success = new Intent(this, PaySuccessActivity.class);
                intent_success.putExtra("order_id", order_id_string);
                startActivity(intent_success);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                JSONObject jo = (JSONObject) msg.obj;
                try {
                    // Any missing key in data or in an item throws JSONException, caught at the
                    // end of this case, so every field after the failing one keeps its layout
                    // text.
                    JSONArray ja = jo.getJSONObject("data").getJSONArray("details");
                    for (int i = 0; i < ja.length(); i++) {
                        OrderDesc desc = new OrderDesc();
                        desc.setServiceName(ja.getJSONObject(i).getString("snap_service_name"));
                        // service_price and service_type are read from the data level, so each row
                        // built from details gets the same values for them.
                        desc.setServicePrice(jo.getJSONObject("data").getString("service_price"));
                        desc.setAmount(ja.getJSONObject(i).getString("snap_merchandise_amount"));
                        desc.setPrice(ja.getJSONObject(i).getString("snap_merchandise_price"));
                        desc.setName(ja.getJSONObject(i).getString("snap_merchandise_name"));
                        desc.setQuantity(ja.getJSONObject(i).getString("quantity"));
                        desc.setService_type(jo.getJSONObject("data").getString("service_type"));
                        descList.add(desc);
                    }
                    // Rows are appended to descList without clearing it first, so the list relies
                    // on initView having created a fresh descList before this reply.
                    adapter.notifyDataSetChanged();
                    JSONObject jj = jo.getJSONObject("data");
                    if (jj.getBoolean("ispinglun") == true) {
                        tv_sure.setVisibility(View.GONE);
                    } else {
                        tv_sure.setVisibility(View.VISIBLE);
                    }
                    // An empty book_time shows a fixed placeholder; otherwise Tools.parseDate
                    // formats it, and if that throws the raw server string is shown.
                    if (Tools.isEmpty(jj.getString("book_time"))) {
                        book_time.setText("2000-00-00");
                    } else {
                        try {
                            book_time.setText(Tools.parseDate(jj.getString("book_time")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            book_time.setText(jj.getString("book_time"));
                        }
                    }
                    if (Tools.isEmpty(jj.getString("order_time"))) {
                        order_time.setText("2000-00-00 00:00:00");
                    } else {
                        order_time.setText(Tools.parseDate1(jj.getString("order_time")));
                    }
                    if (Tools.isEmpty(jj.getString("srv_order_id"))) {
                        order_id.setText("000000000000000000");
                        order_id_string = null;
                    } else {
                        order_id.setText(jj.getString("srv_order_id"));
                        order_id_string = jj.getString("srv_order_id");
                    }
                    String orderId = order_id_string;
                    // This decides the final visibility of tv_sure, overriding the ispinglun check
                    // above: it is shown only when the order id contains "SVR" and ispinglun is
                    // false. For example, id "SVR123" with ispinglun false is VISIBLE, while an id
                    // without "SVR" or a null id is always GONE.
                    if (orderId != null && orderId.contains("SVR")) {
                        tv_sure.setVisibility(jj.getBoolean("ispinglun") ? View.GONE : View.VISIBLE);
                    } else {
                        tv_sure.setVisibility(View.GONE);
                    }
                    // Money fields get a "￥" prefix, and an empty value shows "￥00"; point_cost
                    // below gets no prefix.
                    if (Tools.isEmpty(jj.getString("order_amt"))) {
                        order_amt.setText("￥00");
                    } else {
                        order_amt.setText("￥" + jj.getString("order_amt"));
                    }
                    if (Tools.isEmpty(jj.getString("coupon_cost"))) {
                        coupon_cost.setText("￥00");
                    } else {
                        coupon_cost.setText("￥" + jj.getString("coupon_cost"));
                    }
                    if (Tools.isEmpty(jj.getString("point_cost"))) {
                        point_cost.setText("00");
                    } else {
                        point_cost.setText(jj.getString("point_cost"));
                    }
                    if (Tools.isEmpty(jj.getString("pay_amt"))) {
                        pay_amt.setText("￥00");
                    } else {
                        pay_amt.setText("￥" + jj.getString("pay_amt"));
                    }
                    if (Tools.isEmpty(jj.getString("store_name"))) {
                        shop_title.setText("");
                    } else {
                        shop_title.setText(jj.getString("store_name"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                try {
                    JSONObject bj = ((JSONObject) msg.obj).getJSONObject("data");
                    if (bj.getBoolean("ispinglun") == true) {
                        tv_sure.setVisibility(View.GONE);
                    } else {
                        tv_sure.setVisibility(View.VISIBLE);
                    }
                    // Cleared first so the adapter1 list always holds exactly one row, built from
                    // service_type as its name and order_amt as its amount.
                    descList.clear();
                    OrderDesc desc = new OrderDesc();
                    desc.setServiceName(bj.getString("service_type"));
                    desc.setAmount(bj.getString("order_amt"));
                    descList.add(desc);
                    adapter1.notifyDataSetChanged();
                    if (Tools.isEmpty(bj.getString("book_time"))) {
                        book_time.setText("2000-00-00");
                    } else {
                        try {
                            book_time.setText(Tools.parseDate(bj.getString("book_time")));
                        } catch (Exception e) {
                            book_time.setText(bj.getString("book_time"));
                        }
                    }
                    if (Tools.isEmpty(bj.getString("order_time"))) {
                        order_time.setText("2000-00-00 00:00:00");
                    } else {
                        // Unlike the per-item branch, order_time here goes through parseDate with
                        // the same fallback to the raw string that book_time uses.
                        try {
                            order_time.setText(Tools.parseDate(bj.getString("order_time")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            order_time.setText(bj.getString("order_time"));
                        }
                    }
                    // With an empty id only the placeholder is shown and order_id_string is left
                    // as it was, which is null on a first load.
                    if (Tools.isEmpty(bj.getString("srv_order_id"))) {
                        order_id.setText("000000000000000000");

                    } else {
                        order_id.setText(bj.getString("srv_order_id"));
                        order_id_string = bj.getString("srv_order_id");
                    }
                    if (Tools.isEmpty(bj.getString("order_amt"))) {
                        order_amt.setText("￥00");
                    } else {
                        order_amt.setText("￥" + bj.getString("order_amt"));
                    }
                    if (Tools.isEmpty(bj.getString("coupon_cost"))) {
                        coupon_cost.setText("￥00");
                    } else {
                        coupon_cost.setText("￥" + bj.getString("coupon_cost"));
                    }
                    if (Tools.isEmpty(bj.getString("point_cost"))) {
                        point_cost.setText("00");
                    } else {
                        point_cost.setText(bj.getString("point_cost"));
                    }
                    if (Tools.isEmpty(bj.getString("pay_amt"))) {
                        pay_amt.setText("￥00");
                    } else {
                        pay_amt.setText("￥" + bj.getString("pay_amt"));
                    }
                    if (Tools.isEmpty(bj.getString("store_name"))) {
                        shop_title.setText("");
                    } else {
                        shop_title.setText(bj.getString("store_name"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
        // Returning false also lets the Handler's own handleMessage run; the Handler here is a
        // plain Handler built with this callback, so nothing else is done with the message.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering any request still pending from fetch or
        // fetch1, so no callback touches the views or the Handler after the activity is destroyed.
        MyApplication.mQueue.cancelAll("zzq_order2");

    }
}
