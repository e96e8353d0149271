/*
 * Lists the user's orders from the type=3 order endpoint, the screen marked 待评价 ("to be
 * evaluated"), in a pull-to-refresh list, loading them page by page with a Volley GET that carries
 * the stored cookie. Tapping a row opens a detail screen chosen by the order's type. onCreateView
 * inflates the layout once and calls lazyLoad for the first fetch, and onResume fetches again
 * after that. The fetch, refresh, load-more and click code all share offset, orderList and
 * adapter: a fresh load resets offset and replaces the list, while load-more raises offset and
 * appends. A Handler closes the pull indicators.
 */
package com.ixdatec.mine.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待评价
 */
public class Order4Fragment extends LazyFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Cached root view, so re-creating the fragment's view reuses the same inflated layout and its
     * listeners.
     */
    private View root1;
    private LinearLayout la_err;
    private PullableListView list_order;
    private ArrayList<Order> orderList;
    private OrderAdapter adapter;
    private PullToRefreshLayout pl;
    /**
     * Page index sent as the offset query parameter; 0 means the first page, and each load-more
     * adds 1.
     */
    private int offset = 0;
    private String s1;
    /**
     * Set once the views exist; lazyLoad and onResume refuse to fetch before that.
     */
    private boolean isPrepared;
    /**
     * Becomes true after the first fetch is issued; lazyLoad then skips, and onResume fetches only
     * when it is true.
     */
    private boolean mHasLoadedOnce = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("Order4Fragment", "Fragment &&&& onCreateView...");
        // Only the first call inflates and wires the layout; later calls return the cached view.
        if (root1 == null) {
            root1 = inflater.inflate(R.layout.order1, container, false);
            initView(root1);
            isPrepared = true;
            lazyLoad();
        }
        return root1;
    }

    /**
     * 抓取数据
     */
    private void featch(final boolean isLoadMore) {
        // Fetches one page and either replaces or extends orderList, depending on isLoadMore; the
        // loading dialog is hidden in every response path.
        UIHelper.showDialogForLoading(getActivity(), "", true);
        // Sets the list's isUP flag before the request; the response clears it when a page comes
        // back short or the request fails.
        list_order.isUP = true;
        if (!isLoadMore) {
            offset = 0;
        }
        // On a first-page load, an empty list and a new adapter are attached before the request,
        // so the old rows disappear while loading.
        if (offset == 0) {
            orderList = new ArrayList<>();
            adapter = new OrderAdapter(getActivity(), orderList);
            list_order.setAdapter(adapter);
        }
        String url = MyApplication.urlAPI + "api/myorder_listall.json?type=3&offset=" + offset;
        // Request cookies come from the saved "cookie2" preference, converted to a map by
        // SerialUtils.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbcd", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jo = new JSONObject(response);
                    boolean success = jo.getBoolean("success");
                    if (success) {
                        JSONArray array = jo.getJSONArray("list");
                        // A page with fewer than 20 orders is treated as the last one, so isUP is
                        // cleared; for example, a page of 7 orders clears it and a page of 20
                        // leaves it set.
                        if (array.length() >= 0 && array.length() < 20) {
                            list_order.isUP = false;
                        }
                        ArrayList<Order> orders = new ArrayList<Order>();
                        for (int i = 0; i < array.length(); i++) {
                            Order order = new Order();
                            // A null store_name becomes an empty string instead of the text
                            // "null".
                            if (array.getJSONObject(i).isNull("store_name")) {
                                order.setShopName("");
                            } else {
                                order.setShopName(array.getJSONObject(i).getString("store_name"));
                            }
                            order.setService(array.getJSONObject(i).getString("service_type"));
                            order.setOrderPrice("￥" + array.getJSONObject(i).getString("order_amt") + "元");
                            String date = array.getJSONObject(i).getString("order_time");
                            // A date that contains a hyphen is used as it is; any other non-empty
                            // value goes through Tools.parseDate3; an empty value shows as blank.
                            if (!TextUtils.isEmpty(date)) {
                                if (date.contains("-")) {
                                    order.setOrderDate(date);
                                } else {
                                    order.setOrderDate(Tools.parseDate3(date));
                                }
                            } else {
                                order.setOrderDate("");
                            }

                            order.setSrv_order_id(array.getJSONObject(i).getString("srv_order_id"));
                            order.setOrderStatus(array.getJSONObject(i).getString("order_status"));
                            order.setType(Tools.jsGetString(array.getJSONObject(i), "type"));

                            JSONObject child = array.getJSONObject(i);
                            // Child entries are joined into one classify name with newlines, then
                            // trimmed; for example, children "A" and "B" give "A\nB\n", which
                            // becomes "A\nB".
                            if (child.has("childs")) {
                                if (child.getJSONArray("childs") != null && child.getJSONArray("childs").length() > 0) {
                                    JSONArray childArr = child.getJSONArray("childs");
                                    String classify_name = "";
                                    for (int j = 0; j < childArr.length(); j++) {
                                        classify_name += childArr.getJSONObject(j).getString("classify_name") + "\n";
                                    }
                                    order.setClassify_name(classify_name.trim());
                                }
                            }

                            orders.add(order);
                        }
                        // Load-more appends to the list the adapter already holds; a fresh load
                        // replaces the reference, which the adapter then receives through
                        // updateList.
                        if (isLoadMore) {
                            orderList.addAll(orders);
                        } else {
                            orderList = orders;
                        }

                        if (adapter == null) {
                            adapter = new OrderAdapter(getActivity(), orderList);
                            list_order.setAdapter(adapter);
                        } else {
                            adapter.updateList(orderList);
                        }

                        // An empty first page shows the empty-state view in la_err; an empty later
                        // page only leaves the list unchanged.
                        if (array.length() == 0) {
                            if (offset == 0) {
                                LinearLayout la_err = (LinearLayout) root1.findViewById(R.id.la_err);
                                ErrorDialog.showEmptyView0(getActivity(), la_err, null);
                            }
                        }
                    } else {
                        list_order.isUP = false;
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    offset = 0;
                    list_order.isUP = false;
                    View loginView = getActivity().getLayoutInflater().inflate(R.layout.checkusername, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(loginView).show();
                    TextView tv = (TextView) loginView.findViewById(R.id.tv);
                    TextView tip = (TextView) loginView.findViewById(R.id.text);
                    tip.setText("网络错误");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView3(getActivity(), la_err, new ErrorInterface() {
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

    private void initView(View v) {
        la_err = (LinearLayout) v.findViewById(R.id.la_err);
        list_order = (PullableListView) v.findViewById(R.id.order_list);
        pl = (PullToRefreshLayout) v.findViewById(R.id.pull_view);
        pl.setOnRefreshListener(this);
        // Picks the detail screen from the order's type string; the fallback is
        // OrderDetailActivity.
        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                Intent intent = new Intent();
                //判断是否为环球商城订单  跳转至新的详情界面
                if ("环球商城2".equals(orderList.get(position).getType())) {
                    intent.setClass(getActivity(), OrderDetail_Shop2_Activity.class);
                } else if (orderList.get(position).getType().equals("环球超市")) {
                    intent.setClass(getActivity(), OrderShop_Activity.class);
                } else if (orderList.get(position).getType().equals("上门养护")) {
                    intent.setClass(getActivity(), SmyhOrderActivity.class);
                } else if (orderList.get(position).getType().equals("ASBY")) {
                    intent.setClass(getActivity(), ShopOrderDetailActivity.class);
                    // Only the ASBY, ASC, ASL and ASGOS branches add order_msg; ASC, ASL and ASGOS
                    // also add srv_order_id early.
                    intent.putExtra("order_msg", "待评价");
                } else if (orderList.get(position).getType().equals("ASC")) {
                    intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    intent.putExtra("order_msg", "待评价");
                    intent.setClass(getActivity(), AscOrderDetailActivity.class);
                } else if (orderList.get(position).getType().equals("ASL")) {
                    intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    intent.putExtra("order_msg", "待评价");
                    intent.setClass(getActivity(), CarOrderDetailActivity.class);
                } else if (orderList.get(position).getType().equals("ASGOS")) {//代驾
                    intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    intent.putExtra("order_msg", "待评价");
                    intent.setClass(getActivity(), DriverOrderDetailActivity.class);
                } else {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                }
                // Extras shared by every branch; srv_order_id is put here again with the same
                // value.
                intent.putExtra("zhifu_type", "待评价");
                intent.putExtra("service_type", orderList.get(position).getService());
                intent.putExtra("order_result", "3");

                intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                intent.putExtra("order_type", "4");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Order4Fragment", "Fragment &&&& onResume...");
        // Refetches only after lazyLoad has done the first load; otherwise the method returns
        // before the offset reset and analytics calls below.
        if (isPrepared && isVisible && mHasLoadedOnce) {
            featch(false);
        } else {
            return;
        }
        offset = 0;
        MobclickAgent.onPageStart("D6-1");
        MobclickAgent.onResume(getContext());
        // Has no effect on the fetch decision above, because this line is reached only when the
        // flag is already true.
        mHasLoadedOnce = true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared list when the fragment is destroyed, if it holds any orders.
        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("D6-1");
        MobclickAgent.onPause(getContext());
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Starts again from the first page; featch(false) would also reset offset.
        offset = 0;
        featch(false);
        // The refresh indicator is closed as soon as the request is queued, without waiting for
        // the response.
        handler.sendEmptyMessage(0);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Moves to the next page before fetching, so the URL carries the new offset; the load-more
        // indicator is closed straight away, just as in refresh.
        offset++;
        featch(true);
        handler.sendEmptyMessage(1);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 ends a pull-to-refresh and message 1 ends a load-more, both reported as
            // SUCCEED.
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

    @Override
    protected void lazyLoad() {
        // Fetches only when the views are ready, the fragment is visible and nothing has been
        // loaded yet; the flag is set once the request is issued, not when it finishes.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        } else {
            featch(false);
        }
        mHasLoadedOnce = true;
    }
}
