/*
 * Shows one category of the user's coupons in a pull-to-refresh list, loading pages from a coupon
 * service. couponType comes from the arguments written by newInstance; it is sent with each
 * request and handed to the adapter as the row style. The first load runs from lazyLoad once the
 * views are bound and isVisible holds. A pull-down restarts at offset 0 and replaces the rows,
 * while a pull-up advances offset and appends them. A Handler ends the refresh or load-more
 * animation after each request is sent.
 */
package com.ixdatec.smartliving.quan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.entity.SmartQuanBean;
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

public class SmartQuanFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener {

    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.listView)
    PullableListView listView;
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
    private View view;
    Unbinder unbinder;
    /**
     * The rows currently shown, shared with the adapter. A first-page load replaces it and later
     * pages append to it.
     */
    private List<SmartQuanBean.DataBean> updateList = new ArrayList<>();  //更新列表集合
    /**
     * Starts as "0" but is overwritten in onCreate from the arguments.
     */
    private String couponType = "0";  // 优惠卷的类型
    private SmartQuanAdp smartQuanAdp;  // 适配器
    /**
     * Set true only after the views are bound, so lazyLoad never touches listView before binding.
     */
    private boolean isPrepared = false;

    private boolean mHasLoadedOnce = false;

    /**
     * Stores the type under the "type" key that onCreate reads back.
     */
    public static SmartQuanFragment newInstance(String couponType) {
        SmartQuanFragment fragment = new SmartQuanFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("type", couponType);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponType = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_smart_unuse, container, false);
        unbinder = ButterKnife.bind(this, view);
        initLisenter();
        // Marked as prepared only after binding and listener setup, then the first load is tried
        // at once.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Loads at most once per view. mHasLoadedOnce is reset when the view is destroyed; other
        // reloads come only from refresh and load more.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getData(false);  //执行请求下载方法
        // Set once the request is sent, not when it succeeds, so a failed first load is retried
        // only by a refresh or a new view.
        mHasLoadedOnce = true;
    }


    public void initLisenter() {
        // 刷新和加载更多监听事件
        pullView.setOnRefreshListener(SmartQuanFragment.this);
    }


    /**
     * Page index sent as offSet. 0 is the first page, and each load more adds one.
     */
    private int offset = 0; // 偏移


    private void getData(final boolean isLoaderMore) {
        // Shows the loading dialog; every response, error and cookie callback below hides it.
        UIHelper.showDialogForLoading(getActivity(), "", true);
        if (!isLoaderMore) {
            // A plain load always starts again from the first page.
            offset = 0;
        }
        if (listView != null) {
            listView.isUP = true;
        }
        // At page 0 a fresh list and adapter are installed before the request, so old rows vanish
        // at once and the response fills the new list.
        if (offset == 0) {
            updateList = new ArrayList<>();
            smartQuanAdp = new SmartQuanAdp(getActivity(), updateList);
            smartQuanAdp.setQuanUseType(couponType);
            listView.setAdapter(smartQuanAdp);
        }
        Map<String, String> joinMap = new ArrayMap<>();
        joinMap.put("offSet", offset + "");
        joinMap.put("couponType", couponType);

        //读取缓存的Cookie
        String cookiesString = MyApplication.preferences.getString("cookie2", null);
        // The stored cookie string, converted by SerialUtils, goes along as the request's cookie
        // map.
        Map<String, String> join_map = SerialUtils.toMap(cookiesString);
        String url = "  https://coupon-service.example/api/user/coupon";
        // The request tag joins "acd" with the coupon type.
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "acd" + couponType, url, joinMap, join_map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                boolean added = false;
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject json = new JSONObject(result);
                    // Rows are taken only when the top-level success field reads "true". A missing
                    // field throws JSONException, which the catch below handles.
                    String code = json.getString("success");
                    if ("true".equals(code)) {
                        SmartQuanBean smartQuanBean = GsonUtil.fromJson(result, SmartQuanBean.class);
                        if (smartQuanBean != null && smartQuanBean.getData() != null) {
                            List<SmartQuanBean.DataBean> afterlst = smartQuanBean.getData();
                            if (afterlst != null && afterlst.size() > 0) {
                                added = true;
                                if (isLoaderMore) {
                                    updateList.addAll(afterlst);
                                } else {
                                    // On a first-page load the parsed list replaces updateList,
                                    // and the adapter is then pointed at that same list.
                                    updateList = afterlst;
                                }
                                if (smartQuanAdp == null) {
                                    smartQuanAdp = new SmartQuanAdp(getActivity(), updateList);
                                    listView.setAdapter(smartQuanAdp);
                                } else {
                                    smartQuanAdp.updateList(updateList);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
                // A load more that added nothing steps offset back, so the next pull asks for the
                // same page again. For example, offset 3 with an empty reply returns to 2.
                if (isLoaderMore && !added && offset > 0) {
                    offset--;
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError result) {
                UIHelper.hideDialogForLoading();
                // A failed load more also rolls offset back by one page.
                if (isLoaderMore && offset > 0) {
                    offset--;
                }
            }
        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> map) {
                UIHelper.hideDialogForLoading();

            }
        });



    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. Resetting both flags makes the next view load again.
        unbinder.unbind();
        isPrepared = false;
        mHasLoadedOnce = false;
    }

    /**
     * Message 0 ends the pull-down refresh and message 1 ends the load more, each reported as
     * success. Any other code is ignored.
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
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        offset = 0;
        getData(false);
        // Sent right after the request starts, so the refresh indicator closes without waiting for
        // the reply.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advanced before the request; the response and error handlers step it back when no rows
        // arrive.
        offset++;
        getData(true);
        handler.sendEmptyMessage(1);
    }
}
