/*
 * Shows the detail of one service order whose id and status label arrive as intent extras, and
 * lets the user cancel it, pay for it or review it. On creation the views are bound, a header view
 * is added to the list, and a cookie-authenticated GET fetches the order. Its response fills the
 * flags isUse, isRenBao and isExpire, the shared js object, the header and totals, and a list
 * adapter of line items. The status label from the intent decides which buttons setData shows.
 * onClick reads the fetched fields to route to checkout, a cancel request or the evaluation
 * screens.
 */
package com.ixdatec.mine.order.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.common.Comment_Activity;
import com.ixdatec.mine.order.EvaluationDetailActivity;
import com.ixdatec.mine.order.bean.MallOrderInfo;
import com.ixdatec.mine.order.orderdetail.adapter.OrderDetail_Shop2Adapter;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail_Shop2_Activity extends Activity implements View.OnClickListener {
    private ImageView desc_backimage;
    private String service_type;
    private ListView lv;
    private View head;
    private Map<String, String> cookies;
    /**
     * Holds the response's data object. It is set in initData and read later by setData and by the
     * review branch of onClick, so it stays null until a successful response carrying data
     * arrives.
     */
    private JSONObject js;
    private ArrayList<MallOrderInfo> mdata;
    private TextView all_pay, youhuijuan_pay, jifen_pay, real_pay, tv_zhifutype;
    private RelativeLayout r_jifen;
    private String srv_order_id;
    private String zhifu_type;
    //支付
    private LinearLayout ll_zhifu_bts;
    private Button zhifu_quxiao, zhifu_jixu;
    /**
     * Kept as the text "true" or "false" so it can be passed to checkout as a string extra; it is
     * null when the response lacks the key.
     */
    private String isUse;
    private boolean isRenBao;
    /**
     * Compared as a string: onClick treats "1", "2" and "true" as expired, while null or any other
     * value lets payment continue.
     */
    private String isExpire;
    /**
     * Stays "0" unless the response's data carries pay_amt; this is the amount handed to checkout.
     */
    private String payAmt = "0";
    private TextView tv_srv_order_id;
    private TextView tv_order_time;
    private TextView tv_order_name;
    private TextView tv_sure;
    /**
     * Set from the data's ispinglun in setData; false by default, which sends the review button to
     * the comment screen.
     */
    private boolean ispinglun;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shop2detail);
        // Read before initView because initView starts the request whose response calls setData,
        // and setData shows this label and picks the buttons from it.
        zhifu_type = getIntent().getStringExtra("zhifu_type");
        initView();
    }

    /**
     * 请求订单数据
     */
    private void initData() {
        srv_order_id = getIntent().getStringExtra("srv_order_id");
        String url = "https://api.orders.example//api/service_order_detail.json?srv_order_id=" + srv_order_id;
        // Stored cookies are kept serialized under the key cookie2 and are turned back into a map
        // for the request.
        cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                ToastUtils.showToast(OrderDetail_Shop2_Activity.this, "网络错误");
            }

            @Override
            protected void onMyResponse(String response) {
                System.out.println("shop_detail:" + response);
                try {
                    JSONObject js2 = new JSONObject(response);
                    // A response with success false shows the server's msg; a success without data
                    // leaves the screen unfilled.
                    if (js2.getBoolean("success")) {
                        // Each flag is read only if present, so a missing key keeps the field's
                        // previous value.
                        if (js2.has("isUse"))
                            isUse = "" + js2.getBoolean("isUse");
                        //判断是否是人保订单
                        if (js2.has("isRenBao"))
                            isRenBao = js2.getBoolean("isRenBao");
                        //判断是否过期
                        if (js2.has("isExpire"))
                            isExpire = js2.getString("isExpire");
                        if (js2.has("data")) {
                            js = js2.getJSONObject("data");
                            // Filled before the line items so the header and totals still show if
                            // parsing the list throws; the catch below then only prints the trace.
                            setData();
                            if (js.has("mallOrderDetList")) {
                                // A new list is built on every response, and each element of
                                // mallOrderDetList becomes one MallOrderInfo with its fields
                                // copied as strings.
                                mdata = new ArrayList<MallOrderInfo>();
                                JSONArray arr = js.getJSONArray("mallOrderDetList");
                                JSONObject objs = null;
                                for (int i = 0; i < arr.length(); i++) {
                                    objs = arr.getJSONObject(i);
                                    MallOrderInfo order = new MallOrderInfo();
                                    order.setDetId(Tools.jsGetString(objs, "detId"));
                                    order.setMallOrderId(Tools.jsGetString(objs, "mallOrderId"));
                                    order.setQuantity(Tools.jsGetString(objs, "quantity"));
                                    order.setProductId(Tools.jsGetString(objs, "productId"));
                                    order.setClassifyId(Tools.jsGetString(objs, "classifyId"));
                                    order.setSnapProductName(Tools.jsGetString(objs, "snapProductName"));
                                    order.setSnapClassifyName(Tools.jsGetString(objs, "snapClassifyName"));
                                    order.setActualPrice(Tools.jsGetString(objs, "actualPrice"));
                                    order.setSnapOldPrice(Tools.jsGetString(objs, "snapOldPrice"));
                                    order.setSnapNewPrice(Tools.jsGetString(objs, "snapNewPrice"));
                                    order.setIspreferential(Tools.jsGetString(objs, "ispreferential"));
                                    order.setSnapGiftId(Tools.jsGetString(objs, "snapGiftId"));
                                    order.setSnapSukNum(Tools.jsGetString(objs, "snapSukNum"));
                                    order.setProductAmt(Tools.jsGetString(objs, "productAmt"));
                                    mdata.add(order);
                                }
                                // Set after the loop; the header added in initHead stays above the
                                // items.
                                OrderDetail_Shop2Adapter adapter = new OrderDetail_Shop2Adapter(OrderDetail_Shop2_Activity.this, mdata);
                                lv.setAdapter(adapter);
                            }
                        }
                    } else {
                        /**异常消息**/
                        ToastUtils.showToast(OrderDetail_Shop2_Activity.this, js2.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 填充数据
     */
    private void setData() {
        Tools.setText(tv_srv_order_id, js, "srv_order_id");//订单编号
        try {
            // Kept in its own try so that a missing or unformattable order_time doesn't skip the
            // fields set below.
            tv_order_time.setText(Tools.parseDate3(js.getString("order_time")));//订单时间
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (js.has("service_type"))
                service_type = js.getString("service_type");
            if (js.has("pay_amt"))
                payAmt = js.getString("pay_amt");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Tools.setText(tv_order_name, js, "store_name");//订单名称
        Tools.setMoney(all_pay, js, "order_amt");//订单金额
        Tools.setMoney(youhuijuan_pay, js, "coupon_cost");//优惠券
        Tools.setMoney(jifen_pay, js, "point_cost");//积分抵扣
        Tools.setMoney(real_pay, js, "pay_amt");//实付
        tv_zhifutype.setText(zhifu_type);
        // Statuses other than the four handled here leave both the pay buttons and tv_sure in
        // their layout state.
        if ("已完成".equals(zhifu_type) || "待评价".equals(zhifu_type)) {
            //已完成||待评价
            ll_zhifu_bts.setVisibility(View.GONE);
            tv_sure.setVisibility(View.VISIBLE);
            // Without ispinglun the review button is hidden; with it, the button's text switches
            // between viewing an existing review and writing one.
            if (js.has("ispinglun")) {
                try {
                    ispinglun = js.getBoolean("ispinglun");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (ispinglun) {
                    tv_sure.setText("查看评价");
                } else {
                    tv_sure.setText("去评价");
                }
            } else {
                tv_sure.setVisibility(View.GONE);
            }
        } else if ("待支付".equals(zhifu_type)) {
            //待支付
            ll_zhifu_bts.setVisibility(View.VISIBLE);
            tv_sure.setVisibility(View.GONE);
        } else if ("已取消".equals(zhifu_type)) {
            //已取消
            ll_zhifu_bts.setVisibility(View.GONE);
            tv_sure.setVisibility(View.GONE);
        }

    }

    /**
     * Order matters here: lv must be bound before initHead adds the header, and initHead must bind
     * the header views before initData, whose response writes into them.
     */
    private void initView() {
        desc_backimage = (ImageView) findViewById(R.id.desc_backimage);
        desc_backimage.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv_list);
        all_pay = (TextView) findViewById(R.id.all_pay);
        youhuijuan_pay = (TextView) findViewById(R.id.youhuijuan_pay);
        jifen_pay = (TextView) findViewById(R.id.jifen_pay);
        real_pay = (TextView) findViewById(R.id.real_pay);
        r_jifen = (RelativeLayout) findViewById(R.id.r_jifen);
        ll_zhifu_bts = (LinearLayout) findViewById(R.id.ll_zhifu_bts);
        zhifu_quxiao = (Button) findViewById(R.id.zhifu_quxiao);
        zhifu_quxiao.setOnClickListener(this);
        zhifu_jixu = (Button) findViewById(R.id.zhifu_jixu);
        zhifu_jixu.setOnClickListener(this);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        initHead();
        initData();
    }

    private void initHead() {
        // The header is inflated separately and added to the list, so these fields are looked up
        // in head, not in the activity layout.
        head = View.inflate(this, R.layout.order_shop2_head, null);
        tv_zhifutype = (TextView) head.findViewById(R.id.tv_zhifutype);
        tv_srv_order_id = (TextView) head.findViewById(R.id.tv_order_id);
        tv_order_time = (TextView) head.findViewById(R.id.order_time);
        tv_order_name = (TextView) head.findViewById(R.id.order_name);
        lv.addHeaderView(head);
    }


    private void cancelOrder() {
        // The cancel request runs only after the dialog's confirm; cancel does nothing and leaves
        // the screen open.
        MyDiaLog.getInstens().showCancelDiaLog(this, "是否确认取消订单", new SelectInterface() {
            @Override
            public void confirm() {
                String url = "https://api.orders.example//api/service_order_cancel.json?srv_order_id=" + srv_order_id;
                Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                // On success this shows a toast and closes the screen. A network error also closes
                // it after a toast, while a reply with success false leaves it open with no
                // message.
                VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_cancel", url, cookies, new VolleyRequest() {
                    @Override
                    protected void onMyErrorResponse(VolleyError arg0) {
                        ToastUtils.showToast(OrderDetail_Shop2_Activity.this, "取消订单错误");
                        finish();
                    }

                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                ToastUtils.showToast(OrderDetail_Shop2_Activity.this, "取消成功");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void cancel() {
            }
        });
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.desc_backimage:
                finish();
                break;
            case R.id.zhifu_quxiao://取消订单
                cancelOrder();
                break;
            case R.id.zhifu_jixu://继续支付
                // Example: isExpire "0" or null opens checkout with the type shop2, the amount,
                // the order id and isUse; "1", "2" or "true" shows the expired toast instead.
                if (!"1".equals(isExpire) && !"2".equals(isExpire)
                        && !"true".equals(isExpire)) {
                    Intent intent = new Intent();
                    intent.putExtra("order_type_topay", "shop2");
                    intent.putExtra("payAmt", payAmt);
                    intent.putExtra("orderId", srv_order_id);
                    intent.putExtra("isUse", isUse);
                    intent.setClass(this, Checkout_Activity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(this, "该商品已过期,请手动取消~");
                }
                break;
            case R.id.tv_sure://去评价
                // An existing review opens only if the pinglun text contains neither of the two
                // status words; otherwise that text is shown as a toast.
                if (ispinglun) {
                    if (js.has("pinglun")) {
                        try {
                            String pinglun = js.getString("pinglun");
                            if (pinglun.contains("审核") || pinglun.contains("拒绝")) {
                                Toast.makeText(this, pinglun, Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(this, EvaluationDetailActivity.class);
                                intent.putExtra("order_id ", srv_order_id);
                                // The type extra is added only when service_type contains the mall
                                // word; otherwise the evaluation screen gets just the id.
                                if (service_type != null && service_type.contains("商城")) {
                                    intent.putExtra("type", "shop");
                                }
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // For a new review only the part before the first underscore is sent, so
                    // "A12_3" gives "A12"; ids without an underscore pass unchanged.
                    String order_id = srv_order_id;
                    if (srv_order_id.contains("_")) {
                        String[] arrs = srv_order_id.split("_");
                        order_id = arrs[0];
                    }
                    Intent intent = new Intent(this, Comment_Activity.class);
                    intent.putExtra("orderNo", order_id);
                    startActivity(intent);
                }
                break;
        }
    }


}
