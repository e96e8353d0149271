/*
 * Shows a paged, pull-to-refresh list of the user's orders from the order-list API with type=1,
 * and opens a detail screen chosen from each order's status, service and type when a row is
 * tapped. The view is inflated once and cached. The first fetch runs from lazyLoad once the view
 * is prepared and visible, and later resumes refetch from the first page. featch shares offset,
 * orderList, adapter and the list's isUP flag with the refresh callbacks, which reset or advance
 * offset before calling it. Each response row is parsed into an Order, and the rows either replace
 * the list or are appended to it.
 */
package com.ixdatec.mine.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Order;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.main.shop_4s.driver.DriverOrderDetailActivity;
import com.ixdatec.main.shop_4s.order.AscOrderDetailActivity;
import com.ixdatec.main.shop_4s.order.CarOrderDetailActivity;
import com.ixdatec.main.shop_4s.order.ShopOrderDetailActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.order.ToBePay.OrderDetailActivity;
import com.ixdatec.mine.order.orderdetail.OrderDetail_Shop2_Activity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.OrderAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * isVisible and the lazyLoad hook come from LazyFragment. PullToRefreshLayout calls onRefresh and
 * onLoadMore on this instance once initView registers it.
 */
public class Order1Fragment extends LazyFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private PullableListView list_order;
    private LinearLayout la_err;
    private OrderAdapter adapter;
    /**
     * Backing list for both the adapter and the row-click handler. featch swaps in a new list on a
     * fresh load, so clicks index the list most recently handed to the adapter.
     */
    private ArrayList<Order> orderList;
    /**
     * Page index sent as the offset query parameter, not a row count. It is 0 for the first page
     * and each load-more adds 1, so after two load-mores the request carries offset=2.
     */
    private int offset = 0;
    private PullToRefreshLayout pl;
    /**
     * Closes the pull indicator as successful: what 0 finishes a refresh and what 1 finishes a
     * load-more. Other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case 1:
                    pl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;

            }
        }
    };

    /**
     * Set once the view is inflated. lazyLoad and onResume both require it before fetching.
     */
    private boolean isPrepared;
    private View root1;
    /**
     * Becomes true after the first fetch is queued, which hands later reloads over to onResume.
     */
    private boolean mHasLoadedOnce = false;
    private String s1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across calls, so a recreated view hierarchy reuses the same
        // inflated layout and initView runs only once.
        if (root1 == null) {
            root1 = inflater.inflate(R.layout.order1, container, false);
            initView(root1);
            isPrepared=true;
            // isPrepared must already be true here, or lazyLoad would skip the first fetch.
            lazyLoad();
            return root1;
        }else {
            return root1;
        }

    }

    /**
     * Requests one page of orders. With upOrDown false, offset resets to 0 and the result replaces
     * the list. With true, the current offset is fetched and its rows are appended. The loading
     * dialog shown here is hidden in both the success and error callbacks.
     */
    private void featch(boolean upOrDown) {
        System.out.println("====执行了网络请求");
        UIHelper.showDialogForLoading(getActivity(), "", true);
        if (!upOrDown) {
            offset = 0;
        }
        // isUP is raised before each request. It is lowered when a page comes back short, when the
        // response reports failure, or on a parse error.
        list_order.isUP = true;
        // On the first page, a new empty list and adapter are installed before the request
        // returns, so the old rows disappear at once.
        if(offset==0){
            orderList=new ArrayList<>();
            adapter=new OrderAdapter(getActivity(),orderList);
            list_order.setAdapter(adapter);
        }
        // The offset in the URL is the value after the reset above, so a fresh load always asks
        // for page 0.
        String url = MyApplication.urlAPI + "api/myorder_listall.json?type=1&offset="+offset;
        // Cookies saved under "cookie2" are turned into a map and sent with the GET request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbc", url, map, new VolleyRequest() {

            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getBoolean("success")) {
                        JSONArray array = json.getJSONArray("list");
                        // A page with fewer than 20 rows is treated as the last one. For example,
                        // 12 rows set isUP false, while exactly 20 leave it true and allow another
                        // load-more.
                        if (array.length() >= 0 && array.length() < 20) {
                            list_order.isUP = false;
                        }
                        ArrayList<Order> temp = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            Order order = new Order();
                            // isNull is true both for a missing key and for a JSON null, so either
                            // gives an empty shop name.
                            if (array.getJSONObject(i).isNull("store_name")) {
                                order.setShopName("");
                            } else {
                                order.setShopName(array.getJSONObject(i).getString("store_name"));

                            }
                            // A missing service_type defaults to "" and a missing order_result to
                            // "0". order_amt, order_time, srv_order_id and order_status are read
                            // with getString, so a missing one throws into the JSONException
                            // handler.
                            if (array.getJSONObject(i).has("service_type")) {
                                order.setService(array.getJSONObject(i).getString("service_type"));
                            } else {
                                order.setService("");
                            }
                            if (array.getJSONObject(i).has("order_result")) {
                                order.setOrder_result(array.getJSONObject(i).getString("order_result"));
                            } else {
                                order.setOrder_result("0");
                            }
                            // An order_amt of "100" is shown as "￥100元".
                            order.setOrderPrice("￥" + array.getJSONObject(i).getString("order_amt") + "元");
                            String timeStr = array.getJSONObject(i).getString("order_time");
                            // A time containing '-' is kept as already formatted. Any other
                            // non-empty value goes through Tools.parseDate3, and an empty one
                            // becomes "".
                            if(!TextUtils.isEmpty(timeStr)){
                                if (timeStr.contains("-")) {
                                    order.setOrderDate(timeStr);
                                } else {
                                    order.setOrderDate(Tools.parseDate3(timeStr));
                                }
                            }else{
                                order.setOrderDate("");
                            }
                            order.setSrv_order_id(array.getJSONObject(i).getString("srv_order_id"));
                            order.setOrderStatus(array.getJSONObject(i).getString("order_status"));
                            order.setType(Tools.jsGetString(array.getJSONObject(i), "type"));
                            JSONObject obj = array.getJSONObject(i);
                            // Child classify names are joined with newlines and trimmed, so
                            // children "A" and "B" give "A\nB". Without children, classify_name is
                            // left unset.
                            if (obj.has("childs") && obj.getJSONArray("childs") != null && obj.getJSONArray("childs").length() > 0) {
                                JSONArray items = obj.getJSONArray("childs");
                                String s = "";
                                for (int k = 0; k < items.length(); k++) {
                                    JSONObject obj_item = items.getJSONObject(k);
                                    s += obj_item.getString("classify_name") + "\n";
                                }
                                order.setClassify_name(s.trim());
                            }

                            temp.add(order);
                        }
                        // Appending grows the shared list. A fresh load replaces it with temp, and
                        // updateList then hands the adapter whichever list orderList now refers
                        // to.
                        if (upOrDown) {
                            orderList.addAll(temp);

                        } else {
                            orderList = temp;
                        }
                        // The null branch covers an adapter not yet created. Otherwise the
                        // existing adapter is refreshed in place.
                        if (adapter == null) {
                            adapter = new OrderAdapter(getActivity(), orderList);
                            list_order.setAdapter(adapter);
                        } else {
                            adapter.updateList(orderList);
                        }


                        // The empty view appears only when the first page is empty. An empty later
                        // page just stops further load-more.
                        if (array.length() == 0 && offset == 0) {

                            LinearLayout la_empty = (LinearLayout) root1
                                    .findViewById(R.id.la_err);

                            ErrorDialog.showEmptyView0(getActivity(),
                                    la_empty, null);

                        }
                    } else {
                        // A response with success false only stops load-more; the rows already
                        // shown stay.
                        list_order.isUP = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    offset = 0;
                    list_order.isUP = false;
                    final View v = getActivity().getLayoutInflater().inflate(R.layout.checkusername, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setView(v).show();
                    TextView tv = (TextView) v.findViewById(R.id.tv);
                    TextView text = (TextView) v.findViewById(R.id.text);
                    text.setText("网络错误");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {
                UIHelper.hideDialogForLoading();
                // On a network failure, the error view offers two callbacks: a retry that restarts
                // from the first page, and a finish that only resets offset.
                ErrorDialog.showErrorView1(getActivity(), la_err,
                        new ErrorInterface() {
                            @Override
                            public void toLoadAgain() {
                                offset = 0;
                                featch(false);
                            }

                            @Override
                            public void toFinish() {
                                offset = 0;
                            }
                        });

            }
        });

    }

    /**
     * Binds the list, error area and pull layout from the cached root, then registers the refresh
     * listener and the row-click router.
     */
    private void initView(View root1) {
        list_order = (PullableListView) root1.findViewById(R.id.order_list);
        la_err = (LinearLayout) root1.findViewById(R.id.la_err);
        pl = (PullToRefreshLayout) root1
                .findViewById(R.id.pull_view);
        pl.setOnRefreshListener(this);
        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches are tested top to bottom and the first match wins. An order whose
                // service matches an earlier branch never reaches the ASBY, ASC, ASL or ASGOS type
                // checks further down.
                List<Order> orders = orderList;
                final Intent intent = new Intent();
                // These extras go on every launch that uses this intent. The order_result "4" and
                // "5" branches build a separate intent and do not carry them; for instance,
                // order_status is absent there.
                intent.putExtra("zhifu_type", "待支付");
                intent.putExtra("service_type", orders.get(position).getService());
                intent.putExtra("order_status", orders.get(position).getOrderStatus());
                intent.putExtra("order_type", "1");
                // A status "0" order with one of these three services also gets ordershow "dd".
                // The upper-cased comparison lets a lower-case "4s" suffix match too.
                if (orders.get(position).getOrderStatus().equals("0")
                        && (orders.get(position).getService().equals("到店保养") || orders.get(position).getService().toUpperCase().equals("到店保养4S") || orders.get(position).getService().equals("铳喷") )) {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());

                    intent.putExtra("ordershow", "dd");
                    startActivity(intent);
                } else if (orders.get(position).getOrderStatus().equals("0")
                        && orders.get(position).getService().equals("上门保养")) {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());

                    startActivity(intent);
                } else if (orders.get(position).getService().equals("洗车")) {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());
                    startActivity(intent);
                } else if (orders.get(position).getService().equals("上门保养")) {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());
                    startActivity(intent);
                } else if (orders.get(position).getService().equals("美容")) {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());
                    startActivity(intent);
                } else if (orders.get(position).getService().equals("配件")) {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());
                    startActivity(intent);
                } else if (orders.get(position).getOrderStatus().equals("1") && orders.get(position).getService().equals("到店保养")) {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());
                    startActivity(intent);
                } else if (orders.get(position).getOrderStatus().equals("1") && orders.get(position).getService().toUpperCase().equals("到店保养4S")) {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());
                    intent.putExtra("service_type", orders.get(position).getService());
                    startActivity(intent);
                } else if (orders.get(position).getOrderStatus().equals("1") && orders.get(position).getService().equals("铳喷")) {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());

                    startActivity(intent);
                } else if (orders.get(position).getService().equals("闪付")) {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());

                    startActivity(intent);
                } else if ("环球商城2".equals(orderList.get(position).getType())) {
                    intent.setClass(getActivity(), OrderDetail_Shop2_Activity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());
                    startActivity(intent);
                } else if (orderList.get(position).getType().equals("环球超市")) {
                    intent.setClass(getActivity(), OrderShop_Activity.class);
                    intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    startActivity(intent);
                } else if (orderList.get(position).getType().equals("上门养护")) {
                    intent.setClass(getActivity(), SmyhOrderActivity.class);
                    intent.putExtra("order_type", "1");
                    intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    startActivity(intent);
                } else if (orderList.get(position).getType().equals("ASBY")) {
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());
                    intent.putExtra("order_msg", "待支付");
                    intent.setClass(getActivity(), ShopOrderDetailActivity.class);
                    startActivity(intent);
                } else if (orderList.get(position).getType().equals("ASC")) {
                    intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    intent.putExtra("order_msg", "待支付");
                    intent.setClass(getActivity(), AscOrderDetailActivity.class);
                    startActivity(intent);
                } else if (orderList.get(position).getType().equals("ASL")) {
                    intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    intent.putExtra("order_msg", "待支付");
                    intent.setClass(getActivity(), CarOrderDetailActivity.class);
                    startActivity(intent);
                } else if (orderList.get(position).getType().equals("ASGOS")) {
                    intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    intent.putExtra("order_msg", "待支付");
                    intent.setClass(getActivity(), DriverOrderDetailActivity.class);
                    startActivity(intent);
                } else if (orders.get(position).getOrder_result().equals("4")) {
                    final Intent in = new Intent();

                    in.setClass(getActivity(), OrderDetailActivity.class);
                    in.putExtra("zhifu_type", "4s待确认");
                    in.putExtra("service_type", orders.get(position).getService());
                    in.putExtra("order_result", "4");
                    in.putExtra("order_type", "1");
                    in.putExtra("srv_order_id", orders.get(position).getSrv_order_id());

                    startActivity(in);


                } else if (orders.get(position).getOrder_result().equals("5")) {
                    final Intent in = new Intent();

                    in.setClass(getActivity(), OrderDetailActivity.class);
                    in.putExtra("zhifu_type", "4s申诉中");
                    in.putExtra("service_type", orders.get(position).getService());
                    in.putExtra("srv_order_id", orders.get(position).getSrv_order_id());
                    in.putExtra("order_type", "1");
                    in.putExtra("order_result", "5");
                    startActivity(in);
                } else {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("srv_order_id", orders.get(position).getSrv_order_id());
                    intent.putExtra("order_type", "1");
                    intent.putExtra("zhifu_type", "待支付");
                    startActivity(intent);
                }
            }

        });

    }


    /**
     * Refetches page one on every resume after the initial load, but only while prepared and
     * visible; the first display is left to lazyLoad. The page-start analytics calls are made only
     * in this branch.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("====Order1Fragment:onResume");
        if(isPrepared&&isVisible&&mHasLoadedOnce){
            System.out.println("====Order1Fragment:onResume下");
            offset = 0;
            featch(false);
            MobclickAgent.onPageStart("D6-1");
            MobclickAgent.onResume(getContext());
            mHasLoadedOnce=true;
        }else{
            System.out.println("====Order1Fragment:onResume上");
        }
    }

    /**
     * No view ids are handled, so every click falls to the default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * orderList stays null if no fetch ever ran, and the check leaves that case alone; otherwise
     * the rows are cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
        }
    }

    /**
     * Ends the "D6-1" page on every pause, whereas onResume starts it only when it refetches.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("D6-1");
        MobclickAgent.onPause(getContext());
    }

    /**
     * The finish message is posted right after the request is queued, so the indicator closes
     * without waiting for the response.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        offset = 0;
        featch(false);
        handler.sendEmptyMessage(0);
    }

    /**
     * Advances to the next page index before fetching in append mode.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        offset++;
        featch(true);
        handler.sendEmptyMessage(1);

    }

    @Override
    protected void lazyLoad() {
        // Load only once, when the view is ready and visible
        if (isPrepared && isVisible && !mHasLoadedOnce){
            featch(false);
            // The flag is set once the request is queued, not on success, so a failed first load
            // is not retried from here. A retry comes from the error view or a later resume.
            mHasLoadedOnce=true;
        }
    }

}
