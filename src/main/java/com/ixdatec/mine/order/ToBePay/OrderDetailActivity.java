/*
 * Shows one service order fetched from the server and lets the user pay, cancel, review, open an
 * invoice or report, or confirm a 4S order under complaint. onCreate reads the order id, status
 * label and order category from the intent, binds the views in initView, then initData shows a
 * loading dialog and calls queryOrder. onResume calls queryOrder again. queryOrder keeps the
 * response's data object in js and hands it to allSetting. allSetting fills the screen and stores
 * the order state the click handlers read: service_type, isUse, invoice_state, the payment route
 * in order_type_topay and intent_topay, and payAmt through setMoney. The complaint confirmation
 * runs through a popup built by showPopTopWithDarkBg and handleLogic, which ends in orderMakeSure.
 */
package com.ixdatec.mine.order.ToBePay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.common.Banp_Report_Activity;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.common.Comment_Activity;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.common.Zheng_Duan_Activity;
import com.ixdatec.entity.InvoiceInfo;
import com.ixdatec.entity.OrderDesc;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.invoice.activity.Invoice_Activity;
import com.ixdatec.main.invoice.activity.Preview_Activity;
import com.ixdatec.main.invoice.activity.Progress_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.order.EvaluationDetailActivity;
import com.ixdatec.mine.order.ToBePay.adapter.Xiche_ToPayAdapter;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are views bound once in initView. The rest are order state that each allSetting pass
 * rewrites and the click handlers read, so a tap before the first successful query sees the
 * defaults, such as isUse "true" and payAmt "0".
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener {

    protected TextView jifen_pay;
    protected TextView youhuijuan_pay;
    protected TextView baoxian_pay;
    protected TextView tv_quantity;
    protected TextView make_time_or_name;
    protected Button zhifu_quxiao;
    protected Button zhifu_jixu;
    protected LinearLayout ll_zhifu_bts;
    private RelativeLayout ll_baoxian;
    private RelativeLayout r_money;
    private RelativeLayout r_jifen;
    private RelativeLayout r_youhuijuan;
    private RelativeLayout r_cash;
    private RelativeLayout r_shijizhifu;
    private View view;
    protected LinearLayout ll_banpen;
    private LinearLayout ll_protect;
    private ImageView iv_type;
    private ImageView iv_icon;
    private TextView tv_sure;
    private TextView tv_contact;
    private TextView tv_sure_service;
    protected TextView tv_price;
    protected TextView order_time;
    protected TextView order_id;
    protected TextView order_name;
    protected TextView all_pay;
    protected TextView real_pay;
    private TextView tv_invoice;
    protected TextView cash_pay;
    protected TextView tv_khnum;
    protected TextView tv_service_type;
    private TextView tv_service_price;
    protected TextView tv_zhifutype;
    protected MyListView pay_list;
    protected ImageView desc_backimage;
    private TextView tv_zzs;
    /**
     * Latest parsed response. queryOrder narrows it to the data object before allSetting runs, and
     * onClick reads pinglun from it. orderMakeSure replaces it with its own full response.
     */
    protected JSONObject js;
    /**
     * Order id from the intent, which may carry a suffix after '_'. The detail, cancel and pay
     * calls send it whole, while the review, report and confirm calls use the part before the
     * first '_'.
     */
    protected String srv_order_id;
    private Activity context;
    /**
     * Popup opened by showPopTopWithDarkBg; both of its buttons dismiss it.
     */
    CustomPopWindow mCustomPopWindow;
    /**
     * Line items of the current order. Each allSetting pass clears and refills it, and the list
     * adapter receives it.
     */
    private List<OrderDesc> descList = new ArrayList<>();
    protected View root;
    private TextView t_detail;
    private LinearLayout l;
    /**
     * One intent reused for every pay tap. allSetting adds the route extra and onClick adds the
     * amount, id and target class. Extras from earlier passes or taps stay unless the same key is
     * written again.
     */
    Intent intent_topay = new Intent();
    /**
     * Server flag kept as text. The default "true" applies until a response carries isUse.
     */
    private String isUse = "true";
    /**
     * Status label from the intent. allSetting switches it to the 4S complaint values when
     * order_type is "5".
     */
    private String zhifu_type;
    /**
     * "0" means a single invoice image and "1" a progress list; read only when invoice_state is
     * "1".
     */
    private String invoice_type;
    private TextView tv_order_detail;
    private LinearLayout ll_invoice;
    /**
     * Whether the order has already been reviewed. It decides whether tv_sure opens the existing
     * review or the comment form.
     */
    private boolean ispinglun;
    /**
     * Invoice state "0" to "3" from the server, read by the invoice row click.
     */
    private String invoice_state;
    /**
     * Order type text from the response. It stays null until the first successful allSetting and
     * keys routing, cancel endpoints and button choices.
     */
    private String service_type;
    /**
     * Amount handed to Checkout_Activity; every setMoney call writes it.
     */
    private String payAmt = "0";
    /**
     * Payment route key chosen in allSetting. onClick and setSetting compare it by text, for
     * example "ddby4s" or "smby".
     */
    private String order_type_topay = "";
    /**
     * Passed to the list adapter with each rebuild.
     */
    private Boolean isRenBao = false;
    /**
     * Extra service charge of the order. When it is non-empty, the 到店 item count rises by one.
     */
    private String service_price;
    private String service_price1;
    /**
     * Set only for shop orders, whose type, price, name and count sit inside this object.
     */
    private JSONObject shop_order;
    private TextView tv_appoint_time;
    private LinearLayout lin_appoint;
    /**
     * 4S maintenance grade, "1" or "2", taken from by4sType and used by setText to label a by4s
     * type.
     */
    private String type = "1";
    /**
     * Invoice image link shown by Preview_Activity when invoice_type is "0".
     */
    private String invoice_img;
    /**
     * Invoice progress entries, rebuilt on each pass and passed to Progress_Activity.
     */
    private ArrayList<InvoiceInfo> infos = new ArrayList<>();
    private RelativeLayout rl_chaojidikou;
    private TextView tv_chaojidikou;
    /**
     * Order category from the intent. Only "5" turns on the complaint handling at the end of
     * allSetting.
     */
    private String order_type = "1";
    private TextView tv_tpte;


    /**
     * Needs API 21 because Activity.getDrawable(int) supplies the complaint-state backgrounds.
     * Extras missing from the intent arrive as null.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // root keeps the inflated layout, and the findViewById calls below search this same tree
        // once it is the content view.
        root = View.inflate(this, R.layout.activity_basetopay, null);
        setContentView(root);
        srv_order_id = getIntent().getStringExtra("srv_order_id");
        zhifu_type = getIntent().getStringExtra("zhifu_type");
        order_type = getIntent().getStringExtra("order_type");
        // The two 4S complaint states get their own header text and button look. 申诉中 greys
        // tv_contact and tv_sure_service with yuanjiao_hui, and 待确认 uses yuanjiao. Any other value
        // is shown as it is, and allSetting repeats this once complainStatus is known.
        if ("4s申诉中".equals(zhifu_type)) {
            ((TextView) (this.findViewById(R.id.tv_zhifutype))).setText("申诉中");
            ((TextView) (this.findViewById(R.id.tv_contact))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao_hui));
            ((TextView) (this.findViewById(R.id.tv_sure_service))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao_hui));
        } else if ("4s待确认".equals(zhifu_type)) {
            ((TextView) (this.findViewById(R.id.tv_zhifutype))).setText("待确认");
            ((TextView) (this.findViewById(R.id.tv_contact))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao));
            ((TextView) (this.findViewById(R.id.tv_sure_service))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao));
        } else {
            ((TextView) (this.findViewById(R.id.tv_zhifutype))).setText(zhifu_type);
        }
        // initView must run first, because initData starts the query whose callback writes into
        // the bound views.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // Re-querying on every resume refreshes the status after returning from the payment,
        // review or invoice screens. On the first start this is a second request alongside the one
        // initData sends.
        super.onResume();
        queryOrder();
    }

    /**
     * A fresh adapter is set on each call, so the list follows the current descList. The adapter
     * also gets the quantity label and isRenBao, and context must already be set by initData.
     */
    private void initList(List<OrderDesc> selected_items, MyListView pay_list, TextView quantity, Boolean isRenBao) {
        pay_list.setAdapter(new Xiche_ToPayAdapter(selected_items, context, quantity, isRenBao));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.desc_backimage:
                finish();
                break;
            case R.id.zhifu_quxiao:
                cancelOrder();
                break;
            // Payment route: isUse "true" goes to Checkout_Activity with payAmt. With isUse
            // "false", the smby, banpen, 4s and any ddby routes go to ToPay_Activity with isUse
            // and order_flag "1", and other routes go to Checkout_Activity. Example: isUse "false"
            // with route "ddby4s" matches startsWith("ddby"), so ToPay_Activity opens.
            case R.id.zhifu_jixu:
                Log.i("cx", "isUse =：" + isUse);
                if (isUse.equals("true")) {
                    intent_topay.putExtra("payAmt", payAmt);
                    intent_topay.setClass(this, Checkout_Activity.class);
                } else if (isUse.equals("false")) {
                    if (order_type_topay.equals("smby") || order_type_topay.startsWith("ddby") ||
                            order_type_topay.equals("banpen") || order_type_topay.equals("4s")) {
                        intent_topay.putExtra("isUse", isUse + "");
                        intent_topay.putExtra("order_flag", "1");
                        intent_topay.setClass(this, ToPay_Activity.class);
                    } else {
                        Log.i("cx", "payAmt =：" + payAmt);
                        intent_topay.putExtra("payAmt", payAmt);
                        intent_topay.setClass(this, Checkout_Activity.class);
                    }
                } else {
                    Log.i("cx", "直接去支付");
                    intent_topay.putExtra("payAmt", payAmt);
                    intent_topay.setClass(this, Checkout_Activity.class);
                }
                Log.i("cx", service_type);
                // These overrides replace the route extra that allSetting put into the shared
                // intent. oil and DXO orders become "ykcz" and 安全保障卡 orders become "cyd", whatever
                // the switch chose.
                if (service_type.equals("oil") || service_type.equals("DXO")) {
                    intent_topay.putExtra("order_type_topay", "ykcz");
                } else if (service_type.equals("安全保障卡")) {
                    intent_topay.putExtra("order_type_topay", "cyd");
                }
                // The full id, suffix included, is sent as orderId.
                intent_topay.putExtra("orderId", srv_order_id);
                startActivity(intent_topay);
                break;
            // With ispinglun true, tv_sure views the review; otherwise it opens the comment form.
            // A pinglun text containing 审核 or 拒绝 is only toasted, and when js has no pinglun the
            // tap does nothing.
            case R.id.tv_sure:
                if (ispinglun) {
                    if (js.has("pinglun")) {
                        try {
                            String pinglun = js.getString("pinglun");
                            if (pinglun.contains("审核") || pinglun.contains("拒绝")) {
                                Toast.makeText(this, pinglun, Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(this, EvaluationDetailActivity.class);
                                intent.putExtra("order_id ", srv_order_id);
                                // 商城 orders tell EvaluationDetailActivity to use the shop type.
                                if (service_type.contains("商城")) {
                                    intent.putExtra("type", "shop");
                                }
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Intent intent;
                    String orderNo;
                    // The comment form gets only the part before '_', so "A1001_2" becomes
                    // "A1001".
                    if (srv_order_id.contains("_")) {
                        String[] split = srv_order_id.split("_");
                        orderNo = split[0];
                    } else {
                        orderNo = srv_order_id;
                    }
                    // All three service-type branches open Comment_Activity with the same orderNo
                    // extra.
                    if (service_type.equals("到店保养") || service_type.toUpperCase().equals("到店保养4S")) {
                        intent = new Intent(this, Comment_Activity.class);
                        intent.putExtra("orderNo", orderNo);
                    } else if (service_type.equals("上门保养")) {
                        intent = new Intent(this, Comment_Activity.class);
                        intent.putExtra("orderNo", orderNo);
                    } else {
                        intent = new Intent(this, Comment_Activity.class);
                        intent.putExtra("orderNo", orderNo);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.ll_invoice:
                // invoice_state matches the labels set in allSetting. "1" shows the invoice and
                // "2" opens the application form. "0" and "3" do nothing, since their row is
                // greyed.
                switch (invoice_state) {
                    case "0":
                        break;
                    case "1":
                        //查看发票
                        switch (invoice_type) {
                            case "0":
                                Intent intent = new Intent(this, Preview_Activity.class);
                                intent.putExtra("image_url", invoice_img);
                                startActivity(intent);
                                break;
                            case "1":
                                Intent intent2 = new Intent(this, Progress_Activity.class);
                                intent2.putExtra("info", infos);
                                startActivity(intent2);
                        }
                        break;
                    case "2":
                        //申请发票
                        Intent intent = new Intent(this, Invoice_Activity.class);
                        intent.putExtra("orderId", srv_order_id);
                        startActivity(intent);
                        break;
                    case "3":
                        break;
                }
                break;
            case R.id.tv_zzs:
                Intent intent3;
                // 钣喷 orders open Banp_Report_Activity and all others Zheng_Duan_Activity. Both get
                // the id without its '_' suffix.
                if (service_type.equals("钣喷")) {
                    intent3 = new Intent(this, Banp_Report_Activity.class);
                } else {
                    intent3 = new Intent(this, Zheng_Duan_Activity.class);
                }
                intent3.putExtra("order_id", srv_order_id.contains("_") ? srv_order_id.split("_")[0] : srv_order_id);
                startActivity(intent3);
                break;
            // Only the two complaint states react. While the appeal is open a toast says so, and
            // when awaiting confirmation popup 5 offers the service call.
            case R.id.tv_contact:
                if ("4s申诉中".equals(zhifu_type)) {
                    Toast.makeText(this, "订单申诉中", Toast.LENGTH_LONG).show();
                } else if ("4s待确认".equals(zhifu_type)) {
                    showPopTopWithDarkBg(5);
                }
                break;
            // Popup 1 asks the user to confirm the service is finished; confirming sends
            // orderStatus 1.
            case R.id.tv_sure_service:
                if ("4s申诉中".equals(zhifu_type)) {
                    Toast.makeText(this, "订单申诉中", Toast.LENGTH_LONG).show();
                } else if ("4s待确认".equals(zhifu_type)) {
                    showPopTopWithDarkBg(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a dimmed popup centred on the screen, with desc_backimage as the anchor view. type
     * picks the texts in handleLogic and is later sent as the orderStatus code, so only 1 and 5 do
     * anything.
     */
    private void showPopTopWithDarkBg(int type) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_order_detail, null);
        //处理popWindow 显示内容
        handleLogic(contentView, type);
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // control：0.1（full dark）-1.0（full bright）
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    // Dismissal only logs; no order state changes.
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAtLocation(desc_backimage, Gravity.CENTER, 0, 0);
    }


    /**
     * Both popup buttons share one listener that dismisses the popup before acting. Its tv_sure is
     * the popup's own view, separate from the activity's tv_sure handled in onClick. For type 5,
     * confirming opens the dialer and then also sends orderMakeSure(5); for type 1 it sends
     * orderMakeSure(1).
     */
    public void handleLogic(View view, int type) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.tv_cancle:
                        mCustomPopWindow.dissmiss();
                        break;
                    case R.id.tv_sure:
                        if (type == 5) {
                            callPhone("400-000-0000");
                            orderMakeSure(type);
                        } else if (type == 1) {
                            orderMakeSure(type);
                        }
                        break;
                }
            }
        };
        view.findViewById(R.id.tv_cancle).setOnClickListener(listener);
        view.findViewById(R.id.tv_sure).setOnClickListener(listener);
        final TextView tvCancel = view.findViewById(R.id.tv_cancle);
        final TextView tvCertain = view.findViewById(R.id.tv_sure);
        final TextView tvContent = view.findViewById(R.id.tv_content);
        final TextView tvPhone = view.findViewById(R.id.tv_phone);
        // Type 1 shows the completion confirmation and type 5 the call prompt with the number
        // callPhone dials. Any other type keeps the layout's texts.
        if (type == 1) {
            tvContent.setText("确定完成服务后,");
            tvCancel.setText("取消");
            tvCertain.setText("确定");
            tvPhone.setText("服务商会收到你的服务款项");
        } else if (type == 5) {
            tvContent.setText("是否拨打客服电话");
            tvCancel.setText("取消");
            tvCertain.setText("拨打");
            tvPhone.setText("400-000-0000");
        }
    }

    //通过url打电话
    public void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent_tel = new Intent(Intent.ACTION_DIAL);// 启动手机的拨号程序
        intent_tel.setData(Uri.parse("tel:" + phone));//替换为查询的电话
        startActivity(intent_tel); // 调用系统的拨号服务实现电话拨打功能
    }

    // 订单确认
    public void orderMakeSure(int orderStatus) {
        // Sends the complaint decision for the id part before '_' with orderStatus 1 or 5.
        // Example: srv_order_id "A1001_2" and status 1 give srvOrderId=A1001&orderStatus=1.
        String urlorder_confim = "https://api.carservice.example//api/toConfirmOrAppealStatus.json?srvOrderId="
                + (srv_order_id.contains("_") ? srv_order_id.split("_")[0] : srv_order_id)
                + "&orderStatus=" + orderStatus;
        // Session cookies are stored as one string under "cookie2". SerialUtils.toMap turns it
        // into the map VolleyHelper sends with the request, the same as the other requests here.
        String cookie2 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> stringMap = SerialUtils.toMap(cookie2);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", urlorder_confim, stringMap,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        System.out.println("descc：" + response);
                        UIHelper.hideDialogForLoading();
                        try {
                            // js is replaced by the whole response here, not by a data object.
                            js = new JSONObject(response);
                            // On success the order is done and the screen closes. Otherwise the
                            // server's msg is shown and the screen stays.
                            if (js.getBoolean("success")) {
                                Toast.makeText(OrderDetailActivity.this, "订单已完成", Toast.LENGTH_SHORT).show();
                                OrderDetailActivity.this.finish();
                            } else {
                                ToastUtils.showToast(OrderDetailActivity.this, js.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                            // A response that is not valid JSON, or lacks success or msg, also
                            // closes the screen.
                            OrderDetailActivity.this.finish();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // A network failure keeps the screen open and shows an error dialog.
                        UIHelper.hideDialogForLoading();
                        MyDiaLog.getInstens().showErrorDiaLog(OrderDetailActivity.this, "网络错误");
                    }
                });
    }

    /**
     * Asks for confirmation, then sends the cancel request to the endpoint that matches
     * service_type. oil and DXO have separate oil endpoints, 油卡代办 has its own, and every other
     * order uses the generic one. Each sends the full srv_order_id.
     */
    private void cancelOrder() {
        MyDiaLog.getInstens().showCancelDiaLog(this, "是否确认取消订单",
                new SelectInterface() {
                    @Override
                    public void confirm() {
                        String url_calcel;
                        switch (service_type) {
                            case "oil"://油卡充值取消订单
                                url_calcel = "https://api.carservice.example//api/cancel_oil_order.json?order_id="
                                        + srv_order_id;
                                break;
                            case "DXO":
                                url_calcel = "https://api.carservice.example//api/oil/cancel-order.json?order_id="
                                        + srv_order_id;
                                break;
                            case "油卡代办":
                                url_calcel = "https://api.carservice.example//api/cancel.json?orderId="
                                        + srv_order_id;
                                break;
                            default:
                                url_calcel = "https://api.carservice.example//api/service_order_cancel.json?srv_order_id="
                                        + srv_order_id;
                                break;
                        }
                        Log.i("cx", "url_calcel=" + url_calcel);
                        String cookie2 = MyApplication.preferences.getString("cookie2", null);
                        Map<String, String> map = SerialUtils.toMap(cookie2);
                        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_cancel", url_calcel, map, new VolleyRequest() {
                            @Override
                            protected void onMyResponse(String response) {
                                Log.i("cx", "取消订单返回：" + response);
                                try {
                                    JSONObject js = new JSONObject(response);
                                    // Only a success response closes the screen; success false
                                    // leaves it open without a message.
                                    if (js.getBoolean("success")) {
                                        ToastUtils.showToast(OrderDetailActivity.this, "取消成功");
                                        OrderDetailActivity.this.finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onMyErrorResponse(VolleyError error) {
                                // A network error also closes the screen, after a toast.
                                ToastUtils.showToast(OrderDetailActivity.this, "取消订单错误");
                                OrderDetailActivity.this.finish();
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * context must be set before the query, because allSetting passes it to the list adapter.
     * Either query callback hides the loading dialog shown here.
     */
    protected void initData() {
        context = this;
        UIHelper.showDialogForLoading(context, "", true);
        queryOrder();
    }

    private void queryOrder() {
        // The detail query uses the full srv_order_id, suffix included.
        String urlmyshoporder = "https://api.carservice.example//api/service_order_detail.json?srv_order_id=" + srv_order_id;
        Log.i("cx", "url== " + urlmyshoporder);
        String cookie2 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> stringMap = SerialUtils.toMap(cookie2);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", urlmyshoporder, stringMap,
                new VolleyRequest() {
                    // Needs API 21 because allSetting does.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    protected void onMyResponse(String response) {
                        System.out.println("descc：" + response);
                        UIHelper.hideDialogForLoading();
                        try {
                            // js first holds the whole response. Once success is true, it is
                            // narrowed to the data object before allSetting reads it.
                            js = new JSONObject(response);
                            if (js.getBoolean("success")) {
                                if (js.has("isUse")) {
                                    // isUse is kept as the text "true" or "false", the form that
                                    // onClick and setSetting compare. A response without it keeps
                                    // the earlier value.
                                    isUse = js.getBoolean("isUse") + "";
                                }
                                try {
                                    // A non-boolean isRenBao is ignored and the earlier value
                                    // stays.
                                    if (js.has("isRenBao")) {
                                        isRenBao = js.getBoolean("isRenBao");
                                    }
                                } catch (Exception e) {
                                }
                                // allSetting runs only when data is present; a success without
                                // data leaves the screen as it was.
                                if (js.has("data")) {
                                    js = js.getJSONObject("data");
                                    allSetting();
                                }
                            } else {
                                ToastUtils.showToast(OrderDetailActivity.this, js.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Unparsable JSON, or a missing success or msg key, ends here and
                            // closes the screen.
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                            OrderDetailActivity.this.finish();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        MyDiaLog.getInstens().showErrorDiaLog(OrderDetailActivity.this, "网络错误");
                    }
                });
    }

    /**
     * Fills the screen from js (the data object) and sets the order state onClick uses. A missing
     * required key throws a JSONException that jumps to the final catch and skips every later
     * step, so the step order decides what still shows. The steps run: type and price, invoice,
     * line items, booking, amounts, per-type layout and route, status buttons, complaint state.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void allSetting() {
        try {
            // service_price is cleared on each pass so a price from the previous response does not
            // reach this pass's item count.
            service_price = "";
            // Shop orders keep type and price inside shop_order, other orders at top level. Only
            // the top-level form carries service_price1.
            if (js.has("shop_order")) {
                shop_order = js.getJSONObject("shop_order");
                service_type = shop_order.getString("service_type");
                if (shop_order.has("service_price")) {
                    service_price = shop_order.getString("service_price");
                }
            } else if (js.has("service_type")) {
                service_type = js.getString("service_type");
                if (js.has("service_price")) {
                    service_price = js.getString("service_price");
                }
                service_price1 = "";
                if (js.has("service_price1")) {
                    service_price1 = js.getString("service_price1");
                }
            }
            if (js.has("invoice")) {
                JSONObject invoice = js.getJSONObject("invoice");
                // Once invoice exists, invoice_state is required; without it the rest of this
                // method is skipped.
                invoice_state = invoice.getString("invoice_state");
                if (invoice.has("invoice_type")) {
                    invoice_type = invoice.getString("invoice_type");
                }
                // 每次查询都会重新填充进度列表
                infos.clear();
                // Each invoice_msg entry needs msg and time, and the entries keep the server's
                // order for Progress_Activity.
                if (invoice.has("invoice_msg")) {
                    if (invoice.getJSONArray("invoice_msg").length() != 0) {
                        JSONArray invoice_msg = invoice.getJSONArray("invoice_msg");
                        for (int i = 0; i < invoice_msg.length(); i++) {
                            InvoiceInfo info = new InvoiceInfo();
                            info.setMsg(invoice_msg.getJSONObject(i).getString("msg"));
                            info.setTime(invoice_msg.getJSONObject(i).getString("time"));
                            infos.add(info);
                        }
                    }
                }
                if (invoice.has("invoice_img")) {
                    // An empty invoice_img does not overwrite a link stored by an earlier pass.
                    if (!Tools.isEmpty(invoice.getString("invoice_img"))) {
                        invoice_img = invoice.getString("invoice_img");
                    }
                }
                // Only the four known states get a label, and "0" and "3" also grey the row. Other
                // values keep the previous text.
                switch (invoice_state) {
                    case "0":
                        ll_invoice.setBackgroundResource(R.drawable.bg_gray);
                        tv_invoice.setText("发票紧急处理中...");
                        break;
                    case "1":
                        tv_invoice.setText("查看发票");
                        break;
                    case "2":
                        tv_invoice.setText("申请发票");
                        break;
                    case "3":
                        ll_invoice.setBackgroundResource(R.drawable.bg_gray);
                        tv_invoice.setText("发票申请超时");
                        break;
                }
            }
            // descList is rebuilt on every pass so repeated queries from onResume do not duplicate
            // items.
            descList.clear();
            if (js.has("details")) {
                JSONArray descobj = js.getJSONArray("details");
                System.out.println("descobj:" + descobj);
                OrderDesc desc;
                JSONObject jsobj;
                // Each detail needs the six keys read below. Every item also gets the order-level
                // service_type, service_price, service_price1 and, when present, orderName.
                // service_type is read from top level, so details on an order without it throw.
                for (int i = 0; i < descobj.length(); i++) {
                    desc = new OrderDesc();
                    jsobj = descobj.getJSONObject(i);
                    desc.setSnap_merchandise_amount(jsobj.getString("snap_merchandise_amount"));
                    desc.setSnap_merchandise_name(jsobj.getString("snap_merchandise_name"));
                    desc.setSnap_service_name(jsobj.getString("snap_service_name"));
                    desc.setServicePrice(jsobj.getString("snap_merchandise_price"));
                    desc.setIs_checked(jsobj.getString("is_checked"));
                    desc.setQuantity(jsobj.getString("quantity"));
                    desc.setService_type(js.getString("service_type"));
                    desc.setService_price(service_price);
                    desc.setService_price1(service_price1);
                    if (js.has("orderName")) {
                        desc.setOrderName(js.getString("orderName"));
                    }
                    descList.add(desc);
                }
            }
            // A non-empty book_time shows the appointment row. by4sType is read here, before
            // setText handles service_type below, because setText labels a "by4s" type from the
            // type field. An empty by4sType keeps the previous type.
            if (js.has("book_time")) {
                if (!TextUtils.isEmpty(js.getString("book_time"))) {
                    tv_appoint_time.setText(js.getString("book_time") + "");
                    if (js.has("by4sType")) {
                        if (!TextUtils.isEmpty(js.getString("by4sType"))) {
                            if (js.getString("by4sType").equals("2")) {
                                type = "2";
                            } else {
                                type = "1";
                            }
                        }
                    }
                    lin_appoint.setVisibility(View.VISIBLE);
                } else {
                    lin_appoint.setVisibility(View.GONE);
                }
            } else {
                lin_appoint.setVisibility(View.GONE);
            }
            // The quantity label first takes the first item's quantity, and several cases below
            // overwrite it.
            if (descList.size() > 0) {
                if (!TextUtils.isEmpty(descList.get(0).getQuantity())) {
                    if (tv_quantity != null) {
                        tv_quantity.setText("项目数量 x" + descList.get(0).getQuantity());
                    }
                }
                initList(descList, pay_list, tv_quantity, isRenBao);
            }
            // DXO orders are labelled by the first character of output_volume: "1" and "9" choose
            // the two card labels, and any other leaves tv_service_type unchanged. The full card
            // number goes to tv_khnum.
            if (js.getString("service_type").equals("DXO")) {
                if (js.getString("output_volume").substring(0, 1).equals("1")) {
                    tv_service_type.setText("加油卡充值-石化");
                }
                if (js.getString("output_volume").substring(0, 1).equals("9")) {
                    tv_service_type.setText("加油卡充值-石油");
                }
                tv_khnum.setVisibility(View.VISIBLE);
                tv_khnum.setText("加油卡卡号：" + js.getString("output_volume"));
                order_name.setText("环球名车油卡充值");
                iv_type.setImageResource(R.drawable.dingdan_youkachongzhi);
            } else {
                // Other orders show store_name and service_type through setText, which turns
                // "by4s" into a readable grade label.
                setText(order_name, js, "store_name");
                setText(tv_service_type, js, "service_type");
            }
            // parseDate3 can throw on an unexpected format; the raw order_time is shown then.
            try {
                order_time.setText(Tools.parseDate3(js.getString("order_time")));
            } catch (Exception e) {
                order_time.setText(js.getString("order_time"));
            }
            setText(order_id, js, "srv_order_id");
            // order_amt fills the three total views; the coupon and points amounts follow.
            setMoney(all_pay, js, "order_amt");
            setMoney(tv_price, js, "order_amt");
            setMoney(tv_service_price, js, "order_amt");
            setMoney(youhuijuan_pay, js, "coupon_cost");
            setMoney(jifen_pay, js, "point_cost");
            // pay_amt is read last of these six so that payAmt carries the amount due, not
            // order_amt or a discount.
            setMoney(real_pay, js, "pay_amt");
            // This must run before the service-type switch, because the 闪付, oil card and 油卡代办
            // branches overwrite make_time_or_name with their own text. An order without book_time
            // (a shop, 闪付 or oil card order) leaves make_time_or_name as it is.
            setYuYueTime();
            // The switch uses the lower-cased type, so Latin-letter types match in any case
            // ("BY4S" reaches case "by4s"), while Chinese labels compare as they are. Each case
            // sets the icon, the route extra (mostly also order_type_topay) and which amount rows
            // show.
            switch (service_type.toLowerCase()) {
                // setSetting reads order_type_topay, so each case that calls it assigns the route
                // first. The count includes the service-price line when service_price is set: two
                // details and service_price "80" show 项目数量 x3.
                case "到店保养":
                    iv_type.setImageResource(R.mipmap.icon_daodianyanghu);
                    intent_topay.putExtra("order_type_topay", "ddby");
                    order_type_topay = "ddby";
                    // ll_baoxian is shown here, and setSetting may hide it again for unpaid or
                    // isUse-false orders, so this has to precede that call.
                    ll_baoxian.setVisibility(View.VISIBLE);
                    make_time_or_name.setVisibility(View.VISIBLE);
                    setSetting(js.getString("order_status"));
                    if (!TextUtils.isEmpty(service_price)) {
                        tv_quantity.setText("项目数量 x" + (descList.size() + 1));
                    } else {
                        tv_quantity.setText("项目数量 x" + descList.size());
                    }
                    break;
                // Same as 到店保养 but with route ddby4s; onClick's startsWith("ddby") check treats
                // both routes alike.
                case "到店保养4s":
                case "到店保养4S":
                    make_time_or_name.setVisibility(View.VISIBLE);
                    iv_type.setImageResource(R.mipmap.icon_daodianyanghu);
                    intent_topay.putExtra("order_type_topay", "ddby4s");
                    order_type_topay = "ddby4s";
                    ll_baoxian.setVisibility(View.VISIBLE);
                    setSetting(js.getString("order_status"));
                    if (!TextUtils.isEmpty(service_price)) {
                        tv_quantity.setText("项目数量 x" + (descList.size() + 1));
                    } else {
                        tv_quantity.setText("项目数量 x" + descList.size());
                    }
                    break;
                // 上门 counts only the details; service_price does not add a line here.
                case "上门保养":
                    iv_type.setImageResource(R.drawable.dingdan_shangmenyanghu);
                    order_name.setText("环球名车移动服务");
                    intent_topay.putExtra("order_type_topay", "smby");
                    order_type_topay = "smby";
                    ll_baoxian.setVisibility(View.VISIBLE);
                    tv_quantity.setText("项目数量 x" + descList.size());
                    make_time_or_name.setVisibility(View.VISIBLE);
                    setSetting(js.getString("order_status"));
                    break;
                // 钣喷 counts parts rather than items, and like the maintenance types lets
                // setSetting choose the amount rows.
                case "钣喷":
                    make_time_or_name.setVisibility(View.VISIBLE);
                    iv_type.setImageResource(R.drawable.icon_banpen2);
                    intent_topay.putExtra("order_type_topay", "banpen");
                    order_type_topay = "banpen";
                    tv_quantity.setText("部件数量 x" + descList.size());
                    setSetting(js.getString("order_status"));
                    break;
                // 配件 and 美容 only set the icon, route and count; their amount rows keep their
                // current visibility.
                case "配件":
                    iv_type.setImageResource(R.mipmap.peijian_icon);
                    intent_topay.putExtra("order_type_topay", "pj");
                    order_type_topay = "pj";
                    tv_quantity.setText("项目数量 x" + descList.size());
                    break;
                case "美容":
                    iv_type.setImageResource(R.mipmap.icon_meirong);
                    intent_topay.putExtra("order_type_topay", "mr");
                    order_type_topay = "mr";
                    tv_quantity.setText("项目数量 x" + descList.size());
                    break;
                // An order_name that is empty or the literal text "null" hides the divider line
                // instead of showing a name.
                case "闪付":
                    if (js.has("order_name")) {
                        if (TextUtils.isEmpty(js.getString("order_name")) || js.getString("order_name").equals("null")) {
                            this.findViewById(R.id.line).setVisibility(View.GONE);
                        } else {
                            make_time_or_name.setVisibility(View.VISIBLE);
                            setText(make_time_or_name, js, "order_name");
                        }
                    }
                    iv_type.setImageResource(R.drawable.dingdan_shanfu);
                    intent_topay.putExtra("order_type_topay", "sf");
                    order_type_topay = "sf";
                    tv_quantity.setVisibility(View.GONE);
                    if (js.has("bx_amt")) {
                        // bx_amt is parsed as a number, and only a positive amount shows the cash
                        // row. It is shown without setMoney, so payAmt keeps the amount due.
                        if (Double.parseDouble(js.getString("bx_amt")) > 0) {
                            setText(cash_pay, "¥ " + js.getString("bx_amt"));
                            r_cash.setVisibility(View.VISIBLE);
                        } else {
                            r_cash.setVisibility(View.GONE);
                        }
                    } else {
                        r_cash.setVisibility(View.GONE);
                    }
                    break;
                // Member orders replace the line items with one item built from custOrder. They
                // hide the money row but show the coupon and points rows. The invoice row appears
                // only for 已完成 orders.
                case "会员":
                    descList.clear();
                    r_money.setVisibility(View.GONE);
                    r_youhuijuan.setVisibility(View.VISIBLE);
                    r_jifen.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                    if (zhifu_type.equals("已完成")) {
                        ll_invoice.setVisibility(View.VISIBLE);
                    }
                    tv_service_type.setText(service_type);
                    OrderDesc desc = new OrderDesc();
                    desc.setService_type(service_type);

                    if (js.has("custOrder")) {
                        try {
                            JSONObject custOrder = js.getJSONObject("custOrder");
                            if (custOrder.has("type")) {
                                tv_service_type.setText(custOrder.getString("type"));
                            }
                            if (custOrder.has("level_name")) {
                                String level_name = custOrder.getString("level_name");
                                desc.setSnap_service_name(custOrder.getString("level_name"));
                                // 白金卡 must be tested before 金卡, since "白金卡" also contains "金卡". A
                                // level_name containing 白金卡 gets the icon_baijinka icon, and one
                                // with only 金卡 gets icon_jinka.
                                if (level_name.contains("白金卡")) {
                                    iv_type.setImageResource(R.drawable.icon_baijinka);
                                    tv_quantity.setText("白金卡 x"
                                            + "1");
                                } else if (level_name.contains("黑卡")) {
                                    iv_type.setImageResource(R.drawable.icon_heika);
                                    tv_quantity.setText("黑卡 x"
                                            + "1");
                                } else if (level_name.contains("金卡")) {
                                    iv_type.setImageResource(R.drawable.icon_jinka);
                                    tv_quantity.setText("金卡 x"
                                            + "1");
                                } else {
                                    // Other levels read the name from the custOrder key equal to
                                    // service_type. If that key is missing, the JSONException is
                                    // caught below and the item is not added.
                                    desc.setSnap_service_name(custOrder.getString(service_type));
                                    iv_type.setImageResource(R.drawable.icon_chaojixicheka);
                                    tv_quantity.setText(" x"
                                            + "1");
                                }
                            } else {
                                desc.setSnap_service_name(service_type);
                            }
                            // The item is added and the list rebuilt only when order_amt exists.
                            if (js.has("order_amt")) {
                                desc.setSnap_merchandise_amount(js.getString("order_amt"));
                                descList.add(desc);
                                initList(descList, pay_list, tv_quantity, isRenBao);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Member orders pay through the shop route extra; order_type_topay itself is
                    // not changed here.
                    intent_topay.putExtra("order_type_topay", "shop");
                    order_name.setText("环球商城");
                    break;

                // Car-wash orders hide the list and show the item name as the type. The label ends
                // as the last item's name, and the icon_jingxixiche icon is used when any item
                // name contains 精细洗车. The deduction row is always shown, with "¥ 0.0" when bx_amt
                // is absent.
                case "洗车":
                    iv_type.setImageResource(R.drawable.icon_biaozhunxich);
                    this.findViewById(R.id.line).setVisibility(View.GONE);
                    pay_list.setVisibility(View.GONE);
                    for (OrderDesc o : descList) {
                        if (o.getSnap_service_name().contains("精细洗车")) {
                            iv_type.setImageResource(R.drawable.icon_jingxixiche);
                            tv_service_type.setText(o.getSnap_service_name());
                        } else {
                            tv_service_type.setText(o.getSnap_service_name());
                        }
                    }
                    intent_topay.putExtra("order_type_topay", "xc");
                    order_type_topay = "xc";
                    if (js.has("bx_amt")) {
                        rl_chaojidikou.setVisibility(View.VISIBLE);
                        tv_chaojidikou.setText("¥ " + js.getString("bx_amt"));
                    } else {
                        rl_chaojidikou.setVisibility(View.VISIBLE);
                        tv_chaojidikou.setText("¥ " + "0.0");
                    }
                    break;
                // Shop orders build a single item from shop_order. order_count is read in every
                // name branch, so without it the rest of allSetting is skipped. The name checks
                // run from the most specific, so "白金卡" is caught before "金卡".
                case "商城":
                case "环球商城":
                    descList.clear();
                    r_money.setVisibility(View.GONE);
                    r_youhuijuan.setVisibility(View.GONE);
                    r_jifen.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    if (shop_order != null) {
                        String shop_name = "";
                        if (shop_order.has("shop_name")) {
                            shop_name = shop_order.getString("shop_name");
                        }
                        tv_service_type.setText(shop_name);
                        desc = new OrderDesc();
                        desc.setService_type(service_type);
                        if (shop_order.has("snap_shop_name")) {
                            desc.setSnap_service_name(shop_order
                                    .getString("snap_shop_name"));
                        } else {
                            desc.setSnap_service_name(shop_name);
                        }
                        if (shop_name.contains("洗车卡")) {
                            iv_type.setImageResource(R.drawable.icon_chaojixicheka);
                            tv_quantity.setText("洗车券数量 x"
                                    + shop_order.getString("order_count"));
                        } else if (shop_name.contains("代金券")) {
                            iv_type.setImageResource(R.drawable.icon_daijinquan);
                            tv_quantity.setText("代金券数量 x"
                                    + shop_order.getString("order_count"));
                        } else if (shop_name.contains("白金卡")) {
                            iv_type.setImageResource(R.drawable.icon_baijinka);
                            tv_quantity.setText("白金卡 x"
                                    + shop_order.getString("order_count"));
                        } else if (shop_name.contains("黑卡")) {
                            iv_type.setImageResource(R.drawable.icon_heika);
                            tv_quantity.setText("黑卡 x"
                                    + shop_order.getString("order_count"));
                        } else if (shop_name.contains("金卡")) {
                            iv_type.setImageResource(R.drawable.icon_jinka);
                            tv_quantity.setText("金卡 x"
                                    + shop_order.getString("order_count"));
                        } else {
                            iv_type.setImageResource(R.drawable.error);
                            tv_quantity.setText(" x"
                                    + shop_order.getString("order_count"));
                        }
                        // The item is listed only when shop_order has a price.
                        if (shop_order.has("price")) {
                            desc.setSnap_merchandise_amount(shop_order
                                    .getString("price"));
                            if (shop_order.has("snap_shop_items_content")) {
                                desc.setSnap_shop_items_content(shop_order.getString("snap_shop_items_content"));
                            }
                            descList.add(desc);
                            initList(descList, pay_list, tv_quantity, isRenBao);
                        }
                    }
                    intent_topay.putExtra("order_type_topay", "shop");
                    order_name.setText("环球商城");
                    break;
                // 4S orders only set route "4s", which onClick sends to ToPay_Activity when isUse
                // is false.
                case "by4s":
                    order_type_topay = "4s";
                    intent_topay.putExtra("order_type_topay", order_type_topay);
                    break;
                // This type hides the money rows and shows car_name in the quantity label.
                case "养车无忧":
                    r_money.setVisibility(View.GONE);
                    r_youhuijuan.setVisibility(View.GONE);
                    r_jifen.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    setText(tv_quantity, js, "car_name");
                    break;
                case "oil": //油卡充值
                case "油卡": //油卡充值
                    //设置标题及图标
                    tv_service_type.setText("油卡充值");
                    order_name.setText("环球名车油卡充值");
                    iv_type.setImageResource(R.drawable.dingdan_youkachongzhi);
                    if (js.has("oilOrder")) {
                        JSONObject oilOrder = js.getJSONObject("oilOrder");
                        if (js.has("type")) {
                            // This local type is the top-level type text and shadows the field
                            // that setText uses. Text containing 即时 picks route oil_j and text
                            // containing 套餐 picks oil. Without a type the route extra is not set
                            // here, though onClick still sets ykcz when service_type is exactly
                            // "oil".
                            String type = js.getString("type");
                            tv_tpte.setVisibility(View.VISIBLE);
                            if (type.contains("即时")) {
                                order_type_topay = "oil_j";
                                tv_tpte.setText("即时充值");
                            } else if (type.contains("套餐")) {
                                order_type_topay = "oil";
                                tv_tpte.setText("套餐充值");
                            }
                            intent_topay.putExtra("order_type_topay", order_type_topay);
                        }
                        // The card line joins card_type, a space and card_number. Text containing
                        // 石油 picks the jiayouka_zhongshiyou icon, and any other text the second
                        // card icon.
                        String card_text = "";
                        if (oilOrder.has("card_type")) {
                            card_text += oilOrder.getString("card_type") + " ";
                        }
                        if (oilOrder.has("card_number")) {
                            card_text += oilOrder.getString("card_number");
                        }
                        iv_icon.setVisibility(View.VISIBLE);
                        make_time_or_name.setVisibility(View.VISIBLE);
                        make_time_or_name.setText(card_text);
                        if (card_text.contains("石油")) {
                            iv_icon.setImageResource(R.drawable.jiayouka_zhongshiyou);
                        } else {
                            iv_icon.setImageResource(R.drawable.jiayouka_zhongshihua);
                        }
                        if (oilOrder.has("snap_opt_name")) {
                            tv_order_detail.setVisibility(View.VISIBLE);
                            tv_order_detail.setText(oilOrder.getString("snap_opt_name"));
                        }
                    }
                    break;
                // The application details are joined one per line into make_time_or_name. That
                // view gets wrap-content params, vertical centring and 14sp text to fit several
                // lines, and these changes persist into later passes. Route "oil_ji" is set only
                // when oilCardOrder exists.
                case "油卡代办":
                    r_money.setVisibility(View.GONE);
                    r_youhuijuan.setVisibility(View.GONE);
                    r_jifen.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    order_name.setText("环球商城");
                    iv_type.setImageResource(R.drawable.youka_hqmc_cheduika);
                    if (js.has("oilCardOrder")) {
                        JSONObject oilCardOrder = js.getJSONObject("oilCardOrder");
                        String apply_text = "";
                        if (oilCardOrder.has("type")) {
                            apply_text = "申请卡种: " + oilCardOrder.getString("type") + "\n";
                        }
                        if (oilCardOrder.has("name")) {
                            apply_text += "申请人姓名: " + oilCardOrder.getString("name") + "\n";
                        }
                        if (oilCardOrder.has("mobile")) {
                            apply_text += "申请人手机: " + oilCardOrder.getString("mobile") + "\n";
                        }
                        if (oilCardOrder.has("address")) {
                            apply_text += "邮寄地址: " + oilCardOrder.getString("address");
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        make_time_or_name.setLayoutParams(params);
                        make_time_or_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        make_time_or_name.setVisibility(View.VISIBLE);
                        make_time_or_name.setText(apply_text);
                        intent_topay.putExtra("order_type_topay", "oil_ji");
                    }
                    break;
                default:
                    break;
            }
            // The unpaid label shows the pay buttons in place of the review and complaint areas.
            if ("待支付".equals(zhifu_type)) {
                ll_zhifu_bts.setVisibility(View.VISIBLE);
                ll_banpen.setVisibility(View.GONE);
                ll_protect.setVisibility(View.GONE);

                try {
                    // order_status "0" is the unpaid state. Continue-payment is shown, and a
                    // booked 上门 order loses its cancel button. In any other status, continue
                    // is hidden and maintenance and 钣喷 orders cannot be cancelled here.
                    if ("0".equals(js.getString("order_status"))) {

                        //未支付状态
                        if (js.has("book_time")) {
                            if (service_type.contains("上门")) {
                                zhifu_quxiao.setVisibility(View.GONE);
                            }
                            // tv_service_type was set earlier in this pass, so the [预约] tag is
                            // appended once to this pass's label.
                            setText(tv_service_type, tv_service_type.getText().toString() + " [预约]");
                        }
                        zhifu_jixu.setVisibility(View.VISIBLE);
                    } else {
                        zhifu_jixu.setVisibility(View.GONE);
                        if (service_type.contains("上门保养") || service_type.contains("到店保养")
                                || service_type.contains("钣喷")) {
                            zhifu_quxiao.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("已完成".equals(zhifu_type) || "待评价".equals(zhifu_type)) {
                ll_zhifu_bts.setVisibility(View.GONE);
                ll_banpen.setVisibility(View.VISIBLE);
                if (service_type.equals("保值换购")) {
                    ll_banpen.setVisibility(View.GONE);
                }
                if (service_type.equals("DXO")) {
                    ll_banpen.setVisibility(View.GONE);
                }
                ll_protect.setVisibility(View.GONE);

                if (js.has("ispinglun")) {
                    try {
                        // A non-boolean ispinglun keeps the previous value, which the branches
                        // below and onClick then use.
                        ispinglun = js.getBoolean("ispinglun");
                        tv_sure.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The test uses equals for 钣喷 but contains for 上门 and 到店, so 到店保养4S also matches.
                // A reviewed 上门 order hides the button, other reviewed orders offer 查看评价, and
                // unreviewed ones offer 去评价.
                if (service_type.equals("钣喷") || service_type.contains("上门")
                        || service_type.contains("到店")) {
                    if (ispinglun) {
                        if (service_type.contains("上门")) {
                            tv_sure.setVisibility(View.GONE);
                        } else {
                            tv_sure.setText("查看评价");
                        }
                    } else {
                        tv_sure.setText("去评价");
                    }
                } else if (service_type.equals("闪付") || service_type.contains("油卡") || service_type.contains("oil")) {
                    // Quick-pay and oil orders have no review, quantity or complaint area.
                    ll_banpen.setVisibility(View.GONE);
                    tv_quantity.setVisibility(View.GONE);
                    ll_protect.setVisibility(View.GONE);
                } else if (service_type.contains("会员")) {
                    ll_banpen.setVisibility(View.GONE);
                    tv_zzs.setVisibility(View.GONE);
                    tv_sure.setVisibility(View.GONE);
                    ll_protect.setVisibility(View.GONE);
                } else {
                    // Here ispinglun is read again without its own try, so a bad value skips the
                    // rest of allSetting. With no ispinglun, the review area is hidden.
                    tv_zzs.setVisibility(View.GONE);
                    ll_protect.setVisibility(View.GONE);
                    if (js.has("ispinglun")) {
                        ispinglun = js.getBoolean("ispinglun");
                        if (ispinglun) {
                            tv_sure.setText("查看评价");
                        } else {
                            tv_sure.setText("去评价");
                        }
                    } else {
                        ll_banpen.setVisibility(View.GONE);
                    }
                }
            } else if ("已取消".equals(zhifu_type)) {
                // Cancelled orders show no action area.
                ll_zhifu_bts.setVisibility(View.GONE);
                ll_banpen.setVisibility(View.GONE);
                ll_protect.setVisibility(View.GONE);
            }
            // Complaint state applies only to order_type "5". complainStatus 0 and 1 rewrite
            // zhifu_type, which drives the contact and confirm buttons in onClick. Once it holds a
            // complaint value, later passes skip the 待支付, 已完成 and 已取消 branches above.
            if (js.has("complainStatus")) {
                int complainStatus = js.getInt("complainStatus");
                if ("5".equals(order_type)) {
                    if (complainStatus == 0) {
                        // Status 0 means the appeal is open: both buttons are greyed and only show
                        // a toast.
                        zhifu_type = "4s申诉中";
                        ((TextView) (this.findViewById(R.id.tv_zhifutype))).setText("申诉中");
                        ((TextView) (this.findViewById(R.id.tv_contact))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao_hui));
                        ((TextView) (this.findViewById(R.id.tv_sure_service))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao_hui));
                        ll_zhifu_bts.setVisibility(View.GONE);
                        ll_banpen.setVisibility(View.GONE);
                        ll_protect.setVisibility(View.VISIBLE);
                        tv_sure_service.setVisibility(View.VISIBLE);
                    } else if (complainStatus == 1) {
                        // Status 1 is shown as 已处理, while zhifu_type becomes 4s待确认, so the buttons
                        // open the confirm and call popups.
                        zhifu_type = "4s待确认";
                        ((TextView) (this.findViewById(R.id.tv_zhifutype))).setText("已处理");
                        ((TextView) (this.findViewById(R.id.tv_contact))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao));
                        ((TextView) (this.findViewById(R.id.tv_sure_service))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao));
                        ll_zhifu_bts.setVisibility(View.GONE);
                        ll_banpen.setVisibility(View.GONE);
                        ll_protect.setVisibility(View.VISIBLE);
                        tv_sure_service.setVisibility(View.VISIBLE);
                        tv_contact.setVisibility(View.VISIBLE);
                    } else if ("4s申诉中".equals(zhifu_type)) {
                        ((TextView) (this.findViewById(R.id.tv_zhifutype))).setText("申诉中");
                        ((TextView) (this.findViewById(R.id.tv_contact))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao_hui));
                        ((TextView) (this.findViewById(R.id.tv_sure_service))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao_hui));
                    } else if ("4s待确认".equals(zhifu_type)) {
                        ((TextView) (this.findViewById(R.id.tv_zhifutype))).setText("待确认");
                        ((TextView) (this.findViewById(R.id.tv_contact))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao));
                        ((TextView) (this.findViewById(R.id.tv_sure_service))).setBackgroundDrawable(getDrawable(R.drawable.yuanjiao));
                    } else {
                        ((TextView) (this.findViewById(R.id.tv_zhifutype))).setText(zhifu_type);
                    }
                }
            }
        } catch (JSONException e) {
            // The screen keeps whatever was set before the failing key; later views keep their
            // earlier content.
            e.printStackTrace();
        }
    }

    /**
     * Chooses the amount rows for the types that call it, and only while the label is 待支付; other
     * labels leave the rows as they are. The caller must set order_type_topay first.
     */
    private void setSetting(String order_status) {
        if ("待支付".equals(zhifu_type)) {
            // order_status "0" hides every money row and ll_baoxian and shows t_detail instead,
            // whatever the route.
            if ("0".equals(order_status)) {
                r_money.setVisibility(View.GONE);
                r_youhuijuan.setVisibility(View.GONE);
                r_jifen.setVisibility(View.GONE);
                r_shijizhifu.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                ll_baoxian.setVisibility(View.GONE);
                t_detail.setVisibility(View.VISIBLE);
                l.setVisibility(View.GONE);
            } else if (order_type_topay.equals("smby") || order_type_topay.equals("banpen")
                    || order_type_topay.startsWith("ddby")) {
                if (isUse.equals("true")) {
                    r_money.setVisibility(View.VISIBLE);
                    r_youhuijuan.setVisibility(View.VISIBLE);
                    r_jifen.setVisibility(View.VISIBLE);
                    r_shijizhifu.setVisibility(View.VISIBLE);
                    ll_baoxian.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                } else {
                    r_money.setVisibility(View.GONE);
                    r_youhuijuan.setVisibility(View.GONE);
                    r_jifen.setVisibility(View.GONE);
                    r_shijizhifu.setVisibility(View.VISIBLE);
                    ll_baoxian.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                }
            } else {
                // Any other route shows only the actual-payment row.
                r_money.setVisibility(View.GONE);
                r_youhuijuan.setVisibility(View.GONE);
                r_jifen.setVisibility(View.GONE);
                r_shijizhifu.setVisibility(View.VISIBLE);
                ll_baoxian.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the booking time into make_time_or_name, formatted by Tools.parseDate3 when that
     * succeeds and shown raw otherwise. An order without book_time writes nothing.
     */
    private void setYuYueTime() throws JSONException {
        if (!js.has("book_time")) {
            return;
        }
        try {
            setText(make_time_or_name, "预约时间：" + Tools.parseDate3(js.getString("book_time")));
        } catch (Exception e) {
            setText(make_time_or_name, "预约时间：" + js.getString("book_time"));
        }
    }

    /**
     * Binds every view allSetting writes to and sets this activity as click listener on the back,
     * pay, cancel, review, report, invoice, contact and confirm views. It has to run before the
     * first query returns.
     */
    protected void initView() {
        tv_service_price = findViewById(R.id.tv_service_price);
        tv_khnum = findViewById(R.id.tv_khnum);
        tv_appoint_time = findViewById(R.id.tv_appoint_time);
        lin_appoint = findViewById(R.id.lin_appoint);

        make_time_or_name = (TextView) findViewById(R.id.make_time_or_name);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        order_id = (TextView) findViewById(R.id.srv_order_id);
        order_time = (TextView) findViewById(R.id.order_time);
        order_name = (TextView) findViewById(R.id.order_name);
        youhuijuan_pay = (TextView) findViewById(R.id.youhuijuan_pay);
        baoxian_pay = (TextView) findViewById(R.id.baoxian_pay);
        real_pay = (TextView) findViewById(R.id.real_pay);
        pay_list = (MyListView) findViewById(R.id.pay_list);
        all_pay = (TextView) findViewById(R.id.all_pay);
        jifen_pay = (TextView) findViewById(R.id.jifen_pay);
        cash_pay = (TextView) findViewById(R.id.cash_pay);
        tv_service_type = (TextView) findViewById(R.id.service_type);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_quantity = (TextView) findViewById(R.id.tv_quantity);
        tv_zzs = (TextView) findViewById(R.id.tv_zzs);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        desc_backimage = (ImageView) findViewById(R.id.desc_backimage);
        zhifu_quxiao = (Button) findViewById(R.id.zhifu_quxiao);
        zhifu_jixu = (Button) findViewById(R.id.zhifu_jixu);
        ll_zhifu_bts = (LinearLayout) findViewById(R.id.ll_zhifu_bts);
        ll_banpen = (LinearLayout) findViewById(R.id.ll_banpen);
        ll_baoxian = (RelativeLayout) findViewById(R.id.ll_baoxian);
        tv_zzs.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        desc_backimage.setOnClickListener(this);
        zhifu_jixu.setOnClickListener(this);
        zhifu_quxiao.setOnClickListener(this);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        ll_invoice.setOnClickListener(this);
        ll_protect = (LinearLayout) findViewById(R.id.ll_protect);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_contact.setOnClickListener(this);
        tv_sure_service = (TextView) findViewById(R.id.tv_sure_service);
        tv_sure_service.setOnClickListener(this);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        r_money = (RelativeLayout) findViewById(R.id.r_money);
        r_youhuijuan = (RelativeLayout) findViewById(R.id.r_youhuijuan);
        r_jifen = (RelativeLayout) findViewById(R.id.r_jifen);
        r_cash = (RelativeLayout) findViewById(R.id.r_cash);
        r_shijizhifu = (RelativeLayout) findViewById(R.id.r_shijizhifu);
        view = findViewById(R.id.view);
        t_detail = (TextView) findViewById(R.id.t_detail);
        l = (LinearLayout) findViewById(R.id.l);
        rl_chaojidikou = (RelativeLayout) findViewById(R.id.rl_chaojidikou);
        tv_chaojidikou = (TextView) findViewById(R.id.tv_chaojidikou);
        tv_tpte = (TextView) findViewById(R.id.tv_tpte);
        tv_order_detail = (TextView) findViewById(R.id.tv_order_detail);
    }

    /**
     * key is the text itself: null or empty clears the view, so callers can pass a response value
     * directly.
     */
    protected void setText(TextView tv, String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                tv.setText(key);
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            tv.setText("");
            e.printStackTrace();
        }
    }

    /**
     * Reads key from the given object. A missing key clears the view, and an empty value leaves it
     * as it was. "by4s" is replaced by a grade label: with type "2" it shows 4S精致保养, anything else
     * 4S常规保养.
     */
    protected void setText(TextView tv, JSONObject js, String key) {
        try {
            String text = js.getString(key);
            if (!TextUtils.isEmpty(text)) {
                if (text.equals("by4s")) {
                    if ("2".equals(type)) {
                        setText(tv, "4S精致保养");
                    } else {
                        setText(tv, "4S常规保养");
                    }
                } else {
                    setText(tv, text);
                }
            }
        } catch (Exception e) {
            setText(tv, "");
            e.printStackTrace();
        }
    }

    /**
     * Shows the server's text after "¥ " without reformatting: "85" becomes "¥ 85", while a
     * missing key shows the fixed "¥ 0.00".
     */
    protected void setMoney(TextView tv, JSONObject js, String key) {
        try {
            // Every call overwrites payAmt, so it ends up holding the last key read (pay_amt in
            // allSetting), and that is the amount the pay button hands to Checkout_Activity. When
            // the key is missing, the exception fires before the assignment, so payAmt keeps its
            // previous value while the view shows "¥ 0.00".
            payAmt = js.getString(key);
            setText(tv, "¥ " + payAmt);
        } catch (Exception e) {
            setText(tv, "¥ 0.00");
            e.printStackTrace();
        }
    }
}
