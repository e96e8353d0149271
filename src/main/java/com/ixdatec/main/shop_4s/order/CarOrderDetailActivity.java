/*
 * Shows one car-shop order's details and lets the user pay, cancel or confirm receipt from that
 * screen. onCreate reads the order id and status text from the launching intent, chooses a query
 * type from that text, starts the detail request and builds the outer list. When the response
 * arrives, it fills the address, the amounts and the list of fare groups, each of which gets its
 * own nested goods list. Its status label and the visibility of the payment and receipt areas come
 * from the fare and logistics states. The cancel and receipt calls finish the screen on success,
 * and the continue-payment button hands the stored amount to checkout.
 */
package com.ixdatec.main.shop_4s.order;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.entity.CarOrderDetail;
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDateUtil;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarOrderDetailActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_usename)
    TextView tvUsename;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_call_phone)
    TextView tvCallPhone;
    @BindView(R.id.recycle_goods)
    RecyclerView recycleGoods;
    @BindView(R.id.all_pay)
    TextView allPay;
    @BindView(R.id.zhifu_quxiao)
    Button zhifuQuxiao;
    @BindView(R.id.zhifu_jixu)
    Button zhifuJixu;
    @BindView(R.id.l)
    LinearLayout l;
    @BindView(R.id.r_money)
    RelativeLayout rMoney;
    @BindView(R.id.rl_chaojidikou)
    RelativeLayout rlChaojidikou;
    @BindView(R.id.tv_chaojidikou)
    TextView tvChaojidikou;
    @BindView(R.id.r_youhuijuan)
    RelativeLayout rYouhuijuan;
    @BindView(R.id.youhuijuan_pay)
    TextView youhuijuanPay;
    @BindView(R.id.r_shijizhifu)
    RelativeLayout rShijizhifu;
    @BindView(R.id.real_pay)
    TextView realPay;
    @BindView(R.id.r_cash)
    RelativeLayout rCash;
    @BindView(R.id.cash_pay)
    TextView cashPay;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_baoxian)
    RelativeLayout llBaoxian;
    @BindView(R.id.baoxian_pay)
    TextView baoxianPay;
    @BindView(R.id.ll_huo_wu)
    LinearLayout llHuoWu;
    @BindView(R.id.tv_get_time)
    TextView tvGetTime;
    @BindView(R.id.btn_shouhuo)
    Button btnShouhuo;
    @BindView(R.id.tv_zhifutype)
    TextView tvZhifutype;
    @BindView(R.id.ll_zhifu_bts)
    LinearLayout llZhifuBts;
    /**
     * Adapter for the outer list of fare groups. It is created in initRecycle and later given the
     * server list in getDataInfo.
     */
    private CommonRecyAdp adp;
    /**
     * Replaced each time a fare row is bound, so it only holds the child adapter of the row bound
     * most recently.
     */
    private CommonRecyAdp myAdp;
    /**
     * Order id from the intent. It is sent as orderId in the detail and receipt calls and as
     * payOrderId in the cancel call.
     */
    protected String srv_order_id;
    protected String zhifu_type;
    /**
     * Actual fare kept as text for checkout. It stays empty until a detail response succeeds, so
     * tapping continue earlier sends an empty amount.
     */
    private String orderAmt="";
    /**
     * Query type sent with the detail request. It is set once in onCreate from the status text
     * passed in.
     */
    private String type="";
    private String mainPrice="";
    private String additonPrice="";
    private String order_msg="";
    CarOrderDetail.DataBean.AddressBean addressBean = null;
    /**
     * Starts empty so the adapter built in initRecycle has a list before any data arrives.
     * getDataInfo replaces it with the server list.
     */
    private List<CarOrderDetail.DataBean.OrderFareListBean> orderFareListBeanList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_order_detail);
        ButterKnife.bind(this);
        // All three extras may be null. setText then shows an empty label, and the type falls to
        // the general branch.
        if(getIntent()!=null){
            srv_order_id = getIntent().getStringExtra("srv_order_id");
            zhifu_type = getIntent().getStringExtra("zhifu_type");
            order_msg = getIntent().getStringExtra("order_msg");

            setText(tvZhifutype,order_msg);

            // Only the exact pending-payment label selects the payment query type. Any other text,
            // including null, selects the general order type. For example, opening a shipped order
            // sends type=4s-order.
            if("待支付".equals(order_msg)){
                type="4s-pay-order";
            }else{
                type="4s-order";
            }
        }
        // The request is asynchronous, and Volley delivers its callback on the main thread after
        // onCreate returns. So adp, created on the next line, exists by the time the response sets
        // its data.
        getDataInfo();
        initRecycle();
    }

    /**
     * Builds the vertical outer list and its row binder. Each row shows one fare group's id, time,
     * status and shipping info, then hands the group's goods to initChildRecycle.
     */
    public void initRecycle() {
        recycleGoods.setLayoutManager(new LinearLayoutManager(CarOrderDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        adp = new CommonRecyAdp(CarOrderDetailActivity.this, R.layout.item_car_detail, orderFareListBeanList);
        recycleGoods.setAdapter(adp);
        adp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T t, int pos) {
                CarOrderDetail.DataBean.OrderFareListBean bean = (CarOrderDetail.DataBean.OrderFareListBean) t;
                holder.setText(R.id.tv_ordernumber,""+bean.getOrderId());
                holder.setText(R.id.tv_order_time,""+bean.getOrderTime());

                int fareState = bean.getFareState();
                int logisticsState = bean.getLogisticsState();
                // A row's status comes from its own fareState, plus its logisticsState when
                // fareState is 2. Values outside these cases leave whatever text the recycled row
                // already had.
                if(fareState==1){
                    holder.setText(R.id.tv_order_status,"待支付");
                }else if(fareState==2){
                    if(logisticsState==1){
                        holder.setText(R.id.tv_order_status,"待发货");
                    }else if(logisticsState==2){
                        holder.setText(R.id.tv_order_status,"待收货");
                    }else if(logisticsState==3){
                        holder.setText(R.id.tv_order_status,"已收货");
                    }
                }else if(fareState==3){
                    holder.setText(R.id.tv_order_status,"已取消");
                }else if(fareState==4){
                    holder.setText(R.id.tv_order_status,"已完成");
                }else if(fareState==5){
                    holder.setText(R.id.tv_order_status,"已完成");
                }

                // Shipping company and tracking number appear only once goods are in transit or
                // received (logistics 2 or 3). Even then they are hidden while the group is still
                // unpaid (fareState 1).
                if(logisticsState==2 || logisticsState==3){
                    holder.setText(R.id.tv_peisong,bean.getLogisticsCompany()+","+bean.getLogisticsNo());
                    holder.getView(R.id.tv_peisong).setVisibility(View.VISIBLE);
                    if(fareState==1){
                        holder.getView(R.id.tv_peisong).setVisibility(View.GONE);
                    }
                }else{
                    holder.getView(R.id.tv_peisong).setVisibility(View.GONE);
                }


                // Each fare row holds a nested list, which is rebuilt with a fresh layout manager
                // and adapter every time the row is bound.
                MyRecycleview child = (MyRecycleview) holder.getView(R.id.recycle_goods_child);
                initChildRecycle(child,bean.getOrderDetails());
            }
        });


    }


    /**
     * Binds one fare group's goods into a nested vertical list. Each item shows an image, name,
     * count, specs and a price.
     */
    public void initChildRecycle(MyRecycleview child, final List<CarOrderDetail.DataBean.OrderFareListBean.OrderDetailsBean> beans){
        child.setLayoutManager(new LinearLayoutManager(CarOrderDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        myAdp = new CommonRecyAdp(CarOrderDetailActivity.this, R.layout.item_car_childdetail, beans);
      child.setAdapter(myAdp);
        myAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T t, int pos) {
                CarOrderDetail.DataBean.OrderFareListBean.OrderDetailsBean bean=( CarOrderDetail.DataBean.OrderFareListBean.OrderDetailsBean)t;
                String goodsImg = bean.getGoodsImg();
                // Image paths without "http" are treated as relative and get the API host
                // prepended. For example, "goods/a.png" becomes host plus "goods/a.png". Empty
                // paths are passed through unchanged.
                if(!TextUtils.isEmpty(goodsImg) && !goodsImg.contains("http")){
                    goodsImg="http://api.autoshop.example/"+goodsImg;
                }
                holder.setImage(R.id.iv_snapProductName, goodsImg, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View v) {
                    }
                });

                holder.setText(R.id.tv_goodname,""+bean.getGoodsName());
                // The count is shown with an "X" prefix. A count of 2 displays as "X2".
                holder.setText(R.id.tv_number,"X"+bean.getCount());
                holder.setText(R.id.tv_spesc,""+bean.getGoodsSpecs());
                holder.setText(R.id.tv_price,"￥"+bean.getActualAmount());
                // Both price fields show the actual amount, and the second is drawn with a
                // strike-through by the next statement.
                holder.setText(R.id.tv_old_price,"￥"+bean.getActualAmount());

                ((TextView)holder.getView(R.id.tv_old_price)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            }
        });
    }


    /**
     * Loads the order detail with the stored login cookie. It fills the address and amounts, swaps
     * the outer list's data and sets the header status and action areas.
     */
    public void getDataInfo() {
        String s = "https://api.autoshop.example//api/order/order_detail.json?orderId=" + srv_order_id+"&type="+type;
        // The saved cookie JSON is turned into request headers. Here the default is "{}", while
        // the cancel and receipt calls default to null.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", s, map, new VolleyRequest() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            protected void onMyResponse(String s) {
                try {
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据s：" + s);
                    JSONObject object = new JSONObject(s);
                    if (object.has("data")) {
                        object.getJSONObject("data");
                    }
                    // Only a response whose success flag is true updates the screen. A false flag
                    // leaves every field as it was, and a missing flag throws into the catch
                    // below.
                    if (object.getBoolean("success")) {
                        CarOrderDetail carOrderDetail = GsonUtil.fromJson(s, CarOrderDetail.class);

                        if (carOrderDetail!=null && carOrderDetail.getData()!=null) {
                            addressBean = carOrderDetail.getData().getAddress();
                            if(addressBean!=null){
                                setText(tvUsename,""+addressBean.getReal_name());
                                setText(tvPhone,""+addressBean.getMobile());
                                setText(tvAdress,""+addressBean.getAddress());
                            }

                            // Replaces the field reference as well as the adapter's data, so later
                            // reads of orderFareListBeanList see the server list.
                            orderFareListBeanList = carOrderDetail.getData().getOrderFareList();
                            adp.setData(orderFareListBeanList);
                            adp.notifyDataSetChanged();

                            setText(allPay,"￥"+carOrderDetail.getData().getOrderAmt());
                            setText(youhuijuanPay,"￥"+carOrderDetail.getData().getCouponFare());
                            setText(realPay,"￥"+carOrderDetail.getData().getActualFare());
                            // Stores the actual fare, not the order total, as the amount later
                            // sent to checkout.
                            orderAmt=carOrderDetail.getData().getActualFare()+"";


                            // The header status needs at least one fare group, because it reads
                            // the first group's fareState. An empty or missing list leaves the
                            // status text from onCreate in place.
                            if(carOrderDetail.getData()!=null && carOrderDetail.getData().getOrderFareList()!=null && carOrderDetail.getData().getOrderFareList().size()>0){
                                String logisticsHour = carOrderDetail.getData().getLogisticsHour();

                                if(!TextUtils.isEmpty(logisticsHour)){
                                    // logisticsHour is parsed as an integer before formatting.
                                    // Non-numeric text throws, and the catch then skips the status
                                    // and button updates that follow.
                                    String s1 = MyDateUtil.formatDateTime(Integer.valueOf(logisticsHour));
                                    setText(tvGetTime,"还剩"+s1+"自动确认");
                                }

                                int fareState = carOrderDetail.getData().getOrderFareList().get(0).getFareState();
                                // The header combines the first group's fare state with the
                                // order-level logistics state, while each row uses its own
                                // logistics state.
                                int logisticsState = carOrderDetail.getData().getLogisticsState();

                                // Payment buttons are shown only for unpaid orders (fareState 1).
                                // The receipt area is shown only for paid orders in transit
                                // (fareState 2, logistics 2). Every other listed case hides both.
                                if(fareState==1){
                                    setText(tvZhifutype,"待支付");
                                    llZhifuBts.setVisibility(View.VISIBLE);
                                    llHuoWu.setVisibility(View.GONE);
                                }else if(fareState==2){
                                    if(logisticsState==1){
                                        setText(tvZhifutype,"待发货");
                                        llZhifuBts.setVisibility(View.GONE);
                                        llHuoWu.setVisibility(View.GONE);
                                    }else if(logisticsState==2){
                                         llHuoWu.setVisibility(View.VISIBLE);
                                        llZhifuBts.setVisibility(View.GONE);
                                        setText(tvZhifutype,"待收货");
                                    }else if(logisticsState==3){
                                        setText(tvZhifutype,"已收货");
                                        llHuoWu.setVisibility(View.GONE);
                                        llZhifuBts.setVisibility(View.GONE);
                                    }
                                }else if(fareState==3){
                                    llHuoWu.setVisibility(View.GONE);
                                    llZhifuBts.setVisibility(View.GONE);
                                    setText(tvZhifutype,"已取消");
                                }else if(fareState==4){
                                    llHuoWu.setVisibility(View.GONE);
                                    llZhifuBts.setVisibility(View.GONE);
                                    setText(tvZhifutype,"已完成");
                                }else if(fareState==5){
                                    llHuoWu.setVisibility(View.GONE);
                                    llZhifuBts.setVisibility(View.GONE);
                                    setText(tvZhifutype,"已完成");
                                }
                            }




                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(CarOrderDetailActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Shows s on v, or an empty string when s is null or empty. This keeps a literal "null" from
     * being shown for missing extras.
     */
    protected  void setText(TextView v, String s){
        try{
            if(!TextUtils.isEmpty(s)){
                v.setText(s);
            }else{
                v.setText("");
            }
        }catch (Exception e){
            v.setText("");
            e.printStackTrace();
        }
    }

    @OnClick({R.id.backimage, R.id.zhifu_quxiao, R.id.zhifu_jixu, R.id.btn_shouhuo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.zhifu_quxiao:
                cancelOrder();
                break;
            case R.id.zhifu_jixu:
                // Continues payment in checkout with the stored actual fare, this order's id and
                // fixed pay-type markers.
                Intent intent = new Intent(CarOrderDetailActivity.this, Checkout_Activity.class);
                intent.putExtra("payAmt", orderAmt);
                intent.putExtra("orderId", srv_order_id);
                intent.putExtra("payType", "life");
                intent.putExtra("order_type_topay", "ASBY");
                startActivity(intent);
                break;
            case R.id.btn_shouhuo:
                recevierOrder();
                break;
        }
    }

    /**
     * Confirms receipt with a POST of the order id, showing a loading dialog until a reply
     * arrives. On success the screen closes. A false flag shows a failure toast, and a network
     * error shows a network toast.
     */
    public void recevierOrder() {
        UIHelper.showDialogForLoading(CarOrderDetailActivity.this, "正在加载...", true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", srv_order_id);
        Map<String, String> headerMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue,
                "xiadan",
                "https://api.autoshop.example//api/order/receiving.json",
                params,
                headerMap,
                new VolleyRequest() {

                    @Override
                    protected void onMyResponse(String s) {
                        try {
                            Log.i("rece", "确认：" + s);
                            JSONObject object = new JSONObject(s);
                            UIHelper.hideDialogForLoading();
                            // optBoolean treats a missing or non-boolean success field as false,
                            // so such replies show the failure toast instead of throwing.
                            if (object.optBoolean("success")) {
                                CarOrderDetailActivity.this.finish();
                            } else {
                                MyToast.replaceToast(CarOrderDetailActivity.this, "确认收货失败", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                        }


                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        MyToast.replaceToast(CarOrderDetailActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * 取消订单
     */
    private void cancelOrder() {

        // The request is sent only from the dialog's confirm callback. Choosing cancel does
        // nothing and keeps the order.
        MyDiaLog.getInstens().showCancelDiaLog(this, "是否确认取消订单", new SelectInterface() {
            @Override
            public void confirm() {
                String url_calcel = "https://api.autoshop.example//api/order/cancelOrder.json?payOrderId=" + srv_order_id;
                Log.i("cx", "url_calcel=" + url_calcel);
                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "ss_cancel", url_calcel, map, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String s) {
                        Log.i("cx", "取消订单返回：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getBoolean throws when success is missing, and that is only logged.
                            // A false flag also does nothing, so the screen stays open with no
                            // message in both cases.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                ToastUtils.showToast(CarOrderDetailActivity.this, "取消成功");
                                CarOrderDetailActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        ToastUtils.showToast(CarOrderDetailActivity.this, "取消订单错误");
                        CarOrderDetailActivity.this.finish();
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
    }
}
