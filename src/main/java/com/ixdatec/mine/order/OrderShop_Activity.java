/*
 * Shows one service order's detail and, for an order waiting for payment, lets the user cancel it.
 * initView reads the payment status and order id from the intent, binds the header and total
 * views, and shows the cancel button only for the pending status before calling initData. initData
 * fetches the order detail with the saved cookie and hands the raw reply to the handler as message
 * 0. The handler parses it into the header, the four amount rows and one inflated row per item.
 * onClick closes the screen or sends the cancel request, closing the screen when the cancel
 * succeeds.
 */
package com.ixdatec.mine.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderShop_Activity extends AppCompatActivity implements View.OnClickListener {


    private ImageView desc_backimage;
    private TextView order_name,order_time,tv_order_id,all_pay,youhuijuan_pay,jifen_pay,real_pay;

    private LinearLayout ll_detailorder,ll_zhifu_bts;
    private Button zhifu_quxiao;
    /**
     * Order id taken from the intent in initView and reused by both the detail request and the
     * cancel request.
     */
    private String srv_order_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordershop);
        initView();
    }
    private void initView(){
        // The intent must carry zhifu_type, because equals is called on it below without a null
        // check.
        String zhifu_type=getIntent().getStringExtra("zhifu_type");
        srv_order_id=getIntent().getStringExtra("srv_order_id");
        desc_backimage=(ImageView)findViewById(R.id.desc_backimage);
        desc_backimage.setOnClickListener(this);
        View head=(View)findViewById(R.id.head);
        TextView tv_zhifutype=(TextView)head.findViewById(R.id.tv_zhifutype);
        tv_order_id=(TextView)head.findViewById(R.id.tv_order_id);
        order_time=(TextView)head.findViewById(R.id.order_time);
        order_name=(TextView)head.findViewById(R.id.order_name);

        tv_zhifutype.setText(""+zhifu_type);
        all_pay=(TextView)findViewById(R.id.all_pay);
        youhuijuan_pay=(TextView)findViewById(R.id.youhuijuan_pay);
        jifen_pay=(TextView)findViewById(R.id.jifen_pay);
        real_pay=(TextView)findViewById(R.id.real_pay);
        ll_detailorder=(LinearLayout)findViewById(R.id.ll_detailorder);

        ll_zhifu_bts=(LinearLayout)findViewById(R.id.ll_zhifu_bts);
        zhifu_quxiao=(Button)findViewById(R.id.zhifu_quxiao);
        // The cancel button row is wired only for the pending-payment status; for any other status
        // no click listener is set on the button.
        if(zhifu_type.equals("待支付")){
            ll_zhifu_bts.setVisibility(View.VISIBLE);
            zhifu_quxiao.setOnClickListener(this);
        }
        initData();

    }
    private void initData(){
        // The loading dialog opened here is closed in both the reply and the error callback.
        UIHelper.showDialogForLoading(this,"",true);
//        服务订单详情
        String url="https://api.carservice.example//api/service_order_detail.json?srv_order_id="+srv_order_id;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                // The reply is passed through the handler so that parsing and view updates happen
                // in handleMessage rather than in the request callback.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = response;
                handler.sendMessage(msg);
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                // On a network error the dialog is closed and an error dialog is shown, and
                // nothing is sent to the handler.
                MyDiaLog.getInstens().showErrorDiaLog(OrderShop_Activity.this,"网络错误");
            }
        });


    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is where the fields are initialized.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled here; the JSONException catch logs the error and leaves
            // the views as they are.
            if(msg.what == 0){
                try {
                    JSONObject jsonObject=new JSONObject(msg.obj.toString());
                    boolean success=jsonObject.getBoolean("success");
                    if(success){
                        JSONObject data=jsonObject.getJSONObject("data");
                        tv_order_id.setText(data.getString("srv_order_id"));//订单号
                        try{
                            // If parseDate3 throws any exception, the raw order_time string is
                            // shown instead.
                            order_time.setText(Tools.parseDate3(data.getString("order_time")));
                        }catch (Exception e){
                            order_time.setText(data.getString("order_time"));
                        }//支付时间
                        order_name.setText(data.getString("store_name"));//商户名





                        // Each amount is read as a string and passed through Double.parseDouble,
                        // so a non-numeric value throws NumberFormatException, which the
                        // JSONException catch does not handle.
                        all_pay.setText("¥"+Tools.MoneyWith2point(Double.parseDouble(data.getString("order_amt"))));//全部金额
                        youhuijuan_pay.setText("¥"+Tools.MoneyWith2point(Double.parseDouble(data.getString("coupon_cost"))));//优惠共计
                        jifen_pay.setText("¥"+Tools.MoneyWith2point(Double.parseDouble(data.getString("point_cost"))));//积分
                        real_pay.setText("¥"+Tools.MoneyWith2point(Double.parseDouble(data.getString("pay_amt"))));//实付款

                        // A missing orderDetail or items entry throws JSONException, which skips
                        // the item rows after the header and totals are already set.
                        JSONArray items=data.getJSONObject("orderDetail").getJSONArray("items");
                        if(items!=null&&items.length()>0){
                            for(int i=0;i<items.length();i++){
                                JSONObject itemdata=items.getJSONObject(i);
                                // One row is inflated per item and filled with its name, unit
                                // price, quantity and line total.
                                View item=LayoutInflater.from(OrderShop_Activity.this).inflate(R.layout.layout_shoporder_item,null);
                                ((TextView)item.findViewById(R.id.snapProductName)).setText(itemdata.getString("goodsName"));
                                ((TextView)item.findViewById(R.id.productAmt)).setText("¥"+Tools.MoneyWith2point(Double.parseDouble(itemdata.getString("goodsPrice"))));
                                ((TextView)item.findViewById(R.id.quantity)).setText("x"+itemdata.getString("quantity"));
                                ((TextView)item.findViewById(R.id.snapNewPrice)).setText("¥"+Tools.MoneyWith2point(Double.parseDouble(itemdata.getString("goodsPrice"))
                                *Double.parseDouble(itemdata.getString("quantity"))));
                                // Rows are appended to what is already in ll_detailorder, so
                                // handling a second reply would add a second set of rows.
                                ll_detailorder.addView(item);
                            }
                        }
                    }else{
                        // When success is false, the server's msg is shown in a long toast.
                        Toast.makeText(OrderShop_Activity.this,""+jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.desc_backimage:
                finish();
                break;
            case R.id.zhifu_quxiao:
                // The cancel request sends the order id as orderId.
                String url="https://api.carservice.example//api/cancel.json?orderId="+srv_order_id;
                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_cancel", url, map, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // msg is read before success is checked; a reply without msg gives
                            // an empty string.
                            String msg=jsonObject.optString("msg");

                            // A successful cancel shows a toast and closes the screen; otherwise
                            // the toast shows the server's msg.
                            if (jsonObject.getBoolean("success")) {
                                ToastUtils.showToast(OrderShop_Activity.this, "取消成功");
                                finish();
                            } else {
                                ToastUtils.showToast(OrderShop_Activity.this, ""+msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        ToastUtils.showToast(OrderShop_Activity.this, "取消订单错误");

                    }
                });
                break;

        }
    }
}
