/*
 * Shows the orders of one order type in a pull-to-refresh list, loaded lazily the first time the
 * fragment is both inflated and visible. Each fetch posts the page offset and order type, with
 * cookies from the "cookie2" preference, and hands the parsed rows to OrderListAdp. Pulling down
 * resets offset to 0 and replaces the rows. Pulling up raises offset by one and appends, stepping
 * it back if that load fails. The adapter can call back to reload with another order type, and a
 * Handler ends the pull and load indicators.
 */
package com.ixdatec.smartliving.orderlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.entity.OrderListBean;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */

public class OrderListFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener,OrderListAdp.OnRefreshOrder {

    /**
     * Kept so onDestroyView can release the views bound in onCreateView.
     */
    Unbinder unbinder;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.agree_list)
    PullableListView agreeList;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.pull_view)
    PullToRefreshLayout pullView;
    @BindView(R.id.la_err)
    LinearLayout laErr;
    /**
     * Taken from the "type" argument in onCreate and replaced by refreshOrdderList; sent as
     * orderType on every request and, when "0", sets the adapter's isOne flag.
     */
    private String orderType = "0";//订单类型
    /**
     * Set once the view exists; lazyLoad returns early until then, since it needs the bound list
     * and refresh layout.
     */
    private boolean isPrepared = false;
    /**
     * Set after a lazy fetch and cleared when the view is created again, so lazyLoad fetches at
     * most once per view.
     */
    private boolean mHasLoadedOnce = false;
    private View view;
    /**
     * Page index sent as offSet: 0 on refresh, plus one per pull-up, and minus one when a
     * load-more fails, but never taken below 0 by that step back.
     */
    private int offset = 0;
    /**
     * The rows shown: a new list when offset is 0, the response list on refresh, and grown in
     * place on load-more.
     */
    private List<OrderListBean.DataBean> updateList;
    private OrderListAdp adapter;

    public OrderListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        isPrepared = true;
        // Reset with each new view so a recreated view fetches again instead of showing an empty
        // list.
        mHasLoadedOnce = false;
        // Fetches here only if isVisible is already true; otherwise lazyLoad returns at its guard.
        lazyLoad();
        return view;
    }

    private void initView() {
        updateList = new ArrayList<>();
        pullView.setOnRefreshListener(this);
        // Only type "0" sets isOne; the adapter also gets the raw type next.
        boolean isOne = "0".equals(orderType);
        adapter = new OrderListAdp(getActivity(), updateList, isOne);
        adapter.setType(orderType);
        adapter.setRefreshOrder(this);
        if (agreeList != null)
            agreeList.setAdapter(adapter);
    }

    public static OrderListFragment newInstance(String Type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        // The fragment keeps this same Bundle object, so the string put on the next line is still
        // there when onCreate reads it.
        fragment.setArguments(bundle);
        bundle.putString("type", Type);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments as set by newInstance; if "type" is absent, orderType becomes null and
        // is sent as-is.
        orderType = getArguments().getString("type");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        // Fetches only when the view is ready, the fragment is visible and this view has not
        // fetched yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Builds a fresh empty list and adapter before the first request for this view.
        initView();
        featch(false);
        mHasLoadedOnce = true;

    }

    /**
     * Shows a loading dialog and posts one page, offset 0 unless isLoaderMore is true. On success
     * the rows replace or extend updateList and go to the adapter. On failure a load-more lowers
     * offset by one so the same page is asked for again; for example, a failed pull-up from 1 to 2
     * leaves offset at 1.
     */
    private void featch(final boolean isLoaderMore) {
        UIHelper.showDialogForLoading(getActivity(), "", true);
        if (!isLoaderMore) {
            offset = 0;
        }
        // At offset 0 a new list is started, so a later append never lands on rows from an earlier
        // type or refresh.
        if (offset == 0) {
            updateList = new ArrayList<>();
        }
        Map<String, String> values = new ArrayMap<>();
        values.put("offSet", offset + "");
        values.put("orderType", orderType);
        Map<String, String> mCookieMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "bbb", "  " + "https://lifeapi.service.example/api/order/all",
                values, mCookieMap,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String s) {
                        try {
                            UIHelper.hideDialogForLoading();
                            JSONObject jsonObject = new JSONObject(s);
                            Log.d("ss", "" + s.toString());
                            // getString turns a JSON boolean true into "true", so a boolean or a
                            // string flag both pass the check below.
                            String redcode = jsonObject.getString("success");
                            if ("true".equals(redcode)) {
                                OrderListBean orderListBean = GsonUtil.fromJson(s, OrderListBean.class);
                                // A missing data array leaves the current rows and the offset
                                // unchanged.
                                if (orderListBean != null && orderListBean.getData() != null) {
                                    List<OrderListBean.DataBean> request = orderListBean.getData();
                                    if (isLoaderMore) {
                                        updateList.addAll(request);
                                    } else {
                                        updateList = request;
                                    }
                                    if (adapter != null)
                                        adapter.updateList(updateList);

                                }
                            } else if (isLoaderMore && offset > 0) {
                                // An unsuccessful reply to a pull-up lowers offset again, so the
                                // next pull-up asks for the same page.
                                offset = offset - 1;
                            }
                        } catch (JSONException e) {
                            UIHelper.hideDialogForLoading();
                            // A body that is not valid JSON is handled like an error reply: the
                            // dialog closes and a load-more offset steps back.
                            if (isLoaderMore && offset > 0)
                                offset = offset - 1;
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {
                        UIHelper.hideDialogForLoading();
                        if (isLoaderMore && offset > 0)
                            offset = offset - 1;
                    }
                }, new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> cookieMap) {

                        // The cookie callback also closes the dialog, in addition to the response
                        // callbacks.
                        UIHelper.hideDialogForLoading();
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        offset = 0;
        featch(false);
        // The message is sent right after the request is queued, so the refresh indicator stops
        // before the reply arrives.
        if (handler != null)
            handler.sendEmptyMessage(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: offset 0 becomes 1 here, then featch(true) keeps it and appends page 1 to the
        // rows.
        offset = offset + 1;
        featch(true);
        if (handler != null)
            handler.sendEmptyMessage(1);
    }

    @Override
    public void refreshOrdderList(String orderType) {
        // Later requests, including refresh and load-more, use this type; the reload starts again
        // from offset 0.
        this.orderType = orderType;
        featch(false);
    }

    /**
     * Runs on the main thread: message 0 finishes a pull-down refresh and 1 finishes a pull-up
     * load, both reported as succeeded.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pullView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case 1:
                    pullView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops queued finish messages so none reaches pullView once the fragment is gone.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        super.onDestroy();
    }
}
