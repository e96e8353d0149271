/*
 * Turns a list of order entries into ListView rows. Each row shows the order time, an optional
 * status label, an item count, a total, and a nested RecyclerView of the order's line items.
 * getView reads each order's sub-state string to pick the label text and to decide whether the pay
 * bar and the confirm-receipt bar show. Pay opens SmartOrderActivity. Cancel and confirm each pass
 * through a MyDiaLog confirmation to cancleOrder or finishOrder. Those methods POST through
 * VolleyHelper and, when the response reports success, call the OnRefreshOrder listener with the
 * current type so the owner can reload the list.
 */
package com.ixdatec.smartliving.orderlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.SmartOrderActivity;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.entity.OrderListBean;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdp extends BaseAdapter {

    /**
     * Rows come straight from this list, so getCount and getView both index into it; a null list
     * would fail in getCount.
     */
    private List<OrderListBean.DataBean> agreeEntityList;
    private Context context;
    private CommonRecyAdp adp;
    /**
     * When true, each row shows its status label; the two-argument constructor leaves it false,
     * which hides the label.
     */
    private Boolean isAll=false;
    /**
     * Opaque string echoed back to the refresh listener after a successful cancel or confirm;
     * defaults to "0" until setType changes it.
     */
    private String type="0";

    public OrderListAdp(Context context, List<OrderListBean.DataBean> agreeEntityList) {
        this.context = context;
        this.agreeEntityList = agreeEntityList;
    }
    public OrderListAdp(Context context, List<OrderListBean.DataBean> agreeEntityList,Boolean isAll) {
        this.context = context;
        this.agreeEntityList = agreeEntityList;
        this.isAll=isAll;
    }


    public String getType() {
        return type;
    }

    public interface  OnRefreshOrder{
        /**
         * Called with the adapter's type after the server accepts a cancel or a confirm-receipt
         * request.
         */
        void refreshOrdderList(String type);
    }

    private OnRefreshOrder refreshOrder;

    public OnRefreshOrder getRefreshOrder() {
        return refreshOrder;
    }

    public void setRefreshOrder(OnRefreshOrder refreshOrder) {
        this.refreshOrder = refreshOrder;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return agreeEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return agreeEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id changes when the list is replaced.
        return position;
    }

    /**
     * Caches the row's views in the convertView tag so recycled rows skip the lookups.
     */
    static

    class ViewHolder {
        @BindView(R.id.tv_buy_time)
        TextView tvBuyTime;
        @BindView(R.id.tv_pay_state)
        TextView tvPayState;
        @BindView(R.id.recycle)
        MyRecycleview recycle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_sure)
        TextView tvSure;
        @BindView(R.id.lin_sure)
        LinearLayout linSure;
        @BindView(R.id.tv_cancle)
        TextView tvCancle;
        @BindView(R.id.tv_pay)
        TextView tvPay;
        @BindView(R.id.lin_pay)
        LinearLayout linPay;

        ViewHolder(View view) {
            // Fills the annotated fields through the generated ViewBinding class; the row layout
            // must contain every bound id.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated without a parent, so the layout's root params are not applied
        // against the ListView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_orderlisttem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderListBean.DataBean bean = agreeEntityList.get(position);
        final String orderUuid = bean.getUuid();
        final String orderNo = bean.getOrderNo();
        // Sub-states and the limit state are compared as strings, so the ints become strings by
        // concatenation first.
        final String orderLimit = bean.getOrderLimitState() + "";
        String orderSubState = bean.getOrderSubState() + "";
        // Sub-state 500 shows the cancel time in place of the order time; 501 also gets the
        // cancelled label below but still shows the order time.
        if ("500".equals(orderSubState)) {
            holder.tvBuyTime.setText(bean.getCancelTime() + "");
        } else {
            holder.tvBuyTime.setText(bean.getOrderTime() + "");
        }
        if(isAll){
            holder.tvPayState.setVisibility(View.VISIBLE);
        }else{
            holder.tvPayState.setVisibility(View.GONE);
        }
        double money = 0;
        int number = 0;
        // Totals quantity and quantity × unit price over the line items; for example 2 at 9.5 and
        // 1 at 3 gives "共3件商品:" and a money total of 22.
        for (OrderListBean.DataBean.OrderDetailDtosBean bean1 : bean.getOrderDetailDtos()) {
            number = number + bean1.getPurchaseQuantity();
            money = money + (bean1.getPurchaseQuantity() * bean1.getCommodityPrice());
        }
        holder.tvDesc.setText("共" + number + "件商品:");
        // The cast truncates toward zero, so a total of 22.5 is shown as 22.
        holder.tvMoney.setText((int) (money * 1) + "");
        // Stays empty for sub-states not listed below; the label text view then keeps whatever a
        // recycled row last set.
        String orderStateDesc = "";
        if ("200".equals(orderSubState)) {
            orderStateDesc = "待支付";
            holder.tvPayState.setText("待支付");
        } else if ("201".equals(orderSubState)) {
            orderStateDesc = "待发货";
            holder.tvPayState.setText("待发货");
        } else if ("300".equals(orderSubState)) {
            orderStateDesc = "待收货";
            holder.tvPayState.setText("待收货");
        } else if ("400".equals(orderSubState)) {
            orderStateDesc = "已收货";
            holder.tvPayState.setText("已收货");
        } else if ("500".equals(orderSubState) || "501".equals(orderSubState)) {
            orderStateDesc = "已取消";
            holder.tvPayState.setText("已取消");
        }
        // Only sub-state 200 shows the pay and cancel bar, and only 300 shows the confirm-receipt
        // bar; visibility is set both ways because rows are recycled.
        if ("200".equals(orderSubState)) {
            holder.linPay.setVisibility(View.VISIBLE);
        } else {
            holder.linPay.setVisibility(View.GONE);
        }
        if ("300".equals(orderSubState)) {
            holder.linSure.setVisibility(View.VISIBLE);
        } else {
            holder.linSure.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so a recycled row acts on its current order, not
        // the one it last showed.
        holder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limit state 0 opens the payment screen with the order number and uuid; any other
                // value only shows a dialog.
                if(bean.getOrderLimitState()==0){
                    Intent intent = new Intent(context, SmartOrderActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("uuid", orderUuid);
                    context.startActivity(intent);
                }else{
                    MyDiaLog.getInstens().showElevenNoUseDialog(context,"该活动已结束");
                }
            }
        });
        holder.tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDiaLog.getInstens().showCanclePayDiaLog(context, "确定取消支付?", new SelectInterface() {
                    @Override
                    public void confirm() {
                        // Cancelling from the list always sends an empty reason.
                        cancleOrder("", orderUuid);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        holder.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDiaLog.getInstens().showCanclePayDiaLog(context, "确认收货吗?", new SelectInterface() {
                    @Override
                    public void confirm() {
                        finishOrder(orderUuid);
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        });

        // Passes the label and the raw sub-state on so that tapping a line item can forward them
        // to the detail screen.
        initRecycleViewInfo(holder.recycle, bean.getOrderDetailDtos(), bean.getUuid(), bean.getOrderNo(), orderStateDesc, bean.getOrderSubState() + "", orderLimit);
        return convertView;
    }

    /**
     * 初始化订单商品列表
     */
    private void initRecycleViewInfo(RecyclerView recycleView, List<OrderListBean.DataBean.OrderDetailDtosBean> orderDetailDtos, final String orderUuid, final String orderNo, final String orderStateDesc, final String orderState, final String orderLimit) {
        // Builds a new layout manager and a new CommonRecyAdp on every bind; the adp field
        // therefore ends up holding the adapter of the last row bound.
        recycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adp = new CommonRecyAdp(MyApplication.getContext(), R.layout.item_orderlistchild, orderDetailDtos);
        recycleView.setAdapter(adp);
        adp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T t, int position) {
                // The CommonRecyAdp callback is generic, so each item is cast back to the
                // line-item type.
                final OrderListBean.DataBean.OrderDetailDtosBean bean = (OrderListBean.DataBean.OrderDetailDtosBean) t;
                holder.getView(R.id.lin_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every line item in the row opens the same order detail, keyed by the
                        // order's uuid and number rather than by the item.
                        Intent intent = new Intent(context, OrderListDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderUuid);
                        bundle.putString("orderNo", orderNo);
                        bundle.putString("orderStateDesc", orderStateDesc);

                        bundle.putString("orderState", orderState);
                        bundle.putString("orderLimit", orderLimit);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                holder.setText(R.id.tv_name, bean.getCommodityName() + "");
                holder.setText(R.id.tv_brand_name, bean.getSpecName() + "");
                // The quantity is shown with an X prefix, e.g. "X2".
                holder.setText(R.id.tv_number, "X" + bean.getPurchaseQuantity());
                String path =bean.getPictureUrl();
                // relative picture paths get the image host prepended
                if(!TextUtils.isEmpty(path)&&!path.contains("http")){
                    path= "http://api.store.example/"+path;
                }
                holder.setImage(R.id.iv_snapProductName,path, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                    }
                });
            }
        });
    }

    public void updateList(List<OrderListBean.DataBean> agreeEntityList) {
        // Keeps the caller's list object itself, so later changes to that list appear after the
        // next notifyDataSetChanged.
        this.agreeEntityList = agreeEntityList;
        notifyDataSetChanged();
    }






    private void finishOrder(String orderUuid) {
        Log.d("orderUUid",orderUuid);
        // Posts the order uuid as a form field, with headers built by SerialUtils.toMap from the
        // cookie string saved under "cookie2" in preferences.
        Map<String, String> map = new ArrayMap<>();
        map.put("orderUuid", "" + orderUuid);
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "bbb",
                "  https://lifeapi.store.example/api/finishOrder",
                map,
                headers, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String result) {
                        try {
                            // The loading dialog is hidden before parsing, so a malformed body or
                            // a missing "success" key still dismisses it through the catch.
                            UIHelper.hideDialogForLoading();
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                // A refresh runs only when a listener is set; otherwise the server
                                // change stays invisible until the list is reloaded some other
                                // way.
                                if (refreshOrder!=null) {
                                    refreshOrder.refreshOrdderList(type);
                                }
                            } else {
                                // A rejected request shows the server's "msg" value as a long
                                // toast.
                                Toast.makeText(context, "" + object.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // Network errors only hide the loading dialog; nothing is shown to the
                        // user.
                        UIHelper.hideDialogForLoading();
                    }
                }, new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> responseHeaders) {
                        // The response-cookie callback also hides the dialog; the headers it
                        // receives are not kept.
                        UIHelper.hideDialogForLoading();
                    }
                });
    }

    /**
     * Follows the same request and response path as finishOrder, with an added cancelReason field
     * sent alongside the uuid.
     */
    private void cancleOrder(String cancelReason, String orderUuid) {
        Log.d("orderUUid",orderUuid);
        Map<String, String> map = new ArrayMap<>();
        map.put("cancelReason", "" + cancelReason);
        map.put("orderUuid", "" + orderUuid);
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "bbb",
                "  https://lifeapi.store.example/api/cancelOrder",
                map,
                headers, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String result) {
                        try {
                            UIHelper.hideDialogForLoading();
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                if (refreshOrder!=null) {
                                    // A successful cancel triggers the same refresh, with the
                                    // current type, that a successful confirm does.
                                    refreshOrder.refreshOrdderList(type);
                                }
                            } else {
                                Toast.makeText(context, "" + object.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // As with finishOrder, a failed cancel request is dropped silently after
                        // the dialog closes.
                        UIHelper.hideDialogForLoading();
                    }
                }, new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> responseHeaders) {
                        UIHelper.hideDialogForLoading();
                    }
                });
    }
}
