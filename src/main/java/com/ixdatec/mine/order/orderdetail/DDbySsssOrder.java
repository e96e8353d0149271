/*
 * Loads one service order from the server, shows its dates, amounts and item lists, and lets the
 * user start paying it again. onCreate binds the views first, then initData requests the order
 * detail by the srv_order_id intent extra, sending the stored cookie map. The response fills the
 * text fields, a list of checked item names, and a priced list with labor-fee and total footers.
 * Tapping the pay-again view runs isExpired, and only a not-expired answer leads to payMent, which
 * opens PayActiviy. payMent uses fields that only a successful initData fills, so a failed or
 * empty load blocks the payment screen.
 */
package com.ixdatec.mine.order.orderdetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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
import com.ixdatec.utils.MyToast;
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
 * Activity for one order, also acting as the click listener for the back, member and pay-again
 * views.
 */
public class DDbySsssOrder extends BaseActivity implements View.OnClickListener {

    private OrderDesAdapter1 adapter1;
    private OrderDesAdapter adapter;
    private MyListView desc_list;
    private TextView order_time, book_time, order_id, order_amt, point_cost,
            pay_amt, coupon_cost;
    private LinearLayout la_yuyue;
    private List<OrderDesc> descList;
    private ImageView desc_backimage;
    private boolean isLoad = false;
    private TextView tv_payagain, shop_title, tv_dhkdk;
    /**
     * Order id taken from the detail response; set to null when the response has it empty, and
     * passed to PayActiviy as order_id.
     */
    private String order_id_string;
    /**
     * Id from the launching intent; all three request URLs in this class are built from it.
     */
    private String srv_order_id;
    private LinearLayout yinc;
    private Handler mHandler;
    private View root;
    private String service_type;
    /**
     * Filled from the goto_pay response; they stay empty strings until payMent gets a successful
     * reply.
     */
    private String coupon_id = "", coupon_amt = "";
    private ImageView huiyuan;
    private MyListView myListView;
    private TextView tv_cgby_price;
    /**
     * Order amount without the currency prefix; set only when non-empty, so it stays null after a
     * failed load or an empty order_amt, and payMent then shows the error view instead of paying.
     */
    private String order_amt1;
    /**
     * Footers added to myListView by initData, held in fields so the next load can find and remove
     * them.
     */
    private View gsf_view, total_view;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into a field, not set by layout id, so ErrorDialog can later place its error
        // view inside this root.
        root = View.inflate(this, R.layout.activity_ddbyssss_order, null);
        setContentView(root);
        // Views must be bound before initData, because its response callback writes straight into
        // these fields.
        initView();
        initData();

    }

    private void initView() {
        huiyuan = (ImageView) this.findViewById(R.id.huiyuan);
        tv_cgby_price = (TextView) this.findViewById(R.id.tv_cgby_price);
        myListView = (MyListView) this.findViewById(R.id.myListView);
        huiyuan.setOnClickListener(this);
        ImageLoaderUtils.setImageRequest_local(this, R.drawable.huiyuan, huiyuan);
        book_time = (TextView) this.findViewById(R.id.book_time);
        order_time = (TextView) this.findViewById(R.id.order_time);
        order_id = (TextView) this.findViewById(R.id.order_id);
        order_amt = (TextView) this.findViewById(R.id.order_amt);
        point_cost = (TextView) this.findViewById(R.id.point_cost);
        pay_amt = (TextView) this.findViewById(R.id.pay_amt);
        coupon_cost = (TextView) this.findViewById(R.id.coupon_cost);
        desc_list = (MyListView) this.findViewById(R.id.desc_list);
        la_yuyue = (LinearLayout) this.findViewById(R.id.la_yuyue);
        adapter = new OrderDesAdapter(descList, DDbySsssOrder.this);

        adapter1 = new OrderDesAdapter1(descList, DDbySsssOrder.this);
        shop_title = (TextView) this.findViewById(R.id.shop_title);
        yinc = (LinearLayout) this.findViewById(R.id.yinc);
        // Read from the launching intent and kept in a field.
        service_type = getIntent().getStringExtra("service_type");

        tv_payagain = (TextView) this.findViewById(R.id.tv_payagain);
        tv_dhkdk = (TextView) this.findViewById(R.id.tv_dhkdk);
        desc_backimage = (ImageView) this.findViewById(R.id.desc_backimage);
        desc_backimage.setOnClickListener(this);
        tv_payagain.setOnClickListener(this);
    }

    private void initData() {
        // Every callback path below hides this dialog again: success, success false, JSON parse
        // failure and network error.
        UIHelper.showDialogForLoading(this, "", true);
        // Read again on each call, so a retry from the error view asks for the same order.
        srv_order_id = getIntent().getStringExtra("srv_order_id");
        String url = "https://api.carservice.example//api/service_order_detail.json?srv_order_id="
                + srv_order_id;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
                .getString("cookie2", null));
        // The cookie map rides along with the GET; the cfx tag is passed through to VolleyHelper.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx",
                url, map, new VolleyRequest() {

            @Override
            protected void onMyResponse(String str) {
                try {
                    JSONObject json = new JSONObject(str);
                    // A reply with success false keeps the screen and only shows the failure
                    // toast.
                    if (json.getBoolean("success")) {
                        JSONObject jsonObject = json
                                .getJSONObject("data");
                        // Empty fields get fixed placeholder text instead of staying blank.
                        if (Tools.isEmpty(jsonObject
                                .getString("book_time"))) {
                            book_time.setText("2000-00-00");
                        } else {

                            // If date parsing throws, the raw book_time text is shown instead, so
                            // a bad format never aborts the load.
                            try {
                                book_time
                                        .setText(Tools.parseDate(jsonObject
                                                .getString("book_time")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                book_time.setText(jsonObject
                                        .getString("book_time"));
                            }
                        }

                        if (Tools.isEmpty(jsonObject
                                .getString("order_time"))) {
                            order_time.setText("2000-00-00 00:00:00");
                        } else {
                            order_time.setText(Tools.parseDate1(jsonObject
                                    .getString("order_time")));
                        }

                        if (Tools.isEmpty(jsonObject
                                .getString("srv_order_id"))) {
                            order_id.setText("000000000000000000");
                            order_id_string = null;
                        } else {
                            order_id.setText(jsonObject
                                    .getString("srv_order_id"));
                            // This value, not the intent extra, is what payMent later sends as
                            // order_id.
                            order_id_string = jsonObject
                                    .getString("srv_order_id");
                        }
                        // For order_amt "268" the view shows "￥268" and order_amt1 becomes "268";
                        // when it is empty only the placeholder is set and order_amt1 is left as
                        // it was.
                        if (Tools.isEmpty(jsonObject
                                .getString("order_amt"))) {
                            order_amt.setText("￥00");
                        } else {
                            order_amt.setText("￥"
                                    + jsonObject
                                    .getString("order_amt"));
                            order_amt1 = jsonObject.getString("order_amt");
                        }
                        if (Tools.isEmpty(jsonObject
                                .getString("coupon_cost"))) {
                            coupon_cost.setText("￥00");
                        } else {
                            coupon_cost.setText("￥"
                                    + jsonObject
                                    .getString("coupon_cost"));
                        }
                        if (Tools.isEmpty(jsonObject
                                .getString("point_cost"))) {
                            point_cost.setText("00");
                        } else {
                            point_cost.setText(jsonObject
                                    .getString("point_cost"));
                        }
                        if (Tools.isEmpty(jsonObject
                                .getString("pay_amt"))) {
                            pay_amt.setText("￥00");
                        } else {
                            pay_amt.setText("￥"
                                    + jsonObject.getString("pay_amt"));
                        }
                        if (Tools.isEmpty(jsonObject
                                .getString("store_name"))) {
                            shop_title
                                    .setText("");
                        } else {
                            shop_title.setText(jsonObject
                                    .getString("store_name"));
                        }
                        // bx_amt is optional and checked with has; tv_dhkdk keeps its layout text
                        // when the key is absent. Any other key read here with getString throws
                        // JSONException when missing, which ends in the catch that closes the
                        // activity.
                        if (jsonObject.has("bx_amt")) {
                            if (Tools.isEmpty(jsonObject.getString("bx_amt"))) {
                                tv_dhkdk.setText("￥00");
                            } else {
                                tv_dhkdk.setText("￥" + jsonObject.getString("bx_amt"));
                            }
                        }
                        tv_cgby_price.setText("到店保养4S");

                        JSONArray jsonArray = jsonObject.getJSONArray("details");

                        List<Map<String, Object>> service = new ArrayList<Map<String, Object>>();
                        List<Map<String, Object>> detail = new ArrayList<Map<String, Object>>();
                        // Items split by is_checked: "1" goes to service with its name only; any
                        // other value goes to detail with service name, item name and price. Three
                        // items flagged 1, 0, 1 give two rows in desc_list and one in myListView.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.getJSONObject(i).getString("is_checked").equals("1")) {
                                Map<String, Object> v = new ArrayMap<String, Object>();
                                v.put("merchandise_name", jsonArray.getJSONObject(i).getString("snap_merchandise_name"));
                                service.add(v);
                            } else {
                                Map<String, Object> v1 = new ArrayMap<String, Object>();
                                v1.put("merchandise_name", jsonArray.getJSONObject(i).getString("snap_merchandise_name"));
                                v1.put("merchandise_price", jsonArray.getJSONObject(i).getString("snap_merchandise_price"));
                                v1.put("service_name", jsonArray.getJSONObject(i).getString("snap_service_name"));
                                detail.add(v1);
                            }
                        }

                        // Each SimpleAdapter copies the map values under the listed keys into the
                        // matching view ids of its row layout.
                        SimpleAdapter serviceAdapter = new SimpleAdapter(DDbySsssOrder.this, service, R.layout.layout_server_item,
                                new String[]{"merchandise_name"}, new int[]{R.id.tv_servername});

                        SimpleAdapter detailAdapter = new SimpleAdapter(DDbySsssOrder.this, detail, R
                                .layout.layout_detail_double, new String[]{"service_name", "merchandise_name",
                                "merchandise_price"}, new int[]{R.id.tv_snap_service_name, R.id
                                .tv_snap_merchandise_name, R.id.tv_snap_merchandise_amount});

                        desc_list.setAdapter(serviceAdapter);

                        myListView.setAdapter(detailAdapter);
                        // A reload replaces the footers of the last load.
                        myListView.removeFooterView(gsf_view);
                        myListView.removeFooterView(total_view);

                        // The labor-fee footer is skipped for "0", the empty string and the
                        // literal text null; "80" gives a footer showing "¥80".
                        String gsf = jsonObject.getString("service_price");
                        if (!gsf.equals("0") && !gsf.equals("null") && !gsf.equals("")) {
                            gsf_view = LayoutInflater.from(DDbySsssOrder.this).inflate(R.layout.layout_gsf, null);
                            TextView tv_describe = (TextView) gsf_view.findViewById(R.id.tv_describe);
                            tv_describe.setText("工时费");
                            TextView service_price = (TextView) gsf_view.findViewById(R.id.service_price);
                            service_price.setText("¥" + gsf);
                            myListView.addFooterView(gsf_view);//添加工时费 的底部视图
                        }
                        //添加总计底部视图
                        total_view = LayoutInflater.from(DDbySsssOrder.this).inflate(R.layout.layout_gsf, null);
                        TextView tv_describe = (TextView) total_view.findViewById(R.id.tv_describe);
                        tv_describe.setText("总计");
                        TextView service_price = (TextView) total_view.findViewById(R.id.service_price);
                        service_price.setText("¥" + jsonObject.getString("order_amt"));
                        myListView.addFooterView(total_view);
                        UIHelper.hideDialogForLoading();
                    } else {
                        UIHelper.hideDialogForLoading();
                        MyToast.showToast(DDbySsssOrder.this,
                                "请求网络失败", R.drawable.toast);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                    finish();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError err) {
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorViewInActivity(DDbySsssOrder.this, (ViewGroup) root, new ErrorInterface() {

                    @Override
                    public void toLoadAgain() {
                        // Retry reruns the whole load, showing the loading dialog again and
                        // rebuilding both lists and footers.
                        initData();
                    }

                    @Override
                    public void toFinish() {
                        finish();
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, the member image opens AddVipActivity, and pay-again first asks
        // the server whether the order has expired.
        switch (v.getId()) {
            case R.id.desc_backimage:
                finish();
                break;
            case R.id.huiyuan:
                startActivity(new Intent(this, AddVipActivity.class));
                break;
            case R.id.tv_payagain:
                isExpired();
                break;

            default:
                break;
        }
    }

    /**
     * Checks expiry before any payment call; it shows no loading dialog of its own.
     */
    private void isExpired() {
        Map<String, String> mmap = SerialUtils.toMap(MyApplication.preferences
                .getString("cookie2", null));
        String url3 = "https://api.carservice.example//api/isExpired.json?order_id="
                + srv_order_id;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url3, mmap,
                new VolleyRequest() {

                    @Override
                    protected void onMyResponse(String str) {
                        try {
                            JSONObject jsonobject = new JSONObject(str);
                            String isExpired = jsonobject.getString("isExpired");
                            // "0" goes on to payMent and "1" opens the order dialog; any other
                            // value does nothing.
                            if ("0".equals(isExpired)) {
                                payMent();
                            } else if ("1".equals(isExpired)) {
                                MyDiaLog.getInstens().showOrderDiaLog(DDbySsssOrder.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed falls through to the same failure
                            // toast as a network error.
                            onMyErrorResponse(null);
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError err) {
                        MyToast.showToast(DDbySsssOrder.this,
                                "请求网络失败", R.drawable.toast);
                    }
                });
    }

    private void payMent() {
        // Shown here and hidden on every path below, including the early return, which follows the
        // hide call made on success.
        UIHelper.showDialogForLoading(this, "", true);
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
                .getString("cookie2", null));
        String url2 = "https://api.carservice.example//api/service_order_goto_pay.json?srv_order_id="
                + srv_order_id;
        // Uses its own cfxPay tag, separate from the cfx tag used by the other two requests.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfxPay",
                url2, map, new VolleyRequest() {

            @Override
            protected void onMyResponse(String str) {
                try {
                    JSONObject jb = new JSONObject(str);

                    // With success false nothing is launched; only the loading dialog is hidden
                    // after this block.
                    if (jb.getBoolean("success")) {
                        UIHelper.hideDialogForLoading();
                        JSONObject jj = jb.getJSONObject("data");
                        // Both keys are required; either one missing throws JSONException and
                        // leads to the network-error dialog.
                        coupon_id = jj.getString("coupon_id");
                        coupon_amt = jj.getString("coupon_amount");
                        Intent intent = new Intent(
                                DDbySsssOrder.this,
                                PayActiviy.class);
                        // order_id and order_amt come from the earlier detail load, not from this
                        // reply.
                        intent.putExtra("order_id", order_id_string);
                        intent.putExtra("order_amt", order_amt1);
                        intent.putExtra("order_type_topay", "ddby4s");
                        intent.putExtra("coupon_id", coupon_id);
                        intent.putExtra("coupon_amt", coupon_amt);

                        // is_use_bx and pay_amount are forwarded only when the reply carries
                        // is_use_bx, and pay_amount is then required as well.
                        if (jj.has("is_use_bx")) {
                            intent.putExtra("is_use_bx", jj.getString("is_use_bx"));
                            intent.putExtra("pay_amount", jj.getString("pay_amount"));
                        }
                        try {
                            // A second putExtra with the same key replaces the first, so an empty
                            // coupon id, coupon amount or order amount sends "0" for both coupon
                            // extras. For example, coupon_id "" with coupon_amount "15" still
                            // sends "0" and "0".
                            if (Tools.isEmpty(coupon_id)
                                    || Tools.isEmpty(coupon_amt)
                                    || Tools.isEmpty(order_amt1)) {
                                UIHelper.hideDialogForLoading();
                                intent.putExtra("coupon_id", "0");
                                intent.putExtra("coupon_amt", "0");
                            }
                            // Without an amount or an order id from the detail load the payment
                            // screen is not opened; the error view offers to reload the order or
                            // close.
                            if (Tools.isEmpty(order_amt1)
                                    || Tools.isEmpty(order_id_string)) {
                                ErrorDialog.showErrorViewInActivity(DDbySsssOrder.this, (ViewGroup) root, new ErrorInterface() {
                                    @Override
                                    public void toLoadAgain() {
                                        initData();
                                    }

                                    @Override
                                    public void toFinish() {
                                        finish();
                                    }
                                });
                                // Returning here skips startActivity, so PayActiviy never opens
                                // with missing order data.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                        startActivity(intent);
                    }
                    UIHelper.hideDialogForLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                    View view = getLayoutInflater().inflate(
                            R.layout.checkusername, null);
                    final AlertDialog al = new AlertDialog.Builder(
                            DDbySsssOrder.this).setView(view)
                            .show();
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    TextView text = (TextView) view.findViewById(R.id.text);
                    text.setText("网络错误");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            al.dismiss();
                        }
                    });
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError err) {
                // Network failure leaves the screen as it is and only shows the toast, so the user
                // can tap pay-again to try again.
                UIHelper.hideDialogForLoading();
                MyToast.showToast(DDbySsssOrder.this,
                        "请求网络失败", R.drawable.toast);
            }
        });

    }
}
