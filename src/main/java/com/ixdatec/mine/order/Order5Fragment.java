/*
 * Shows a paged list of the user's orders of one category (requested with type=6) inside a lazily
 * loaded tab, and opens a matching detail screen when a row is tapped. featch builds the request
 * from offset and the stored "cookie2" cookie map, parses each JSON row into an Order, and then
 * either replaces orderList or appends to it before handing it to the adapter. Pull-to-refresh
 * sets offset back to 0 and load-more raises it by one, while a failed request resets it and shows
 * a retry view. A long press opens a dialog whose delete button calls deleteFeatch. The first load
 * runs once through lazyLoad, and later onResume calls reload from offset 0.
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
import android.widget.Toast;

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
import com.ixdatec.utils.MyToast;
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
 * Implements Handler.Callback so that handleMessage receives the messages sent to mHandler, which
 * is built with this fragment as its callback in initView.
 */
public class Order5Fragment extends LazyFragment implements Handler.Callback{
    private PullableListView list_order;
    /**
     * Backing list for the adapter and for the click handlers, which look rows up by list
     * position. featch replaces it on a fresh load and appends to it on load-more.
     */
    private ArrayList<Order> orderList;
    private OrderAdapter adapter;
    private LinearLayout la_err;
    private Handler mHandler;
    private PullToRefreshLayout pull_view;
    /**
     * Inflated root, kept across onCreateView calls so that the view, its listeners and its data
     * are built only once per fragment instance.
     */
    private View root1;
    private String deleteUrl;
    private long exitTime = 0;
    /**
     * Sent as the offset query parameter. It is 0 for a first load, refresh or retry, and
     * onLoadMore raises it by one per request.
     */
    private int offset = 0;

    /**
     * Set once the views exist. lazyLoad and onResume both refuse to fetch before this.
     */
    private boolean isPrepared;
    /**
     * True after the first fetch has started through lazyLoad. It stops lazyLoad from fetching
     * twice, and onResume reloads only once it is set.
     */
    private boolean mHasLoadedOnce = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reusing root1 skips inflation and initView when the view is recreated, so initView's
        // listeners are attached only once.
        if (root1 == null) {
            root1 = inflater.inflate(R.layout.fragment_order5, container, false);
            initView(root1);
            isPrepared = true;
            // Called after isPrepared is set so that, if the tab is already visible, the first
            // fetch starts right away.
            lazyLoad();
        }
        return root1;
    }

    /**
     * isLoadMore chooses between appending the parsed page to orderList (true) and replacing it
     * (false). The response and error callbacks run later, so callers return before any data
     * arrives.
     */
    private void featch(final boolean isLoadMore) {

        UIHelper.showDialogForLoading(getActivity(), "", true);
        // Raised before every request. The response clears it when a page has fewer than 20 rows,
        // when success is false, or on any failure, so a short page marks the end of the data.
        list_order.isUP = true;
        // When offset is 0, an empty list and a new adapter are attached before the request, which
        // clears old rows from the screen while the first page loads.
        if (offset == 0) {
            orderList = new ArrayList<Order>();
            adapter = new OrderAdapter(getActivity(), orderList);
            list_order.setAdapter(adapter);
        }

        String url = MyApplication.urlAPI + "api/myorder_listall.json?type=6&offset=" + offset;
        // The cookie string saved under "cookie2" is turned into a header map for the request. If
        // nothing is saved, null is passed to SerialUtils.toMap.
        Map<String, String> map = SerialUtils
                .toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abb", url, map,
                new VolleyRequest() {

                    @Override
                    protected void onMyResponse(String jsonStr) {
                        UIHelper.hideDialogForLoading();


                        JSONObject jsobj = null;
                        try {
                            jsobj = new JSONObject(jsonStr);
                            // When success is false, the list is left as it is and only the
                            // load-more flag is cleared.
                            if (jsobj.getBoolean("success")) {

                                JSONArray jsar = jsobj.getJSONArray("list");
                                if (jsar.length() >= 0 && jsar.length() < 20) {
                                    list_order.isUP = false;
                                }


                                ArrayList<Order> newList = new ArrayList<Order>();
                                for (int i = 0; i < jsar.length(); i++) {
                                    Order order = new Order();
                                    // A missing or JSON-null bookFee or store_name is stored as an
                                    // empty string. service_type, order_amt, order_time,
                                    // srv_order_id and order_status are read with getString, so if
                                    // any of them is absent a JSONException ends parsing for the
                                    // whole page.
                                    if (jsar.getJSONObject(i).isNull("bookFee")) {
                                        order.setBookFee("");
                                    } else {
                                        order.setBookFee(jsar.getJSONObject(i).getString("bookFee"));

                                    }
                                    if (jsar.getJSONObject(i).isNull("store_name")) {
                                        order.setShopName("");
                                    } else {
                                        order.setShopName(jsar.getJSONObject(i).getString("store_name"));
                                    }

                                    order.setService(jsar
                                            .getJSONObject(i)
                                            .getString("service_type"));
                                    // The amount is wrapped as display text. For example,
                                    // order_amt 120 becomes "￥120元".
                                    order.setOrderPrice("￥"+jsar.getJSONObject(i).getString("order_amt")+"元");
                                    String order_date =jsar.getJSONObject(i).getString("order_time");

                                    // order_time values that contain a hyphen are kept as they
                                    // are, other values go through Tools.parseDate3, and an empty
                                    // value becomes an empty date.
                                    if (!TextUtils.isEmpty(order_date)){
                                        if (order_date.contains("-")){
                                            order.setOrderDate(order_date);
                                        }else{
                                            order.setOrderDate(Tools.parseDate3(order_date));
                                        }
                                    }else{
                                        order.setOrderDate("");
                                    }


                                    order.setSrv_order_id(jsar
                                            .getJSONObject(i)
                                            .getString("srv_order_id"));

                                    order.setOrderStatus(jsar
                                            .getJSONObject(i)
                                            .getString("order_status"));

                                    order.setType(Tools.jsGetString(jsar.getJSONObject(i), "type"));

                                    // Rows without order_result get "0", so the click handler's
                                    // comparisons with "4" and "5" never see a missing value.
                                    if (jsar.getJSONObject(i).has("order_result")){
                                        order.setOrder_result(jsar.getJSONObject(i).getString("order_result"));
                                    }else{
                                        order.setOrder_result("0");
                                    }

                                    JSONObject json = jsar.getJSONObject(i);

                                    // The names of the child entries are joined one per line, and
                                    // trim removes the trailing newline. For example, children "A"
                                    // and "B" give "A\nB". Rows with no childs, or an empty childs
                                    // array, never call setClassify_name.
                                    if (json.has("childs")&&json.getJSONArray("childs")!=null&&json.getJSONArray("childs").length()>0){
                                        JSONArray jsar2 = json.getJSONArray("childs");
                                        String order_names ="";
                                        for(int j=0;j<jsar2.length();j++){
                                            order_names +=jsar2.getJSONObject(j).getString("classify_name")+"\n";
                                        }
                                        order.setClassify_name(order_names.trim());
                                    }




                                    newList.add(order);
                                }
                                // On load-more the new rows are appended to the current list.
                                // Otherwise the parsed page becomes the whole list.
                                if (isLoadMore){
                                    orderList.addAll(newList);
                                }else{
                                    orderList = newList;
                                }


                                // The adapter normally exists, because the offset 0 branch or an
                                // earlier load created it. updateList hands it the list that may
                                // just have been replaced.
                                if (adapter == null) {
                                    adapter = new OrderAdapter(getActivity(), orderList);
                                    list_order.setAdapter(adapter);
                                } else {
                                    adapter.updateList(orderList);
                                }
                                // The empty view appears only when the first page comes back with
                                // no rows. An empty later page simply adds nothing, and the empty
                                // view's callbacks do nothing.
                                if (jsar.length() == 0 && offset == 0) {
                                    LinearLayout la_err1 = (LinearLayout) root1.findViewById(R.id.la_err);
                                    ErrorDialog.showEmptyView1(getActivity(), la_err1,
                                            new ErrorInterface() {
                                                @Override
                                                public void toLoadAgain() {

                                                }

                                                @Override
                                                public void toFinish() {

                                                }
                                            });
                                }
                            } else {
                                list_order.isUP = false;
                            }

                        } catch (JSONException e) {
                            // A parse failure is handled the same way as a network error: offset
                            // goes back to 0, load-more stops, and the retry view is shown. Rows
                            // parsed before the failure are discarded because newList is never
                            // applied.
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                            offset = 0;
                            list_order.isUP = false;
                            showLoadError();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError err) {
                        UIHelper.hideDialogForLoading();
                        offset = 0;
                        list_order.isUP = false;
                        showLoadError();

                    }
                });
    }

    /**
     * Shows the error view in la_err. Its retry action reloads from the first page with isLoadMore
     * false, so the list is replaced, not appended to.
     */
    private void showLoadError() {
        ErrorDialog.showErrorView2(getActivity(), la_err,
                new ErrorInterface() {

                    @Override
                    public void toLoadAgain() {
                        offset = 0;
                        featch(false);
                    }

                    @Override
                    public void toFinish() {


                    }
                });
    }


    private void initView(View r) {
        // mHandler is created here with this fragment as its callback, so messages sent to it are
        // handled by handleMessage.
        mHandler = new Handler(Order5Fragment.this);

        la_err = (LinearLayout) r.findViewById(R.id.la_err);
        pull_view = (PullToRefreshLayout) r.findViewById(R.id.pull_view);
        list_order = (PullableListView) r.findViewById(R.id.order_list);

        // Looks up the same view id as pull_view. OrderListenr2 is attached here, and the
        // anonymous listener further down is then set on the same view.
        PullToRefreshLayout view = (PullToRefreshLayout) r.findViewById(R.id.pull_view);
        view.setOnRefreshListener(new OrderListenr2(list_order, orderList, adapter, getActivity()));

        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // Rows whose service_type contains "ACT" are routed by service code before any
                // check on type. "ACT-10" also contains "ACT", so it is matched by the exact
                // comparisons below.
                if (orderList.get(position).getService().contains("ACT")) {
                    // ACT-6, ACT-7 and ACT-8 open the group-buy details and also pass the row's
                    // bookFee.
                    if (orderList.get(position).getService().equals("ACT-6")||orderList.get(position).getService().equals("ACT-7")||orderList.get(position).getService().equals("ACT-8")){
                        intent.setClass(getActivity(), GroupBuyOrdDetailsActivity.class);
                        intent.putExtra("bookFee",orderList.get(position).getBookFee());
                    }else if (orderList.get(position).getService().equals("ACT-9")){
                        intent.setClass(getActivity(), OrderDetailMRYCActivity2.class);
                        intent.putExtra("goto_type","1");
                    }else if (orderList.get(position).getService().equals("ACT-10")){
                        intent.setClass(getActivity(), OrderDetailMRYCActivity2.class);
                        intent.putExtra("goto_type","2");
                    }else{
                        intent.setClass(getActivity(), OrderDetailMRYCActivity.class);
                        intent.putExtra("goto_type","2");
                    }
                    intent.putExtra("service_type", orderList.get(position).getService());
                    intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());

                }else {
                    // For non-ACT rows, type is checked first, and order_result is used only when
                    // no type matches. The four types ASBY, ASL, ASC and ASGOS each pass
                    // srv_order_id with order_msg "待确认" to their own detail screen.
                    if ("环球商城2".equals(orderList.get(position).getType())) {
                        intent.setClass(getActivity(), OrderDetail_Shop2_Activity.class);
                    } else if (orderList.get(position).getType().equals("环球超市")) {
                        intent.setClass(getActivity(), OrderShop_Activity.class);
                    } else if (orderList.get(position).getType().equals("上门养护")) {
                        intent.putExtra("zhifu_type", "已完成");
                        intent.setClass(getActivity(), SmyhOrderActivity.class);
                    } else if (orderList.get(position).getType().equals("ASBY")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", "待确认");
                        intent.setClass(getActivity(), ShopOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASL")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", "待确认");
                        intent.setClass(getActivity(), CarOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASC")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", "待确认");
                        intent.setClass(getActivity(), AscOrderDetailActivity.class);
                    } else if (orderList.get(position).getType().equals("ASGOS")) {
                        intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                        intent.putExtra("order_msg", "待确认");
                        intent.setClass(getActivity(), DriverOrderDetailActivity.class);
                    } else if (orderList.get(position).getOrder_result().equals("4")) {
                        //服务需要被确认
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        // order_result "4" and "5" each open OrderDetailActivity with their own
                        // zhifu_type. Any other value, including the default "0", gets "已完成".
                        intent.putExtra("zhifu_type", "4s待确认");
                    } else if (orderList.get(position).getOrder_result().equals("5")) {
                        //车主申诉 客服处理中
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("zhifu_type", "4s申诉中");
                    } else {
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("zhifu_type", "已完成");
                    }
                    // Every non-ACT route also receives order_type "5", service_type, srv_order_id
                    // and order_result. For the four shop types these extras are in addition to
                    // the ones put above.
                    intent.putExtra("order_type", "5");
                    intent.putExtra("service_type", orderList.get(position).getService());
                    intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
                    intent.putExtra("order_result", orderList.get(position).getOrder_result());
                }

                startActivity(intent);
            }
        });
        // A long press opens a dialog with a delete button. Returning true consumes the event, so
        // the normal item click does not also fire.
        list_order.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View layout = inflater.inflate(R.layout.deleteorder, null);
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(layout).show();
                TextView delete = (TextView) layout.findViewById(R.id.delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at the long press is passed on, so deleteFeatch
                        // removes the list entry at that index if the server accepts the deletion.
                        deleteFeatch(orderList.get(position).getSrv_order_id(), position);
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });

        pull_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Refresh starts over from offset 0 and replaces the list. refreshFinish is called
                // right after the request is queued, before any response arrives.
                offset = 0;
                featch(false);
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more requests the next offset and appends the result. loadmoreFinish is
                // likewise called before the response comes back.
                offset += 1;
                featch(true);
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });


    }

    /**
     * Sends a delete request for srv_order_id using the same cookie map as featch. The list and
     * adapter change only inside the success callback.
     */
    private void deleteFeatch(String srv_order_id, final int position) {
        //删除订单
        Map<String, String> map = SerialUtils
                .toMap(MyApplication.preferences.getString("cookie2", null));
        String deleteUrl = MyApplication.urlAPI + "api/del_order.json?srv_order_id=" + srv_order_id;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dele", deleteUrl,
                map, new VolleyRequest() {

                    @Override
                    protected void onMyResponse(String response) {
                        // The row is removed only when the server reports success. A refused or
                        // failed request leaves the list as it is.
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.optBoolean("success")) {
                                orderList.remove(position);
                                adapter.notifyDataSetChanged();
                            }

                            // The server's msg is shown whether the deletion succeeded or not. If
                            // msg is missing, getString throws, and the exception is only printed.
                            MyToast.replaceToast(getActivity(), js.getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError arg0) {
                        // A network failure shows a fixed toast and leaves the list unchanged.
                        MyToast.replaceToast(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Order2Fragment", "Fragment &&&& onResume...");
        // onResume reloads only after lazyLoad has done the first fetch and only while the tab is
        // visible and prepared. In that case it reloads from offset 0 and reports the page start
        // "D6-2" to the analytics agent. Otherwise it does nothing.
        if (isPrepared && isVisible && mHasLoadedOnce) {
            offset = 0;
            featch(false);
            mHasLoadedOnce = true;
            MobclickAgent.onPageStart("D6-2");
            MobclickAgent.onResume(getContext());
        } else return;
    }


    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Message 0 shows a "加载失败" dialog that is dismissed by tapping its tv view. Message 1
        // refreshes the adapter. Other codes are ignored, and returning false reports the message
        // as unhandled.
        switch (msg.what) {
            case 0:
                LayoutInflater inflaters = getActivity().getLayoutInflater();
                View layouts = inflaters.inflate(R.layout.checkusername, null);
                final AlertDialog dialogs = new AlertDialog.Builder(getActivity())
                        .setView(layouts).show(); // 创建对话框

                TextView texts = (TextView) layouts.findViewById(R.id.tv);
                ((TextView) layouts.findViewById(R.id.text)).setText("加载失败");
                texts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogs.dismiss();
                    }
                });
                break;
            case 1:

                adapter.notifyDataSetChanged();
                break;
        }
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void lazyLoad() {
        // Fetches only once, and only after the view is prepared and the inherited isVisible flag
        // is set. Any other call returns at once.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        /** 调用初始化数据 */
        featch(false);
        // Set right after the request is issued, not after it succeeds, so a failed first load is
        // not retried by lazyLoad. The error view's retry is used for that instead.
        mHasLoadedOnce = true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
