/*
 * Shows one order's details. onCreate reads the order's uid, number, state code, state text and
 * limit flag from the launching Intent. It shows or hides the pay, confirm-receipt, logistics and
 * cancel-time rows by state code, attaches the item list adapter, then requests the detail from
 * the server. The detail response fills the adapter and the address, logistics, price and time
 * views, and stores the transport number that the copy button later puts on the clipboard. Pay,
 * confirm-receipt and cancel each wait for a confirm dialog; confirm-receipt and cancel post the
 * order uid and, on success, open OrderListActivity with a type extra and close this screen.
 */
package com.ixdatec.smartliving.orderlist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.SmartOrderActivity;
import com.ixdatec.smartliving.fragment.adp.SmartOrderAdp;
import com.ixdatec.smartliving.fragment.entity.OrderDetail;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListDetailActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.myRecyle)
    MyRecycleview myRecyle;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_usename)
    TextView tvUsename;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_ordernumber)
    TextView tvOrdernumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_dui_state)
    TextView tvDuiState;
    @BindView(R.id.tv_shopjifen)
    TextView tvShopjifen;
    @BindView(R.id.tv_jifen_react)
    TextView tvJifenReact;
    @BindView(R.id.tv_kefu)
    TextView tvKefu;
    @BindView(R.id.lin_adress)
    LinearLayout linAdress;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.lin_pay)
    LinearLayout linPay;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.lin_sure)
    LinearLayout linSure;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.lin_company)
    LinearLayout linCompany;
    @BindView(R.id.tv_wuliunumber)
    TextView tvWuliunumber;
    @BindView(R.id.lin_wuliunumber)
    LinearLayout linWuliunumber;
    @BindView(R.id.tv_cancle_time)
    TextView tvCancleTime;
    @BindView(R.id.lin_cancle_time)
    LinearLayout linCancleTime;
    @BindView(R.id.tv_copy)
    TextView tvCopy;

    /**
     * Created once in initRecyclew around the empty infoList; the detail response later hands it
     * the server list through setmDatas instead of building a new adapter.
     */
    private SmartOrderAdp smartOrderAdp;
    /**
     * The "" defaults are overwritten in onCreate, and getStringExtra returns null for any extra
     * the Intent lacks.
     */
    private String orderStateDesc ="";
    private String orderNo = "";
    private String orderUid = "";
    /**
     * Starts empty so the adapter has a list before the response arrives; the response replaces
     * the reference rather than adding to this list.
     */
    private List<OrderDetail.DataBean.OrderDetailDtosBean> infoList = new ArrayList<>();
    private ClipData mClipData;
    /**
     * Looked up on the first copy click and reused for later clicks.
     */
    private ClipboardManager mClipboardManager;
    /**
     * Stays null until the detail response sets it; the copy button puts whatever it holds on the
     * clipboard.
     */
    private String transportNumber;
    /**
     * Compared with "0" when pay is confirmed; any other value, including a missing extra, leads
     * to the activity-ended dialog.
     */
    private String orderLimit;
    /**
     * The code alone decides which action rows show; it is compared by calling equals on the
     * literal, so a null extra hides every row.
     */
    private String orderState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind must follow setContentView because it finds the views in the inflated layout, and
        // every view field used below depends on it.
        setContentView(R.layout.activity_order_list_detail);
        ButterKnife.bind(this);
        orderUid = getIntent().getStringExtra("orderId");//获取订单uid
        orderNo = getIntent().getStringExtra("orderNo");//获取订单号
        orderStateDesc = getIntent().getStringExtra("orderStateDesc");//获取订单状态
        orderState = getIntent().getStringExtra("orderState");//获取订单状态码
        orderLimit = getIntent().getStringExtra("orderLimit");//0正常，其他为限时

        // Each state code picks its rows: "200" shows only the pay row, "300" shows
        // confirm-receipt plus logistics company and transport number, "400" shows only the
        // logistics rows, "500" or "501" only the cancel-time row, and any other code hides all of
        // them.
        if ("200".equals(orderState)){
            linPay.setVisibility(View.VISIBLE);//是否支付
        }else {
            linPay.setVisibility(View.GONE);
        }

        if ("300".equals(orderState)){
            linSure.setVisibility(View.VISIBLE);//是否确认收货
        }else {
            linSure.setVisibility(View.GONE);
        }

        if ("400".equals(orderState)||"300".equals(orderState)){
            //300和400状态显示物流公司和物流单号
            linCompany.setVisibility(View.VISIBLE);
            linWuliunumber.setVisibility(View.VISIBLE);
        }else {
            linCompany.setVisibility(View.GONE);
            linWuliunumber.setVisibility(View.GONE);
        }


        if ("500".equals(orderState)||"501".equals(orderState)){
            linCancleTime.setVisibility(View.VISIBLE);
        }else {
            linCancleTime.setVisibility(View.GONE);
        }

        // The adapter must exist before the request starts, since the response callback calls
        // setmDatas on it.
        initRecyclew();
        getDataFromServer();
    }

    /**
     * Single handler for the five views wired in the binding class. The three order actions run
     * only from a dialog's confirm, and the dialogs' cancel does nothing.
     */
    @OnClick({R.id.backimage, R.id.tv_cancle, R.id.tv_pay, R.id.tv_sure,R.id.tv_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_sure:
                MyDiaLog.getInstens().showCanclePayDiaLog(OrderListDetailActivity.this, "确定收货?", new SelectInterface() {
                    @Override
                    public void confirm() {
                        finishOrder(orderUid);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.tv_pay:
                MyDiaLog.getInstens().showCanclePayDiaLog(OrderListDetailActivity.this, "确定去支付?", new SelectInterface() {
                    @Override
                    public void confirm() {
                        //正常订单
                        if ("0".equals(orderLimit)) {
                            Intent intent = new Intent(OrderListDetailActivity.this, SmartOrderActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("uuid", orderUid);
                            startActivity(intent);
                        } else {
                            //限时
                            MyDiaLog.getInstens().showElevenNoUseDialog(OrderListDetailActivity.this, "该活动已结束");
                        }

                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.tv_copy:
                if (mClipboardManager==null){
                    mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                }
                // Copies whatever the last detail response stored; before that response it is
                // still null. The first argument is only the clip's label.
                ClipData clipData = ClipData.newPlainText("simple text", transportNumber);//复制的内容
                mClipboardManager.setPrimaryClip(clipData);//把内容放进剪贴板
                Toast.makeText(getApplicationContext(),"物流单号复制成功！",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_cancle:
                MyDiaLog.getInstens().showCanclePayDiaLog(OrderListDetailActivity.this, "确定取消支付?", new SelectInterface() {
                    @Override
                    public void confirm() {
                        // Cancel always sends an empty reason.
                        cancleOrder("",orderUid);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }

    //完成订单(确认收货)
    private void finishOrder(String orderUuid) {
        Log.d("orderUUid",orderUuid);
        Map<String, String> params = new ArrayMap<>();
        // Prefixing "" turns a null uid into the text "null" rather than a null map value.
        params.put("orderUuid", "" + orderUuid);

        // The cookie map is rebuilt from the string saved under "cookie2"; the lookup returns null
        // when nothing was saved.
        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "bbb", "  https://api.example/api/finishOrder", params, cookie,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            UIHelper.hideDialogForLoading();

                            final JSONObject object = new JSONObject(response);
                            // getBoolean throws JSONException when success is missing or not a
                            // boolean, which the catch below handles by only hiding the dialog.
                            if (object.getBoolean("success")) {
                                Intent intent = new Intent(OrderListDetailActivity.this,OrderListActivity.class);
                                intent.putExtra("type","3");
                                startActivity(intent);
                                finish();

                            } else {
                                Toast.makeText(OrderListDetailActivity.this, "" + object.getString("msg"), Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();

                    }
                }, new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> response) {
                        UIHelper.hideDialogForLoading();

                    }
                });
    }


    //取消订单
    private void cancleOrder(String cancelReason,String orderUuid) {
        Log.d("orderUUid",orderUuid);
        Map<String, String> params = new ArrayMap<>();
        params.put("cancelReason", "" +cancelReason);
        params.put("orderUuid", "" + orderUuid);

        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "bbb", "  https://api.example/api/cancelOrder", params, cookie,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            UIHelper.hideDialogForLoading();

                            final JSONObject object = new JSONObject(response);
                            if (object.getBoolean("success")) {
                                Intent intent = new Intent(OrderListDetailActivity.this,OrderListActivity.class);
                                intent.putExtra("type","4");
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(OrderListDetailActivity.this, "" + object.getString("msg"), Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();

                    }
                }, new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> response) {
                        UIHelper.hideDialogForLoading();

                    }
                });
    }

    /**
     * Attaches the adapter and a vertical linear layout manager to the item list.
     */
    private void initRecyclew() {
        smartOrderAdp = new SmartOrderAdp(this, infoList);
        myRecyle.setAdapter(smartOrderAdp);
        myRecyle.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Posts the order uid under the key orderId and fills the screen from the response.
     */
    public void getDataFromServer() {
        Map<String, String> params = new ArrayMap<>();
        params.put("orderId", "" + orderUid);

        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "  https://api.example/api/order/detail", params, cookie,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            UIHelper.hideDialogForLoading();

                            final JSONObject object = new JSONObject(response);
                            Log.d("s", response.toString());
                            if (object.getBoolean("success")) {
                                // A missing or non-object data field makes getJSONObject throw
                                // JSONException, which reaches the catch and its failure toast.
                                if (object.getJSONObject("data") != null) {
                                    // The whole response is parsed again with Gson into
                                    // OrderDetail; data.orderDetailDtos becomes infoList and is
                                    // pushed to the adapter.
                                    OrderDetail orderDetail = GsonUtil.fromJson(response, OrderDetail.class);
                                    List<OrderDetail.DataBean.OrderDetailDtosBean> orderDetailDtos = orderDetail.getData().getOrderDetailDtos();
                                    infoList = orderDetailDtos;
                                    smartOrderAdp.setmDatas(infoList);

                                    OrderDetail.DataBean dataBean = orderDetail.getData();
                                    // The address row hides only when both address and addressee
                                    // are empty; if just the address is empty, the row shows and
                                    // the address reads 无.
                                    if (TextUtils.isEmpty(dataBean.getAddresseeAddress())&&TextUtils.isEmpty(dataBean.getAddressee())){
                                        linAdress.setVisibility(View.GONE);
                                    }else {
                                        linAdress.setVisibility(View.VISIBLE);
                                    }
                                    if (!TextUtils.isEmpty(dataBean.getAddresseeAddress())){
                                        tvAdress.setText(""+dataBean.getAddresseeAddress());
                                    }else {
                                        tvAdress.setText("无");
                                    }
                                    if (dataBean!=null){
                                        tvCompany.setText(""+dataBean.getLogisticsNompany());
                                        tvWuliunumber.setText(""+dataBean.getTransportNumber());
                                        // Kept as well as shown, so the copy button can reach it
                                        // later.
                                        transportNumber = ""+dataBean.getTransportNumber();
                                        tvCancleTime.setText(""+dataBean.getCancelTime());
                                    }
                                    tvUsename.setText(""+dataBean.getAddressee());
                                    tvPhone.setText(""+dataBean.getAddresseePhone());
                                    tvOrdernumber.setText(""+dataBean.getOrderNo());
                                    tvTime.setText(""+dataBean.getOrderTime());
                                    // The state text comes from the Intent, not from the response.
                                    tvDuiState.setText(""+orderStateDesc);
                                    // Prices show as whole numbers because the int cast truncates:
                                    // a total of 12.9 shows as 12.
                                    tvShopjifen.setText(""+(int)(dataBean.getTotalPrice()*1.0));
                                    // The actual price arrives as a string; empty or null gives 0,
                                    // and "12.9" shows as 12 after the cast below.
                                    double actualPrice = !TextUtils.isEmpty(dataBean.getActualPrice())?Double.valueOf(dataBean.getActualPrice()):0.00;
                                    tvJifenReact.setText(""+(int)(actualPrice*1.0));

                                }


                            } else {
                                Toast.makeText(OrderListDetailActivity.this, "" + object.getString("msg"), Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                            // Only the detail request toasts on unreadable JSON; network errors
                            // below just hide the dialog.
                            Toast.makeText(OrderListDetailActivity.this, "获取订单详情失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();

                    }
                }, new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> response) {
                        UIHelper.hideDialogForLoading();

                    }
                });
    }
}
