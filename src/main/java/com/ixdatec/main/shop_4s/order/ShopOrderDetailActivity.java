/*
 * Shows the detail screen of one shop service order and lets the user pay, cancel, pick a coupon
 * or open a related screen. onCreate reads the order id and status text from the intent, chooses
 * the request type, builds the list adapter and then calls getDataInfo. The response handler
 * stores the parsed detail and the two header prices in fields. It then fills the text views,
 * hands the order lines to the adapter and sets which buttons show. The adapter callback reads
 * those same fields, so it depends on the load having finished. Cancelling goes through a confirm
 * dialog before its request is sent, and the coupon picker reports back through onActivityResult.
 */
package com.ixdatec.main.shop_4s.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.common.Zheng_Duan_Activity;
import com.ixdatec.entity.ShopOrderDetail;
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.shop_4s.list.cart.LifeQuanActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderDetailActivity extends AppCompatActivity {
    @BindView(R.id.desc_backimage)
    ImageView descBackimage;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.srv_order_id)
    TextView srvOrderId;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_name)
    TextView orderName;
    @BindView(R.id.cash_pay)
    TextView cashPay;
    @BindView(R.id.r_cash)
    RelativeLayout rCash;
    @BindView(R.id.all_pay)
    TextView allPay;
    @BindView(R.id.r_money)
    RelativeLayout rMoney;
    @BindView(R.id.youhuijuan_pay)
    TextView youhuijuanPay;
    @BindView(R.id.r_youhuijuan)
    RelativeLayout rYouhuijuan;
    @BindView(R.id.real_pay)
    TextView realPay;
    @BindView(R.id.r_shijizhifu)
    RelativeLayout rShijizhifu;
    @BindView(R.id.ll_banpen)
    LinearLayout llBanpen;
    @BindView(R.id.zhifu_quxiao)
    Button zhifuQuxiao;
    @BindView(R.id.zhifu_jixu)
    Button zhifuJixu;
    @BindView(R.id.ll_zhifu_bts)
    LinearLayout llZhifuBts;
    @BindView(R.id.recycle_detail)
    MyRecycleview recycleDetail;
    @BindView(R.id.tv_zhifutype)
    TextView tvZhifutype;
    @BindView(R.id.l)
    LinearLayout l;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.lin_yu_yue)
    LinearLayout linYuYue;
    @BindView(R.id.linearLayout_yhq)
    LinearLayout linearLayoutYhq;
    @BindView(R.id.tv_xhyhq)
    TextView tvXhyhq;
    @BindView(R.id.tv_zzs)
    TextView tvZzs;
    /**
     * Order id from the intent; it is sent with the detail request, the cancel request, the
     * checkout screen and Zheng_Duan_Activity.
     */
    protected String srv_order_id;
    private String order_msg = "";
    /**
     * Header prices for list rows 0 and 1. They stay empty until a detail loads, so a row bound
     * earlier shows only "￥".
     */
    private String mainPrice = "";
    private String additonPrice = "";
    /**
     * Stays null until a response with success true and non-null data arrives. The continue-pay
     * click checks it before reading the amount.
     */
    private ShopOrderDetail shopOrderDetail;
    /**
     * Query parameter of the detail request: "4s-pay-order" when the status text is 待支付, otherwise
     * "4s-order".
     */
    private String type = "";
    /**
     * A successful load replaces this reference with the parsed list, and the adapter is handed
     * the new list through setData.
     */
    private List<ShopOrderDetail.DataBean.OrderDetailBean> orderDetailBeanList = new ArrayList<>();
    private boolean hasPing = false;
    private String pinglunStr = "";
    /**
     * Result code from the detail. A value of 200 shows the continue-pay button and 0 shows the
     * cancel button, whatever the status text says.
     */
    private int orderResult = 0;
    /**
     * Spec ids of the loaded order lines, passed to the coupon picker as a string list.
     */
    private ArrayList<String> goodsSpecIds = new ArrayList<>();
    /**
     * Request code for the coupon picker; onActivityResult only handles results that carry this
     * code.
     */
    private int requese = 10;
    private String quanId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_detail);
        ButterKnife.bind(this);
        orderDetailBeanList.clear();
        if (getIntent() != null) {
            srv_order_id = getIntent().getStringExtra("srv_order_id");
            order_msg = getIntent().getStringExtra("order_msg");
            if ("待支付".equals(order_msg)) {
                type = "4s-pay-order";
            } else {
                type = "4s-order";
            }
        }
        // Visibility is decided outside the intent check so the layout is set even when order_msg
        // keeps its default "". A missing extra gives null, which fails the equals test and
        // selects "4s-order" with the pay buttons hidden.
        if ("待支付".equals(order_msg)) {
            tvDescribe.setVisibility(View.VISIBLE);
            llZhifuBts.setVisibility(View.VISIBLE);
            type = "4s-pay-order";
        } else {
            tvDescribe.setVisibility(View.GONE);
            llZhifuBts.setVisibility(View.GONE);
            type = "4s-order";
        }
        // The adapter must exist before getDataInfo, because the response handler calls
        // commonRecyAdp.setData on it.
        initRecycleViewInfo();
        getDataInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coupon picker's request code together with result code 102 reads the returned
        // "quanId"; every other result is ignored.
        if (requese == requestCode) {
            if (resultCode == 102) {
                quanId = data.getStringExtra("quanId");
            }
        }
    }

    @OnClick({R.id.desc_backimage, R.id.zhifu_quxiao, R.id.zhifu_jixu, R.id.ll_banpen, R.id.linearLayout_yhq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.desc_backimage:
                finish();
                break;
            case R.id.zhifu_quxiao:
                cancelOrder();
                break;
            case R.id.zhifu_jixu:
                // If the pay button is tapped before a detail has loaded, the user gets a toast
                // and the fetch is retried instead of checkout opening.
                if (shopOrderDetail == null) {
                    ToastUtils.showToast(this, "订单信息加载中，请稍后");
                    getDataInfo();
                    break;
                }
                Intent intent = new Intent(this, Checkout_Activity.class);
                // The amount is the actual fare of the last successfully loaded detail.
                intent.putExtra("payAmt", shopOrderDetail.getData().getActualFare() + "");
                intent.putExtra("orderId", srv_order_id);
                // Checkout gets fixed pay-type markers together with the amount and the order id.
                intent.putExtra("payType", "life");
                intent.putExtra("order_type_topay", "ASBY");
                startActivity(intent);
                break;
            case R.id.ll_banpen:
                Intent intent1 = new Intent(this, Zheng_Duan_Activity.class);
                intent1.putExtra("order_id", srv_order_id);
                startActivity(intent1);
                break;
            case R.id.linearLayout_yhq:
                Intent i = new Intent(ShopOrderDetailActivity.this, LifeQuanActivity.class);
                Bundle bundle = new Bundle();
                // Before the first successful load this list is empty, so the picker receives no
                // spec ids.
                bundle.putStringArrayList("goodsSpecIds", goodsSpecIds);
                i.putExtras(bundle);
                startActivityForResult(i, requese);
                break;
        }
    }

    /**
     * Shows a confirm dialog. Only confirm sends a GET with payOrderId set to srv_order_id and the
     * cookie map stored under "cookie2"; cancel does nothing.
     */
    private void cancelOrder() {
        MyDiaLog mydialog = MyDiaLog.getInstens();
        mydialog.showCancelDiaLog(this, "是否确认取消订单", new SelectInterface() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                String url_cancel = "https://api.carservice.example/" + "/api/order/cancelOrder.json?payOrderId=" + srv_order_id;
                Log.i("cx", "url_calcel=" + url_cancel);
                Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "ss_cancel", url_cancel, cookie, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        Log.i("cx", "取消订单返回：" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only success == true closes the screen. A false value leaves it open
                            // with a message, and unparseable JSON is only logged.
                            if (jsonObject.getBoolean("success")) {
                                ToastUtils.showToast(ShopOrderDetailActivity.this, "取消成功");
                                finish();
                            } else {
                                ToastUtils.showToast(ShopOrderDetailActivity.this, "取消失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // A network error also closes the screen, unlike a success:false reply,
                        // which keeps it open.
                        ToastUtils.showToast(ShopOrderDetailActivity.this, "取消订单错误");
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Builds the request from srv_order_id and type, for example orderId=123&type=4s-order, and
     * sends the stored cookie map.
     */
    public void getDataInfo() {
        String inputUrl = "https://api.carservice.example/" + "/api/order/order_detail.json?orderId=" + srv_order_id + "&type=" + type;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", inputUrl, map, new VolleyRequest() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            protected void onMyResponse(String s) {
                try {
                    // The loading dialog is hidden first, so it closes even when parsing fails
                    // further down.
                    UIHelper.hideDialogForLoading();

                    System.out.println("请求的数据s：" + s);
                    JSONObject object = new JSONObject(s);
                    JSONObject object1 = null;
                    if (object.has("data"))
                        object1 = object.getJSONObject("data");
                    // A missing "success" key throws and lands in the catch block. A false value
                    // leaves the screen as it is.
                    if (object.getBoolean("success")) {
                        ShopOrderDetail shopOrderDetail = GsonUtil.fromJson(s, ShopOrderDetail.class);
                        // A response with no data returns before any field or view changes, so
                        // shopOrderDetail keeps its earlier value.
                        if (shopOrderDetail == null || shopOrderDetail.getData() == null)
                            return;
                        ShopOrderDetailActivity.this.shopOrderDetail = shopOrderDetail;
                        orderResult = shopOrderDetail.getData().getOrderResult();
                        setText(srvOrderId, shopOrderDetail.getData().getOrderId());
                        String orderTimeStamp = shopOrderDetail.getData().getOrderTime();
                        // An order time that already contains '-' is shown as it is. Any other
                        // value is parsed as an epoch number and formatted. Text that is not a
                        // number throws here, which leaves every later field unset.
                        if (!orderTimeStamp.contains("-")) {
                            orderTimeStamp = (Tools.parseDate8(Long.valueOf(Long.parseLong(orderTimeStamp))));
                        }
                        setText(orderTime, orderTimeStamp);
                        // A null store name is shown as an empty field.
                        setText(orderName, shopOrderDetail.getData().getStoreName() == null ? "" : shopOrderDetail.getData().getStoreName() + "");
                        // A null line list returns early, so the prices, totals, buttons and spec
                        // ids are not filled in.
                        orderDetailBeanList = shopOrderDetail.getData().getOrderDetail();
                        if (orderDetailBeanList == null) return;
                        // The prices are assigned before notifyDataSetChanged so rows 0 and 1 bind
                        // with them.
                        mainPrice = shopOrderDetail.getData().getMainItemPrice() + "";
                        additonPrice = shopOrderDetail.getData().getAdditionalItemPrice() + "";
                        commonRecyAdp.setData(orderDetailBeanList);
                        commonRecyAdp.notifyDataSetChanged();
                        setText(allPay, shopOrderDetail.getData().getOrderAmt() + "");
                        setText(youhuijuanPay, "￥" + shopOrderDetail.getData().getCouponFare());
                        setText(realPay, "￥" + shopOrderDetail.getData().getActualFare());
                        setText(tvZhifutype, shopOrderDetail.getData().getOrderStatus() + "");
                        String ordertate = shopOrderDetail.getData().getOrderStatus() + "";

                        // The status text picks the panels. 待支付 shows the pay buttons and coupon
                        // row and hides ll_banpen. 已完成 hides the payment controls and shows
                        // ll_banpen. Any other status hides the pay buttons, the coupon row and l,
                        // and leaves llBanpen and llZhifuBts as they were.
                        if ("待支付".equals(ordertate)) {
                            zhifuJixu.setVisibility(View.VISIBLE);
                            zhifuQuxiao.setVisibility(View.VISIBLE);
                            llZhifuBts.setVisibility(View.VISIBLE);
                            linearLayoutYhq.setVisibility(View.VISIBLE);
                            llBanpen.setVisibility(View.GONE);
                            l.setVisibility(View.VISIBLE);
                        } else if ("已完成".equals(ordertate)) {
                            zhifuJixu.setVisibility(View.GONE);
                            zhifuQuxiao.setVisibility(View.GONE);
                            llZhifuBts.setVisibility(View.GONE);
                            linearLayoutYhq.setVisibility(View.GONE);
                            llBanpen.setVisibility(View.VISIBLE);
                            l.setVisibility(View.VISIBLE);
                        } else {
                            linearLayoutYhq.setVisibility(View.GONE);
                            zhifuJixu.setVisibility(View.GONE);
                            zhifuQuxiao.setVisibility(View.GONE);
                            l.setVisibility(View.GONE);
                        }

                        //设置支付按钮的显示状态
                        if (200 == orderResult) {
                            zhifuJixu.setVisibility(View.VISIBLE);
                        } else {
                            zhifuJixu.setVisibility(View.GONE);
                        }

                        if (orderResult == 0) {
                            zhifuQuxiao.setVisibility(View.VISIBLE);
                        } else {
                            zhifuQuxiao.setVisibility(View.GONE);
                        }

                        // Each successful load adds one string per order line to the ids the
                        // coupon picker receives.
                        for (ShopOrderDetail.DataBean.OrderDetailBean bean : orderDetailBeanList) {
                            goodsSpecIds.add(bean.getGoodsSpecId() + "");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // On a network failure the user gets a toast, and the screen stays open with
                // whatever it showed before.
                UIHelper.hideDialogForLoading();
                ToastUtils.showToast(ShopOrderDetailActivity.this, "获取订单详情失败");
            }
        });
    }

    private CommonRecyAdp commonRecyAdp;

    /**
     * Each row goes through one shared callback that picks its layout by position. Row 0 carries
     * the service header with the booking time and main price, row 1 the additional-service header
     * and price, and later rows only the item. With three lines, only row 2 hides every header
     * view.
     */
    private void initRecycleViewInfo() {
        commonRecyAdp = new CommonRecyAdp(this, R.layout.item_shoporder_detail, orderDetailBeanList);
        recycleDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleDetail.setAdapter(commonRecyAdp);

        commonRecyAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T item, int position) {
                if (position == 0) {
                    holder.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                    holder.getView(R.id.view_line1).setVisibility(View.VISIBLE);
                    holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_title).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_yuyue_time).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_title, "服务项", new CommonViewHolder.OnClickListener() {
                        @Override
                        public void onClickListner(View view) {

                        }
                    });
                    // The booking time is written only after a detail has loaded and its formatted
                    // value is not empty. Otherwise the view keeps its layout text.
                    if (null != shopOrderDetail && null != shopOrderDetail.getData() && !TextUtils.isEmpty(Tools.parseDate9(shopOrderDetail.getData().getBookTime()))) {
                        holder.setText(R.id.tv_yuyue_time, (Tools.parseDate9(Long.valueOf(shopOrderDetail.getData().getBookTime()))) + "", new CommonViewHolder.OnClickListener() {
                            @Override
                            public void onClickListner(View view) {

                            }
                        });
                    }

                    holder.setText(R.id.tv_service_price, "￥" + mainPrice, new CommonViewHolder.OnClickListener() {
                        @Override
                        public void onClickListner(View view) {

                        }
                    });

                } else if (position == 1) {
                    // Row 1 keeps the divider and title but hides the booking-time block and the
                    // first divider that row 0 shows.
                    holder.getView(R.id.ll_time).setVisibility(View.GONE);
                    holder.getView(R.id.view_line1).setVisibility(View.GONE);
                    holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_desc).setVisibility(View.GONE);
                    holder.getView(R.id.ll_title).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_title, "附加服务项", new CommonViewHolder.OnClickListener() {
                        @Override
                        public void onClickListner(View view) {

                        }
                    });
                    holder.setText(R.id.tv_service_price, "￥" + additonPrice, new CommonViewHolder.OnClickListener() {
                        @Override
                        public void onClickListner(View view) {

                        }
                    });
                } else {
                    // Later rows hide every header view, because a recycled holder may still show
                    // the header state of row 0 or 1.
                    holder.getView(R.id.view_line1).setVisibility(View.GONE);
                    holder.getView(R.id.ll_time).setVisibility(View.GONE);
                    holder.getView(R.id.view_line).setVisibility(View.GONE);
                    holder.getView(R.id.ll_title).setVisibility(View.GONE);
                    holder.getView(R.id.tv_desc).setVisibility(View.GONE);
                }
                // The adapter callback is generic, so each item is cast to the order-line bean
                // this list always holds.
                ShopOrderDetail.DataBean.OrderDetailBean bean = (ShopOrderDetail.DataBean.OrderDetailBean) item;
                holder.setText(R.id.tv_name, bean.getGoodsName() + "", new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {

                    }
                });
                // This runs after the position branch, so the spec text decides tv_desc for every
                // row: an empty spec hides it even on row 0.
                holder.getView(R.id.tv_desc).setVisibility(TextUtils.isEmpty(bean.getGoodsSpecs()) ? View.GONE : View.VISIBLE);
                holder.setText(R.id.tv_desc, bean.getGoodsSpecs() + "", new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {

                    }
                });
                holder.setText(R.id.tv_price, "￥" + bean.getOriginalAmount(), new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {

                    }
                });
                holder.setText(R.id.tv_number, "X" + bean.getCount(), new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {

                    }
                });
                String avatar = bean.getGoodsImg();
                // An empty image path hides the image view, so a recycled row does not show the
                // previous item's picture.
                if (TextUtils.isEmpty(avatar)) {
                    holder.getView(R.id.iv_snapProductName).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_snapProductName).setVisibility(View.VISIBLE);

                    // relative image paths are resolved against the API host
                    if (!TextUtils.isEmpty(avatar) && !avatar.contains("http")) {
                        avatar = "http://api.carservice.example/" + avatar;
                    }

                    holder.setImage(R.id.iv_snapProductName, avatar, new CommonViewHolder.OnClickListener() {
                        @Override
                        public void onClickListner(View view) {

                        }
                    });
                }
            }

        });


    }


    /**
     * Null or empty text clears the view rather than leaving old content. A failing setText is
     * also cleared to "" and logged, so a bad value never leaves a stale label.
     */
    protected void setText(TextView textView, String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            } else {
                textView.setText("");
            }
        } catch (Exception e) {
            textView.setText("");
            e.printStackTrace();
        }
    }

}
