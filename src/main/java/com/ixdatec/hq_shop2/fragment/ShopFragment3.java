/*
 * Loads and shows type 4 shops in a pull-to-refresh list, one JSON page at a time, sending saved
 * cookies with each request. onCreateView prepares the view and calls lazyLoad, which triggers one
 * initial refresh while visible. A pull down or pull up calls initData, which adjusts page_number
 * and sends the request. Its callback appends shops to infos and messages handler, which attaches
 * or updates the adapter. A failed load more moves page_number back.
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

public class ShopFragment3 extends LazyFragment {
    private View view;
    private ShopListAdapter mShopListAdapter;
    private PullableListView_new listview;
    private PullToRefreshLayout pull;
    /**
     * Keeps the most recent request URL, built fresh in initData.
     */
    private String url;
    /**
     * Filled lazily from preferences on the first request and kept for the rest of this instance's
     * requests.
     */
    private Map<String, String> cookies;
    /**
     * Marks that onCreateView has built the view; lazyLoad loads nothing until it is true.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce= false;    //标记是否已加载过
    /**
     * Accumulates shops from every loaded page; a refresh starts it over, and the adapter is built
     * on it.
     */
    private ArrayList<ShopListInfo> infos = new ArrayList<>();
    private int page_number = 1;      //页数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.shop_fragment1,null);
        initView();
        // Must come after initView and before lazyLoad, or the first load is skipped here.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initView() {
        listview = (PullableListView_new) view.findViewById(R.id.pull_list);
        pull = (PullToRefreshLayout) view.findViewById(R.id.pull_view);
        // Puts the existing adapter back on a recreated list, because lazyLoad will not fetch a
        // second time on this instance.
        if (mShopListAdapter != null){
            listview.setAdapter(mShopListAdapter);
        }

        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                initData(true);
                // Finishes the refresh right after queueing the request rather than on its answer,
                // so the loading dialog shows the wait.
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Fetches the following page and appends its shops.
                initData(false);
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
    }

    private void initData(final boolean isFlushRefresh) {
        UIHelper.showDialogForLoading(getActivity(),"",true);
        // Example: page_number 5 becomes 6 on load more; a refresh clears infos and sets it to 1.
        if (isFlushRefresh){
            infos.clear();
            page_number = 1;
        }else{
            page_number ++;
        }




        if (cookies == null){
            // SerialUtils.toMap receives "{}" when no cookie is saved.
            cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2","{}"));
        }
        // shopType=4 selects this tab's shops; page_number is the only part that changes.
        url = "https://api.shop.example//api/shop/list.json?page_number=" + page_number + "&shopType=4";
        System.out.println("shops_list_url:" + url);
        // The response arrives later through these callbacks, after initData has already returned.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "shops_list",url,cookies,new VolleyRequest(){
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    // If success is missing, getBoolean throws and control goes to the catch
                    // block.
                    if (object.getBoolean("success")){
                        // When the response lacks isCanGoNext, the list keeps its current isUP
                        // setting.
                        if (object.has("isCanGoNext"))
                            listview.isUP = object.getBoolean("isCanGoNext");

                        // Each entry becomes one ShopListInfo; any key not present leaves that
                        // field unset.
                        JSONArray jsonArray = object.getJSONArray("shopList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ShopListInfo info = new ShopListInfo();
                            if (jsonObject.has("img_url"))
                                info.setImg_url(jsonObject.getString("img_url"));
                            if (jsonObject.has("base_price"))
                                info.setBase_price(jsonObject.getString("base_price"));
                            if (jsonObject.has("new_price"))
                                info.setNew_price(jsonObject.getString("new_price"));
                            if(jsonObject.has("old_price"))
                                info.setOld_price(jsonObject.getString("old_price"));
                            if (jsonObject.has("shop_id"))
                                info.setShop_id(jsonObject.getString("shop_id"));
                            if(jsonObject.has("min_price"))
                                info.setMin_price(jsonObject.getString("min_price"));
                            if(jsonObject.has("max_price"))
                                info.setMax_price(jsonObject.getString("max_price"));
                            if (jsonObject.has("description"))
                                info.setDescription(jsonObject.getString("description"));
                            if(jsonObject.has("recommend"))
                                info.setRecommend(jsonObject.getString("recommend"));
                            if (jsonObject.has("shop_type"))
                                info.setShop_type(jsonObject.getString("shop_type"));
                            if(jsonObject.has("shop_name"))
                                info.setShop_name(jsonObject.getString("shop_name"));
                            infos.add(info);
                        }
                        // Lets handler refresh the adapter once every entry of the page has been
                        // added.
                        handler.sendEmptyMessage(0);
                    }else if (!isFlushRefresh){
                        page_number --;
                    }

                } catch (Exception e) {
                    // Logs only: page_number keeps its increment, and shops added before the
                    // exception stay in infos.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                // Rolls back a load-more increment on network or server errors; a failed refresh
                // stays at page 1 with an empty list.
                if (!isFlushRefresh){
                    page_number --;
                }

            }
        });

    }

    @Override
    protected void lazyLoad() {
        // Loading needs a built view, a visible fragment per LazyFragment's isVisible, and no
        // earlier load.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        initData(true);

        // Set when the request goes out, even if it later fails; from then on, only a manual pull
        // reloads.
        mHasLoadedOnce = true;
    }

    /**
     * Created during construction, so messages are handled on the looper of the thread that builds
     * the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                // The adapter is made once over infos on the first good page; later pages call
                // updateListView with the same list.
                if (mShopListAdapter == null){
                    mShopListAdapter = new ShopListAdapter(infos,getActivity());
                    listview.setAdapter(mShopListAdapter);
                }else{
                    mShopListAdapter.updateListView(infos);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Clears and releases the shop list on destroy.
        infos.clear();
        infos = null;
        super.onDestroy();
    }

}
