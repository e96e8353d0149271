/*
 * Shows the signed-in user's complete order list and opens a detail screen for a tapped order.
 * featch requests one page from api/myorder_listall.json with the stored cookie, parses each entry
 * into an Order, and then replaces or extends orderList and hands it to the OrderAdapter. offset
 * is the page index shared by pull-to-refresh, load-more, onResume and the error-retry callback:
 * each resets it or increments it before calling featch. The item click handler reads the same
 * orderList, so the list shown and the list used for routing stay the same. Routing checks
 * order_status first, then order_result, then type and service_type.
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
import com.ixdatec.main.onecaraday.GroupBuyOrdDetailsActivity;
import com.ixdatec.main.onecaraday.OrderDetailMRYCActivity;
import com.ixdatec.main.onecaraday.OrderDetailMRYCActivity2;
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
 * 我的订单-全部
 */
public class OrderAllFragment extends LazyFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Created fresh on every first-page fetch and refreshed through updateList afterwards; it is
     * only built in onMyResponse if no first-page fetch has created it yet.
     */
    private OrderAdapter adapter;
    private PullToRefreshLayout pl;
    /**
     * Backing list for the adapter and also the lookup source for item clicks by position. A
     * refresh replaces it and load-more appends to it.
     */
    private List<Order> orderList;
    /**
     * Cached inflated layout, so a later onCreateView returns the same view tree without inflating
     * again or repeating initView.
     */
    private View root1;
    private PullableListView list_order;
    /**
     * Page index sent as the offset query parameter, not an item count: the first load sends 0 and
     * the first load-more sends 1.
     */
    private int offset = 0;
    private LinearLayout la_err;
    /**
     * Set once the layout and its widgets exist; lazyLoad and the analytics check in onResume both
     * need it true.
     */
    private boolean isPrepared = false;
    /**
     * Set right after lazyLoad issues its fetch, so that later lazyLoad calls return early. The
     * flag does not wait for the response.
     */
    private boolean mHasLoadedOnce = false;//第一次

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, widget lookup and lazyLoad happen only on the first call; isPrepared must be
        // set before lazyLoad runs or its guard would skip the fetch.
        if (root1 == null) {
            root1 = inflater.inflate(R.layout.order1, container, false);
            initView(root1);//加载布局控件
            Log.e("OrderAllFragment", "Fragment &&&& onCreateView...");
            isPrepared = true;
            lazyLoad();
            return root1;
        } else {
            return root1;
        }
    }

    /**
     * 获取订单列表
     */
    private void featch(final boolean isLoaderMore) {
        // Fetches one page of orders. When isLoaderMore is false, it restarts from page 0 and the
        // response replaces orderList. When it is true, the current offset is kept and the new
        // entries are appended. The loading dialog opens here, and both response callbacks hide it
        // again.
        UIHelper.showDialogForLoading(getActivity(), "", true);
        // Any plain refresh goes back to the first page, even if the caller left offset higher.
        if (!isLoaderMore) {
            offset = 0;
        }
        // Assumes more pages exist until a response shows otherwise; the success branch clears it
        // for a short page and the failure paths clear it too.
        list_order.isUP = true;
        // A first-page fetch starts with an empty list and a new adapter, so stale rows disappear
        // while the request is pending.
        if (offset == 0) {
            orderList = new ArrayList<Order>();
            adapter = new OrderAdapter(getActivity(), orderList, true);
            list_order.setAdapter(adapter);
        }
        // type is fixed at 0 here; only the page index varies between requests.
        String url = MyApplication.urlAPI + "api/myorder_listall.json?type=0&offset=" + offset;
        // The stored cookie string is turned into a header map by SerialUtils.toMap before being
        // passed to the request.
        String SqCookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> cookie = SerialUtils.toMap(SqCookie);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbcd", url, cookie, new VolleyRequest() {

            @Override
            protected void onMyResponse(String response) {
                Log.i("cx", "ordlist=" + response);
                // Closes the dialog opened at the start of featch before any parsing, so a parse
                // failure does not leave it open.
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing success key throws JSONException and ends in the network-error
                    // dialog below; success false only stops further paging.
                    if (json.getBoolean("success")) {
                        JSONArray jsonArray = json.getJSONArray("list");
                        // A page with fewer than 20 entries is taken as the last one. For example,
                        // 7 entries clear isUP and 20 leave it set.
                        if (jsonArray.length() >= 0 && jsonArray.length() < 20) {
                            list_order.isUP = false;
                        }
                        // Entries go into a separate list first, so a JSONException part-way
                        // through a page leaves orderList as it was.
                        List<Order> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Order order = new Order();
                            // Null or absent bookFee and store_name become empty strings instead
                            // of failing the entry.
                            if (jsonArray.getJSONObject(i).isNull("bookFee")) {
                                order.setBookFee("");
                            } else {
                                order.setBookFee(jsonArray.getJSONObject(i).getString("bookFee"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("store_name")) {
                                order.setShopName("");
                            } else {
                                order.setShopName(jsonArray.getJSONObject(i).getString("store_name"));
                            }
                            // order_result, order_amt, order_time, srv_order_id and order_status
                            // are read with getString, so if any one is missing from any entry,
                            // the whole page fails with JSONException.
                            order.setOrder_result(jsonArray.getJSONObject(i).getString("order_result"));//订单状态
                            // service_type and order_msg are optional. A missing service_type
                            // becomes "", as the list and the click routing read it.
                            if (jsonArray.getJSONObject(i).has("service_type")) {
                                order.setService(jsonArray.getJSONObject(i).getString("service_type"));
                            } else {
                                order.setService("");
                            }
                            order.setOrderPrice("\uffe5"+jsonArray.getJSONObject(i).getString("order_amt")+"元");//支付金额
                            String date = jsonArray.getJSONObject(i).getString("order_time");
                            // A time that already contains "-" is kept as text. Any other
                            // non-empty value goes through Tools.parseDate3, and an empty value
                            // becomes "".
                            if (!TextUtils.isEmpty(date)) {
                                if (date.contains("-")) {
                                    order.setOrderDate(date);//支付时间
                                } else {
                                    order.setOrderDate(Tools.parseDate3(date));//支付时间
                                }
                            } else {
                                order.setOrderDate("");
                            }
                            order.setSrv_order_id(jsonArray.getJSONObject(i).getString("srv_order_id"));//订单ID
                            order.setOrderStatus(jsonArray.getJSONObject(i).getString("order_status"));
                            // When order_msg is absent, setOrder_msg is not called, so the Order
                            // keeps whatever default it has.
                            if (jsonArray.getJSONObject(i).has("order_msg")) {
                                order.setOrder_msg(jsonArray.getJSONObject(i).getString("order_msg"));
                            }
                            // type is read through Tools.jsGetString, not getString, unlike the
                            // required fields above.
                            order.setType(Tools.jsGetString(jsonArray.getJSONObject(i), "type"));
                            JSONObject object = jsonArray.getJSONObject(i);
                            // The classify_name of each child is joined with newlines, and trim
                            // removes only the last newline. For example, children "A" and "B"
                            // give "A\nB". An absent or empty childs array leaves classify_name
                            // unset.
                            if (object.has("childs") && object.getJSONArray("childs") != null && object.getJSONArray("childs").length() > 0) {
                                JSONArray array = object.getJSONArray("childs");
                                String names = "";
                                for (int j = 0; j < array.length(); j++) {
                                    names += array.getJSONObject(j).getString("classify_name") + "\n";
                                }
                                order.setClassify_name(names.trim());//订单类型说明
                            }
                            list.add(order);
                        }
                        // Load-more appends to the existing list. A refresh replaces it, so the
                        // click handler reads exactly the rows just parsed.
                        if (isLoaderMore) {
                            orderList.addAll(list);
                        } else {
                            orderList = list;//订单信息
                        }
                        // adapter is normally non-null here because every first-page fetch creates
                        // one. The two-argument constructor applies only when a fetch with offset
                        // above 0 runs before any adapter exists.
                        if (adapter == null) {
                            adapter = new OrderAdapter(getActivity(), orderList);
                            list_order.setAdapter(adapter);
                        } else {
                            adapter.updateList(orderList);
                        }

                        // The empty view appears only when the first page returns no orders. An
                        // empty load-more page leaves the existing rows in place.
                        if (jsonArray.length() == 0 && offset == 0) {

                            LinearLayout la_err = (LinearLayout) (root1.findViewById(R.id.la_err));
                            ErrorDialog.showEmptyView0(getActivity(), la_err, null);
                        }

                    } else {
                        // A response with success false keeps the current list and only stops
                        // further load-more paging.
                        list_order.isUP = false;

                    }
                } catch (JSONException e) {
                    // On a parse failure, paging goes back to page 0 and stops, and a dialog built
                    // from R.layout.checkusername shows "网络错误"; its tv view closes it.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    offset = 0;
                    list_order.isUP = false;
                    View dllog = getActivity().getLayoutInflater().inflate(R.layout.checkusername, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(dllog).show();
                    TextView confirm = (TextView) dllog.findViewById(R.id.tv);
                    TextView tv_title = (TextView) dllog.findViewById(R.id.text);
                    tv_title.setText("网络错误");
                    confirm.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });


                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // On a network error, la_err shows an error view whose retry reloads from the
                // first page. The current list is left as it was.
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView1(getActivity(), la_err, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        offset = 0;
                        featch(false);

                    }

                    @Override
                    public void toFinish() {
                        // Closing without retrying only resets the page index, so the next
                        // load-more asks for page 1.
                        offset = 0;
                    }
                });


            }
        });

    }

    /**
     * Binds the list and the pull layout to this fragment's refresh and load-more callbacks, and
     * installs the click routing that picks a detail screen per order.
     */
    private void initView(View v) {
        la_err = (LinearLayout) v.findViewById(R.id.la_err);
        list_order = (PullableListView) v.findViewById(R.id.order_list);
        pl = ((PullToRefreshLayout) v.findViewById(R.id.pull_view));
        // 设置事件
        pl.setOnRefreshListener(this);
        // Picks the target by order_status "0" or "1" first, then by order_result "1", "2", "4" or
        // "5", and sends every other order to the last branch. Inside each branch, type and
        // service_type choose the activity, and the extras tell that activity which state to show.
        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                System.out.println("进入所有方法");


                // In this branch, zhifu_type is always "待支付", and service_type and order_status
                // are added before any target is chosen.
                if (orderList.get(position).getOrderStatus().equals("0") || orderList.get(position).getOrderStatus().equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("zhifu_type", "待支付");
                    intent.putExtra("service_type", orderList.get(position).getService());
                    intent.putExtra("order_status", orderList.get(position).getOrderStatus());
                    // Only status "0" with these services adds ordershow "dd". Status "1" with the
                    // same services reaches OrderDetailActivity through the later branches without
                    // it.
                    if (orderList.get(position).getOrderStatus().equals("0") && (orderList.get(position).getService().equals("到店保养") || orderList.get(position).getService().toUpperCase().equals("到店保养4S") || orderList.get(position).getService().equals("钣喷"))) {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("ordershow", "dd");
                        startActivity(intent);
                    } else if (orderList.get(position).getOrderStatus().equals("0") && orderList.get(position).getService().equals("上门保养")) {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        startActivity(intent);
                    } else if (orderList.get(position).getService().equals("洗车")) {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        startActivity(intent);
                    } else if (orderList.get(position).getService().equals("上门保养")) {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        startActivity(intent);
                    } else if (orderList.get(position).getService().equals("美容")) {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        startActivity(intent);
                    } else if (orderList.get(position).getOrderStatus().equals("1") && orderList.get(position).getService().equals("到店保养")) {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        startActivity(intent);
                    } else if (orderList.get(position).getOrderStatus().equals("1") && orderList.get(position).getService().toUpperCase().equals("到店保养4S")) {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        startActivity(intent);
                    } else if (orderList.get(position).getOrderStatus().equals("1") && orderList.get(position).getService().equals("钣喷")) {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        startActivity(intent);
                    } else if (orderList.get(position).getType().equals("环球商城2")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.setClass(getActivity(), OrderDetail_Shop2_Activity.class);
                        startActivity(intent);
                    } else if (orderList.get(position).getType().equals("环球超市")) {
                        intent.setClass(getActivity(), OrderShop_Activity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        startActivity(intent);
                    } else if (orderList.get(position).getType().equals("上门养护")) {
                        intent.setClass(getActivity(), SmyhOrderActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        startActivity(intent);
                    } else if (orderList.get(position).getType().equals("ASBY")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), ShopOrderDetailActivity.class);
                        startActivity(intent);
                    } else if (orderList.get(position).getType().equals("ASL")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), CarOrderDetailActivity.class);
                        startActivity(intent);
                    } else if (orderList.get(position).getType().equals("ASC")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), AscOrderDetailActivity.class);
                        startActivity(intent);
                    } else if (orderList.get(position).getType().equals("ASGOS")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), DriverOrderDetailActivity.class);
                        startActivity(intent);
                    } else {
                        // Any other pending order opens OrderDetailActivity with only srv_order_id
                        // added to the common extras.
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        startActivity(intent);
                    }

                } else if (orderList.get(position).getOrder_result().equals("1")) {
                    Intent intent = new Intent();
                    if (orderList.get(position).getType().equals("ASBY")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), ShopOrderDetailActivity.class);

                    } else if (orderList.get(position).getType().equals("ASL")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), CarOrderDetailActivity.class);

                    } else if (orderList.get(position).getType().equals("ASC")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), AscOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASGOS")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), DriverOrderDetailActivity.class);
                    } else {
                        // Type is checked before service here, so a "上门养护" order whose service
                        // contains "ACT" still opens SmyhOrderActivity.
                        if (orderList.get(position).getType().equals("环球商城2")) {//环球商城
                            intent.setClass(getActivity(), OrderDetail_Shop2_Activity.class);
                        } else if (orderList.get(position).getType().equals("环球超市")) {
                            intent.setClass(getActivity(), OrderShop_Activity.class);
                        } else if (orderList.get(position).getType().equals("上门养护")) {
                            intent.setClass(getActivity(), SmyhOrderActivity.class);
                        } else if (orderList.get(position).getService().contains("ACT")) {
                            //ACT-6 ACT-7 ACT-8 ACT-9 活动类型
                            if (orderList.get(position).getService().equals("ACT-6") || orderList.get(position).getService().equals("ACT-7") || orderList.get(position).getService().equals("ACT-8")) {
                                // ACT-6, ACT-7 and ACT-8 open the group-buy detail and also pass
                                // bookFee, which can be "" when the response had no value.
                                intent.setClass(getActivity(), GroupBuyOrdDetailsActivity.class);
                                intent.putExtra("bookFee", orderList.get(position).getBookFee());
                            } else if (orderList.get(position).getService().equals("ACT-9")) {
                                // ACT-9 and ACT-10 open the same activity and differ only in
                                // goto_type, "1" versus "2".
                                intent.setClass(getActivity(), OrderDetailMRYCActivity2.class);
                                intent.putExtra("goto_type", "1");
                            } else if (orderList.get(position).getService().equals("ACT-10")) {
                                intent.setClass(getActivity(), OrderDetailMRYCActivity2.class);
                                intent.putExtra("goto_type", "2");
                            } else {
                                // Any other service containing "ACT", such as "ACT-11" or "XACT",
                                // opens OrderDetailMRYCActivity with goto_type "2".
                                intent.setClass(getActivity(), OrderDetailMRYCActivity.class);
                                intent.putExtra("goto_type", "2");
                            }
                        } else {
                            intent.setClass(getActivity(), OrderDetailActivity.class);
                        }
                        // The constant comes first, so an unset order_msg compares false and the
                        // order takes the "已完成" extras instead of throwing.
                        if ("待评价".equals(orderList.get(position).getOrder_msg())) {
                            intent.putExtra("zhifu_type", "待评价");//"待评价"
                            intent.putExtra("order_result", "3");
                            intent.putExtra("order_type", "4");//"4"
                        } else {
                            intent.putExtra("zhifu_type", "已完成");//"已完成"
                            intent.putExtra("order_result", "1");
                            intent.putExtra("order_type", "2");//"2"
                        }
                        intent.putExtra("service_type", orderList.get(position).getService());
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    }
                    // A single startActivity covers every path of this branch, since each path
                    // only sets the target and extras.
                    startActivity(intent);
                } else if (orderList.get(position).getOrder_result().equals("2")) {
                    // Cancelled orders with a result of "2": the target is chosen by type alone,
                    // and the common extras below are added whatever the target.
                    Intent intent = new Intent();
                    // The constant comes first for "环球商城2" only; the later type checks call equals
                    // on getType directly.
                    if ("环球商城2".equals(orderList.get(position).getType())) {
                        intent.setClass(getActivity(), OrderDetail_Shop2_Activity.class);
                    } else if (orderList.get(position).getType().equals("环球超市")) {
                        intent.setClass(getActivity(), OrderShop_Activity.class);
                    } else if (orderList.get(position).getType().equals("上门养护")) {
                        intent.setClass(getActivity(), SmyhOrderActivity.class);
                    } else if (orderList.get(position).getType().equals("ASBY")) {
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), ShopOrderDetailActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    } else if (orderList.get(position).getType().equals("ASL")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), CarOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASC")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), AscOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASGOS")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), DriverOrderDetailActivity.class);
                    } else {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                    }
                    // order_result passes on the order's own value, "2", instead of a fixed code.
                    intent.putExtra("order_type", "3");//已取消
                    intent.putExtra("zhifu_type", "已取消");
                    intent.putExtra("service_type", orderList.get(position).getService());
                    intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    intent.putExtra("order_result", orderList.get(position).getOrder_result());
                    startActivity(intent);
                } else if (orderList.get(position).getOrder_result().equals("4")) {
                    // Result "4" runs two chains in a row on the same intent: the first one picks
                    // a target by service, and the second one picks by type and then service.
                    Intent intent = new Intent();
                    // Non-ACT services get the "4s待确认" extras here. ACT services get goto_type or
                    // bookFee plus service_type and srv_order_id.
                    if (orderList.get(position).getService().contains("ACT")) {
                        //ACT-6 ACT-7 ACT-8 ACT-9 活动类型
                        if (orderList.get(position).getService().equals("ACT-6") || orderList.get(position).getService().equals("ACT-7") || orderList.get(position).getService().equals("ACT-8")) {
                            intent.setClass(getActivity(), GroupBuyOrdDetailsActivity.class);
                            intent.putExtra("bookFee", orderList.get(position).getBookFee());
                        } else if (orderList.get(position).getService().equals("ACT-9")) {
                            intent.setClass(getActivity(), OrderDetailMRYCActivity2.class);
                            intent.putExtra("goto_type", "1");
                        } else if (orderList.get(position).getService().equals("ACT-10")) {
                            intent.setClass(getActivity(), OrderDetailMRYCActivity2.class);
                            intent.putExtra("goto_type", "2");
                        } else {
                            intent.setClass(getActivity(), OrderDetailMRYCActivity.class);
                            intent.putExtra("goto_type", "2");
                        }
                        intent.putExtra("service_type", orderList.get(position).getService());
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());

                    } else {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("order_type", "5");//"5"
                        intent.putExtra("zhifu_type", "4s待确认");
                        intent.putExtra("service_type", orderList.get(position).getService());
                        intent.putExtra("order_result", "3");
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    }
                    // setClass in this second chain replaces the target chosen above, while extras
                    // already put remain. For example, type "ASC" with service "ACT-9" opens
                    // AscOrderDetailActivity and still carries goto_type "1".
                    if (orderList.get(position).getType().equals("ASBY")) {
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), ShopOrderDetailActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    } else if (orderList.get(position).getType().equals("ASL")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), CarOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASC")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), AscOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASGOS")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), DriverOrderDetailActivity.class);
                    } else if (orderList.get(position).getService().contains("ACT")) {
                        if (orderList.get(position).getService().equals("ACT-6") || orderList.get(position).getService().equals("ACT-7") || orderList.get(position).getService().equals("ACT-8")) {
                            intent.setClass(getActivity(), GroupBuyOrdDetailsActivity.class);
                            intent.putExtra("bookFee", orderList.get(position).getBookFee());
                        } else if (orderList.get(position).getService().equals("ACT-9")) {
                            intent.setClass(getActivity(), OrderDetailMRYCActivity2.class);
                            intent.putExtra("goto_type", "1");
                        } else if (orderList.get(position).getService().equals("ACT-10")) {
                            intent.setClass(getActivity(), OrderDetailMRYCActivity2.class);
                            intent.putExtra("goto_type", "2");
                        } else {
                            intent.setClass(getActivity(), OrderDetailMRYCActivity.class);
                            intent.putExtra("goto_type", "2");
                        }
                        intent.putExtra("service_type", orderList.get(position).getService());
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    } else {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("order_type", "5");//"5"
                        intent.putExtra("zhifu_type", "4s待确认");
                        intent.putExtra("service_type", orderList.get(position).getService());
                        intent.putExtra("order_result", "3");
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    }
                    startActivity(intent);
                } else if (orderList.get(position).getOrder_result().equals("5")) {//申诉中订单
                    // Orders under appeal, with a result of "5": the AS types pass order_msg, and
                    // every other type opens OrderDetailActivity with the "4s申诉中" extras.
                    Intent intent = new Intent();
                    if (orderList.get(position).getType().equals("ASBY")) {
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.setClass(getActivity(), ShopOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASL")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), CarOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASC")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), AscOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASGOS")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), DriverOrderDetailActivity.class);
                    } else {
                        // All types that are not AS, including the shop types, open
                        // OrderDetailActivity in this branch.
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("zhifu_type", "4s申诉中");
                        intent.putExtra("order_type", "5");
                        intent.putExtra("service_type", orderList.get(position).getService());
                        intent.putExtra("order_result", "3");
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    }
                    startActivity(intent);

                } else {
                    // Any other order_result value, including "3", is handled as awaiting review,
                    // with order_type "4" and zhifu_type "待评价" for the types that are not AS.
                    Intent intent = new Intent();
                    if (orderList.get(position).getType().equals("ASBY")) {
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), ShopOrderDetailActivity.class);
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    } else if (orderList.get(position).getType().equals("ASL")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), CarOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASC")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), AscOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASGOS")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", orderList.get(position).getOrder_msg());
                        intent.setClass(getActivity(), DriverOrderDetailActivity.class);
                    } else {
                        // Only "环球商城2" and "上门养护" get their own screens here. Any other type,
                        // "环球超市" included, opens OrderDetailActivity.
                        if (orderList.get(position).getType().equals("环球商城2")) {
                            intent.setClass(getActivity(), OrderDetail_Shop2_Activity.class);
                        } else if (orderList.get(position).getType().equals("上门养护")) {
                            intent.setClass(getActivity(), SmyhOrderActivity.class);
                        } else {
                            intent.setClass(getActivity(), OrderDetailActivity.class);
                        }
                        intent.putExtra("order_type", "4");//先去评价
                        intent.putExtra("zhifu_type", "待评价");
                        intent.putExtra("service_type", orderList.get(position).getService());
                        intent.putExtra("order_result", "3");
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    }
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("OrderAllFragment", "Fragment &&&& onResume...");
        // Every resume reloads page 0 and replaces the list, whatever the lazy-load flags say.
        offset = 0;
        featch(false);

        // Analytics page tracking starts only after the view exists, the fragment is visible and
        // the first lazy load has run. onPause ends it unconditionally.
        if (isPrepared && isVisible && mHasLoadedOnce) {
        MobclickAgent.onPageStart("D6-1");
        MobclickAgent.onResume(getContext());
    }
    }

    @Override
    public void onClick(View v) {
        // Every view id falls through to default, so clicks routed here do nothing.
        switch (v.getId()) {


            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the order list on destroy; a null or already empty list is left alone.
        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the "D6-1" page session that onResume may have started.
        MobclickAgent.onPageEnd("D6-1");
        MobclickAgent.onPause(getContext());
    }

    /**
     * Created when the field is initialised, so it runs on the looper of the thread that built the
     * fragment. what 0 closes the refresh header, what 1 closes the load-more footer, and other
     * values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 刷新操作完成
                    pl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case 1:
                    // 加载操作完成
                    pl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        offset = 0;
        // Pull-to-refresh restarts at page 0 and replaces the list when the response arrives.
        featch(false);
        // The refresh indicator is closed through the handler as soon as the request is queued; it
        // does not wait for onMyResponse.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        offset++;
        // Moves to the next page index before fetching, so featch(true) keeps it. For example, a
        // second load-more after the first page requests offset=2.
        featch(true);
        // Closes the load-more footer through the handler right after the request is queued.
        handler.sendEmptyMessage(1);
    }


    @Override
    protected void lazyLoad() {
        // Fetches only when the view exists and the fragment is visible, and only if it has not
        // loaded before; any other call returns without a request.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        featch(false);
        // Set right after featch returns, so a failed first request still counts as loaded and
        // later visibility changes do not retry through this path.
        mHasLoadedOnce = true;
    }

}
