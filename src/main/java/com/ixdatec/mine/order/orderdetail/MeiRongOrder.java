/*
 * Shows one service order's details and lets the user pay for it or cancel it. initData fetches
 * the order detail JSON using the stored cookie. It posts the parsed object to mHandler, which
 * fills the item list and the summary text views and records order_id_string and order_amt1. The
 * pay button runs isExpired, then payMent, which reads those two fields, so paying depends on the
 * detail load having stored them first. The cancel button asks for confirmation, sends a cancel
 * request, and closes the screen when the server reports success.
 */
package com.ixdatec.mine.order.orderdetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.PayActiviy;
import com.ixdatec.entity.OrderDesc;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.order.OrderDesAdapter;
import com.ixdatec.mine.order.OrderDesAdapter1;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks so that onClick can route the back, member, cancel and pay views by id.
 */
public class MeiRongOrder extends BaseActivity implements View.OnClickListener {

    private ImageView desc_backimage;
    /**
     * Order id taken from the launching intent; it is used in the detail, expiry and pay URLs.
     */
    private String srv_order_id;
    private TextView book_time;
    private TextView order_time;
    private TextView order_id;
    private TextView order_amt;
    private TextView point_cost;
    private TextView pay_amt;
    private TextView coupon_cost;
    private MyListView desc_list;
    /**
     * Looked up nowhere in this class and never assigned, so it stays null.
     */
    private LinearLayout yinc;

    /**
     * The same list instance is handed to the adapter, so it must be cleared and refilled in
     * place, never replaced.
     */
    private List<OrderDesc> descList = new ArrayList<>();
    private OrderDesAdapter adapter;
    private boolean isLoad = false;
    private LinearLayout la_yuyue;
    private TextView shop_title;
    private String service_type;
    private LinearLayout ll_pay;
    private TextView tv_dhkdk;
    private CheckBox qvxiao, quding;
    /**
     * Raw order amount without the currency sign, passed to the payment screen; it stays null when
     * the response has no amount.
     */
    private String order_amt1;
    /**
     * Order id as returned by the detail response, not the intent; it is null when that value is
     * empty, and payMent and the cancel request use it.
     */
    private String order_id_string;
    /**
     * Kept because ErrorDialog needs a ViewGroup to draw the retry page over.
     */
    private View root;
    private OrderDesAdapter1 adapter1;
    /**
     * Filled from the pay response before PayActiviy is started; empty values there are replaced
     * by "0" in the intent.
     */
    private String coupon_id = "";
    private String coupon_amt = "";
    private TextView mx;
    private ImageView huiyuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated by hand rather than by layout id so that the root view is available later as
        // the parent for the error page.
        root = View.inflate(this, R.layout.activity_meirong_order, null);
        setContentView(root);

        initView();
        initData();
    }

    private void initView() {
        huiyuan = (ImageView) findViewById(R.id.huiyuan);
        huiyuan.setOnClickListener(this);
        // Loads the member banner from a local drawable through the shared image helper.
        ImageLoaderUtils.setImageRequest_local(MeiRongOrder.this, R.drawable.huiyuan, huiyuan);
        book_time = (TextView) findViewById(R.id.book_time);
        order_time = (TextView) findViewById(R.id.order_time);
        order_id = (TextView) findViewById(R.id.order_id);
        order_amt = (TextView) findViewById(R.id.order_amt);
        point_cost = (TextView) findViewById(R.id.point_cost);
        pay_amt = (TextView) findViewById(R.id.pay_amt);
        coupon_cost = (TextView) findViewById(R.id.coupon_cost);
        desc_list = (MyListView) findViewById(R.id.desc_list);
        la_yuyue = (LinearLayout) findViewById(R.id.la_yuyue);
        // The adapter starts empty and shows rows only after mHandler fills descList and notifies
        // it.
        adapter = new OrderDesAdapter(descList, this);
        shop_title = (TextView) findViewById(R.id.shop_title);

        yinc = (LinearLayout) findViewById(R.id.yinc);
        service_type = getIntent().getStringExtra("service_type");
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);

        tv_dhkdk = (TextView) findViewById(R.id.tv_dhkdk);

        desc_backimage = (ImageView) findViewById(R.id.desc_backimage);
        qvxiao = (CheckBox) findViewById(R.id.qvxiao);
        // The pay checkbox has the layout id zhifu, which is the case onClick matches for it.
        quding = (CheckBox) findViewById(R.id.zhifu);

        desc_backimage.setOnClickListener(this);
        qvxiao.setOnClickListener(this);
        quding.setOnClickListener(this);

        desc_list.setAdapter(adapter);
    }

    private void initData() {
        // This loading dialog is hidden in every branch of both callbacks below.
        UIHelper.showDialogForLoading(MeiRongOrder.this, "", true);
        srv_order_id = getIntent().getStringExtra("srv_order_id");
        String url = "https://api.service.example//api/service_order_detail.json" + "?srv_order_id=" + srv_order_id;
        // The session cookie saved under "cookie2" is turned into a header map for the request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx",
                url, map, new VolleyRequest() {

                    @Override
                    protected void onMyResponse(final String response) {
                        UIHelper.hideDialogForLoading();
                        try {
                            JSONObject obj = new JSONObject(response);
                            boolean success = obj.getBoolean("success");
                            if (success) {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = obj;
                                mHandler.sendMessage(message);
                            } else {
                                // A response with success false reuses the error path, so the user
                                // gets the same retry page as for a network failure.
                                onMyErrorResponse(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                            // A body that is not valid JSON closes the screen instead of offering
                            // a retry.
                            finish();
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(final VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        isLoad = false;
                        //请求失败弹出错误页面
                        ErrorDialog.showErrorViewInActivity(MeiRongOrder.this, (ViewGroup) root, new ErrorInterface() {

                            @Override
                            public void toLoadAgain() {
                                // Retrying runs the whole load again, including the loading dialog
                                // and a fresh request.
                                initData();
                            }

                            @Override
                            public void toFinish() { //关闭此界面
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * Built as a field, so it binds to the main thread's looper and handleMessage can touch views;
     * only what 0 is ever sent.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                JSONObject obj = (JSONObject) message.obj;
                try {
                    // Clearing first keeps a retried load from appending the same rows a second
                    // time.
                    descList.clear();
                    JSONArray details = obj.getJSONObject("data").getJSONArray("details");
                    for (int i = 0; i < details.length(); i++) {
                        OrderDesc orderDesc = new OrderDesc();
                        if (details.getJSONObject(i).has("snap_service_name")) {
                            orderDesc.setServiceName(details.getJSONObject(i).getString("snap_service_name"));
                        }
                        // service_price and service_type come from the order-level data object, so
                        // every row gets the same values.
                        if ((obj.getJSONObject("data")).has("service_price")) {
                            orderDesc.setServicePrice(obj.getJSONObject("data").getString("service_price"));
                        }
                        if (details.getJSONObject(i).has("snap_merchandise_amount")) {
                            orderDesc.setAmount(details.getJSONObject(i).getString("snap_merchandise_amount"));
                        }
                        if (details.getJSONObject(i).has("snap_merchandise_price")) {
                            orderDesc.setPrice(details.getJSONObject(i).getString("snap_merchandise_price"));
                        }
                        if ((obj.getJSONObject("data")).has("service_type")) {
                            orderDesc.setService_type(obj.getJSONObject("data").getString("service_type"));
                        }

                        // getString throws JSONException when the key is absent, which jumps to
                        // the catch below and leaves the remaining rows and fields unset. The
                        // literal text "null" is treated like an empty value.
                        if (details.getJSONObject(i).getString("snap_merchandise_name") != null &&
                                !details.getJSONObject(i).getString("snap_merchandise_name").equals("null") &&
                                details.getJSONObject(i).getString("snap_merchandise_name").length() != 0) {
                            orderDesc.setName(details.getJSONObject(i).getString("snap_merchandise_name"));
                        } else {
                            orderDesc.setName("");
                        }

                        if (details.getJSONObject(i).getString("quantity") != null &&
                                !details.getJSONObject(i).getString("quantity").equals("null") &&
                                details.getJSONObject(i).getString("quantity").length() != 0) {

                            // Quantity is shown with an X prefix, so a quantity of 2 becomes "X2".
                            orderDesc.setQuantity("X" + details.getJSONObject(i).getString("quantity"));
                        } else {
                            orderDesc.setQuantity("");
                        }

                        descList.add(orderDesc);
                    }
                    // Notified once after the loop, so the list redraws with all rows together.
                    adapter.notifyDataSetChanged();
                    JSONObject data = obj.getJSONObject("data");
                    // Every field below is read with getString, so a missing key ends the update
                    // at that point.
                    if (Tools.isEmpty(data.getString("book_time"))) {
                        book_time.setText("2000-00-00");
                    } else {
                        try {
                            // If parseDate fails, the raw server string is shown instead of
                            // leaving the field blank.
                            book_time.setText(Tools.parseDate(data.getString("book_time")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            book_time.setText(data.getString("book_time"));
                        }

                    }
                    if (Tools.isEmpty(data.getString("order_time"))) {
                        // An empty order time shows a fixed zero timestamp; unlike book_time,
                        // parseDate1 here is not guarded.
                        order_time.setText("2000-00-00 00:00:00");
                    } else {
                        order_time.setText(Tools.parseDate1(data.getString("order_time")));
                    }

                    if (Tools.isEmpty(data.getString("srv_order_id"))) {
                        order_id.setText("000000000000000000");
                        // A null id here makes payMent show the error page instead of opening the
                        // payment screen.
                        order_id_string = null;
                    } else {
                        order_id.setText(data.getString("srv_order_id"));
                        order_id_string = data.getString("srv_order_id");
                    }

                    if (Tools.isEmpty(data.getString("order_amt"))) {
                        // Empty amounts display the currency sign followed by "00"; order_amt1 is
                        // left unchanged in this branch.
                        order_amt.setText("￥0" + "0");
                    } else {
                        order_amt.setText("￥" + data.getString("order_amt"));
                        order_amt1 = data.getString("order_amt");
                    }

                    if (Tools.isEmpty(data.getString("coupon_cost"))) {
                        coupon_cost.setText("￥0" + "0");
                    } else {
                        coupon_cost.setText("￥" + data.getString("coupon_cost"));
                    }
                    if (Tools.isEmpty(data.getString("point_cost"))) {
                        // The points cost is shown without a currency sign, unlike the other
                        // amounts.
                        point_cost.setText("0" + "0");
                    } else {
                        point_cost.setText(data.getString("point_cost"));
                    }
                    if (Tools.isEmpty(data.getString("pay_amt"))) {
                        pay_amt.setText("￥0" + "0");
                    } else {
                        pay_amt.setText("￥" + data.getString("pay_amt"));
                    }
                    if (Tools.isEmpty(data.getString("store_name"))) {
                        shop_title.setText("");
                    } else {
                        shop_title.setText(data.getString("store_name"));
                    }

                    // bx_amt is optional; when it is absent, tv_dhkdk keeps whatever text the
                    // layout gives it.
                    if (data.has("bx_amt")) {
                        if (Tools.isEmpty(data.getString("bx_amt"))) {
                            tv_dhkdk.setText("￥0" + "0");
                        } else {
                            tv_dhkdk.setText("￥" + data.getString("bx_amt"));
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, so the screen keeps whatever was filled before
                    // the failure.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.desc_backimage:
                finish();
                break;
            case R.id.huiyuan:
                startActivity(new Intent(MeiRongOrder.this, AddVipActivity.class));
                break;
            case R.id.qvxiao:
                // Cancel goes through a confirmation dialog first and does not call the server
                // directly.
                issue_diaolog();
                break;
            case R.id.zhifu:
                //点击付款后查询是否过期，未过期可以进入支付
                isExpired();
                break;
        }
    }

    /**
     * 检查是否过期
     */
    private void isExpired() {
        // Uses the intent's srv_order_id, the same id the detail request used.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String isExpiredApi = "https://api.service.example//api/isExpired.json?order_id=" + srv_order_id;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx",
                isExpiredApi, map, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject isExpiredObject = new JSONObject(response);
                            // "0" leads to payment and "1" shows the order dialog; any other value
                            // does nothing.
                            String isExpired = isExpiredObject.getString("isExpired");
                            //0,没有过期，可以进行支付
                            if ("0".equals(isExpired)) {
                                payMent();
                            } else if ("1".equals(isExpired)) {
                                MyDiaLog.getInstens().showOrderDiaLog(MeiRongOrder.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unreadable response falls back to the same toast as a network
                            // error.
                            onMyErrorResponse(null);
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(final VolleyError error) {
                        Toast.makeText(MeiRongOrder.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 支付
     */
    private void payMent() {
        // The loading dialog is hidden on success, after a success false response, on a JSON error
        // and on a network error.
        UIHelper.showDialogForLoading(MeiRongOrder.this, "", true);
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String pay_url = "https://api.service.example//api/service_order_goto_pay.json?" + "srv_order_id=" + srv_order_id;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfxPay",
                pay_url, map, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getBoolean("success")) {
                                UIHelper.hideDialogForLoading();
                                JSONObject data = obj.getJSONObject("data");
                                // Both coupon keys are required; if either is missing, getString
                                // throws and the JSON error dialog is shown.
                                coupon_id = data.getString("coupon_id");
                                coupon_amt = data.getString("coupon_amount");
                                Intent intent = new Intent(MeiRongOrder.this, PayActiviy.class);
                                intent.putExtra("order_id", order_id_string);
                                intent.putExtra("order_amt", order_amt1);
                                intent.putExtra("order_type_topay", "mr");
                                intent.putExtra("coupon_id", coupon_id);
                                intent.putExtra("coupon_amt", coupon_amt);
                                // pay_amount is read only when is_use_bx is present; the payment
                                // screen gets neither key otherwise.
                                if (data.has("is_use_bx")) {
                                    intent.putExtra("is_use_bx", data.getString("is_use_bx"));
                                    intent.putExtra("pay_amount", data.getString("pay_amount"));
                                }
                                try {
                                    // A later putExtra with the same key replaces the earlier
                                    // value, so an empty coupon field or amount sends "0" for both
                                    // coupon extras.
                                    if (Tools.isEmpty(coupon_id) || Tools.isEmpty(coupon_amt) || Tools.isEmpty(order_amt1)) {
                                        UIHelper.hideDialogForLoading();
                                        intent.putExtra("coupon_id", "0");
                                        intent.putExtra("coupon_amt", "0");
                                    }
                                    // order_amt1 and order_id_string are set only by mHandler. If
                                    // the detail load did not provide them, the error page is
                                    // shown and payment is not started; retrying reloads the
                                    // details.
                                    if (Tools.isEmpty(order_amt1) || Tools.isEmpty(order_id_string)) {
                                        ErrorDialog.showErrorViewInActivity(MeiRongOrder.this, (ViewGroup) root, new ErrorInterface() {

                                            @Override
                                            public void toLoadAgain() {
                                                initData();
                                            }

                                            @Override
                                            public void toFinish() { //关闭此界面
                                                finish();
                                            }
                                        });
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finish();
                                }
                                // Reached only when the server reports success and both the order
                                // amount and order id were loaded.
                                startActivity(intent);
                            }
                            // When success is false, the dialog is simply hidden and no message is
                            // shown.
                            UIHelper.hideDialogForLoading();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                            // A malformed pay response shows a custom dialog with an error text;
                            // tapping its tv view closes it.
                            View view1 = getLayoutInflater().inflate(R.layout.checkusername, null);
                            final AlertDialog al1 = new AlertDialog.Builder(MeiRongOrder.this).setView(view1)
                                    .show();
                            TextView textView1 = (TextView) view1.findViewById(R.id.tv);
                            TextView wooordd = (TextView) view1.findViewById(R.id.text);
                            wooordd.setText("网络错误");
                            textView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    al1.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        // Transport failures get only a short toast; the detail screen stays as it
                        // was.
                        Toast.makeText(MeiRongOrder.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //取消对话框
    public void issue_diaolog() {
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View textEntryView = factory.inflate(R.layout.person_dialog_item1, null);
        // Created and shown before the buttons are wired, because the click handlers need this
        // dialog reference to dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(textEntryView).create();
        dialog.show();
        LinearLayout save = (LinearLayout) textEntryView.findViewById(R.id.tishi_save);
        LinearLayout cancel = (LinearLayout) textEntryView.findViewById(R.id.tishi_cancel);
        //确认
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both boxes are reset first, then the cancel box alone is marked checked with
                // white text while the request runs.
                rest();
                qvxiao.setChecked(true);
                qvxiao.setTextColor(qvxiao.getResources().getColor(R.color.white));
                //请求更新取消
                String url = "https://api.service.example//api/service_order_cancel.json?" + "srv_order_id=" + order_id_string;
                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                // Uses its own request tag, separate from the "cfx" tag of the detail and expiry
                // requests.
                VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_cancel",
                        url, map, new VolleyRequest() {

                            @Override
                            protected void onMyResponse(final String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    boolean success = obj.getBoolean("success");
                                    // The screen closes only when the server confirms. A success
                                    // false reply leaves the cancel box checked and shows nothing.
                                    if (success) {
                                        MeiRongOrder.this.finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // An unreadable reply takes the failure path, which resets the
                                    // boxes and shows the toast.
                                    onMyErrorResponse(null);
                                }
                            }

                            @Override
                            protected void onMyErrorResponse(final VolleyError error) {
                                // Restores both boxes so the user can choose again after a failed
                                // cancel.
                                rest();
                                Toast.makeText(MeiRongOrder.this, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        //取消键
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing leaves the checkbox state as the click left it; only the confirm path
                // calls rest.
                dialog.dismiss();
            }
        });
    }

    //还原选择状态
    public void rest() {
        // Unchecks both option boxes and gives both the orange text color. The cancel flow calls
        // this before marking its own choice and again after a failed request.
        quding.setChecked(false);
        qvxiao.setChecked(false);
        qvxiao.setTextColor(qvxiao.getResources().getColor(R.color.orange_normal));
        quding.setTextColor(quding.getResources().getColor(R.color.orange_normal));
    }
}
