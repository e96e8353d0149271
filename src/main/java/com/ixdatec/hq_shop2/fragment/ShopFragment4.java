/*
 * Shows a paged list of shops of type 5 in a pull-to-refresh list, and loads the first page only
 * once the fragment's view exists and it is visible. Pulling down reloads from page 1 and pulling
 * up asks for the next page. Each request sends the saved cookies, parses the shopList array into
 * ShopListInfo items appended to infos, and posts message 0 to the handler, which binds or
 * refreshes the adapter. page_number, infos and cookies are shared across these calls, and a
 * failed next-page request steps page_number back so the same page is asked for again.
 */
package com.ixdatec.hq_shop2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.hq_shop2.adapter.ShopListAdapter;
import com.ixdatec.hq_shop2.bean.ShopListInfo;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView_new;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopFragment4 extends LazyFragment {
    private PullToRefreshLayout pull;
    private PullableListView_new listview;
    private View view;
    /**
     * Set only after initView has found listview and pull, so lazyLoad cannot start a request
     * before they exist.
     */
    private boolean isPrepared;    //视图是否已创建
    /**
     * Once true it is never reset, so lazyLoad fetches at most once per fragment instance.
     */
    private boolean mHasLoadedOnce = false;    //判断数据是否已经加载过
    private ShopListAdapter mShopListAdapter;
    /**
     * One list shared with the adapter: a refresh clears it, each page appends to it, and the
     * adapter is given this same reference.
     */
    private ArrayList<ShopListInfo> infos = new ArrayList<>();
    private String url;
    /**
     * 1-based page index sent in the URL; it is advanced before a load-more request and rolled
     * back if that request fails.
     */
    private int page_number = 1;
    /**
     * Read from the cookie2 preference on the first request, then reused for the fragment's
     * lifetime.
     */
    private Map<String, String> cookies;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.shop_fragment1, null);//创建View
        initView();
        // Must be set before lazyLoad, which returns early while it is false.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * 获取布局组件
     */
    private void initView() {
        listview = (PullableListView_new) view.findViewById(R.id.pull_list);
        pull = (PullToRefreshLayout) view.findViewById(R.id.pull_view);
        // Both callbacks report success to the layout right after queuing the request, so the
        // indicator closes before the response arrives.
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                initData(true);
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                initData(false);
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);

            }
        });
    }

    /**
     * 获取数据
     *
     */
    private void initData(final boolean isfirst) {
        // isfirst true restarts at page 1 and empties infos before the request is sent; false asks
        // for the next page. Example: after a refresh and two load-mores page_number is 3, and if
        // that third request fails it drops back to 2.
        UIHelper.showDialogForLoading(getActivity(), "", true);
        if (isfirst) {
            infos.clear();
            page_number = 1;
        } else {
            page_number++;
        }
        // Loaded once; a missing preference falls back to the text {} passed to SerialUtils.toMap.
        if (cookies == null) {
            cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        }
        // Example: page_number 2 gives list.json?page_number=2&shopType=5.
        url = "https://api.shop.example//api/shop/list.json?page_number=" + page_number + "&shopType=5";
        System.out.println("shops_list_url:" + url);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "shops_list", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject object = new JSONObject(result);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        // When isCanGoNext is present it is copied to the list's isUP flag; when
                        // absent the earlier value stays.
                        if (object.has("isCanGoNext")) {
                            listview.isUP = object.getBoolean("isCanGoNext");
                        }
                        JSONArray data = object.getJSONArray("shopList");
                        // Each item takes only the keys it carries; absent keys leave the matching
                        // ShopListInfo field unset.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            ShopListInfo info = new ShopListInfo();
                            if (jsonObject.has("img_url")) {
                                info.setImg_url(jsonObject.getString("img_url"));
                            }
                            if (jsonObject.has("base_price")) {
                                info.setBase_price(jsonObject.getString("base_price"));
                            }
                            if (jsonObject.has("new_price")) {
                                info.setNew_price(jsonObject.getString("new_price"));
                            }
                            if (jsonObject.has("old_price")) {
                                info.setOld_price(jsonObject.getString("old_price"));
                            }
                            if (jsonObject.has("shop_id")) {
                                info.setShop_id(jsonObject.getString("shop_id"));
                            }
                            if (jsonObject.has("min_price")) {
                                info.setMin_price(jsonObject.getString("min_price"));
                            }
                            if (jsonObject.has("max_price")) {
                                info.setMax_price(jsonObject.getString("max_price"));
                            }
                            if (jsonObject.has("description")) {
                                info.setDescription(jsonObject.getString("description"));
                            }
                            if (jsonObject.has("recommend")) {
                                info.setRecommend(jsonObject.getString("recommend"));
                            }
                            if (jsonObject.has("shop_type")) {
                                info.setShop_type(jsonObject.getString("shop_type"));
                            }
                            if (jsonObject.has("shop_name")) {
                                info.setShop_name(jsonObject.getString("shop_name"));
                            }
                            infos.add(info);
                        }
                        // Adapter work is routed through the handler with what 0; when success is
                        // false nothing is added and no message is sent.
                        handler.sendEmptyMessage(0);

                    }
                } catch (Exception e) {
                    // Items parsed before the error stay in infos, but for load-more the page
                    // counter is still rolled back.
                    UIHelper.hideDialogForLoading();
                    if (!isfirst) {
                        page_number--;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                // Rolling back keeps the next load-more asking for the same page.
                if (!isfirst) {
                    page_number--;
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so handleMessage runs on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:


                    // The first result creates the adapter over infos; later results pass the same
                    // list to updateListView.
                    if (mShopListAdapter == null) {
                        mShopListAdapter = new ShopListAdapter(infos, getActivity());
                        listview.setAdapter(mShopListAdapter);


                    } else {
                        mShopListAdapter.updateListView(infos);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void lazyLoad() {
        // Runs at most once: it needs the view prepared, the inherited isVisible flag true and no
        // earlier load.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        initData(true);
        mHasLoadedOnce = true;
    }

    @Override
    public void onDestroy() {
        // Empties and drops the shared list before the base class tears the fragment down.
        infos.clear();
        infos = null;
        super.onDestroy();
    }
}
