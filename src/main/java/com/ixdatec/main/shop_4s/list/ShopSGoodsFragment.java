/*
 * Shows one shop's goods in a paged list that the user can sort by overall, sales or price, pull
 * to refresh and extend by scrolling. onCreateView inflates and binds the layout once, wires the
 * adapter, reads the shop arguments and calls lazyLoad, which requests the first page and the shop
 * details. Every list request goes through getDataInfo, which builds its query from the shared
 * fields shopId, type, pageNumber, sortField and sortType. isRefresh is set by whichever handler
 * started the request, and it decides whether the response replaces or appends rows and how a
 * failure is undone. The phone number that getMenBerInfo fetches is passed on when a tapped item
 * opens its detail screen.
 */
package com.ixdatec.main.shop_4s.list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdatec.R;
import com.ixdatec.entity.ShopGoods;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.main.shop_4s.list.adp.ShopGoodAdp;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopSGoodsFragment extends LazyFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.viw)
    View viw;
    @BindView(R.id.recycle)
    RecyclerView recycle;

    @BindView(R.id.card_one)
    CardView cardOne;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.lin_default)
    LinearLayout linDefault;
    @BindView(R.id.tv_sell)
    TextView tvSell;
    @BindView(R.id.iv_sell)
    ImageView ivSell;
    @BindView(R.id.lin_sell)
    LinearLayout linSell;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.lin_price)
    LinearLayout linPrice;
    Unbinder unbinder;


    /**
     * Shop id from the arguments; empty until onCreateView reads it, and sent in both request
     * URLs.
     */
    private String shopId = "";
    /**
     * Sent as the type query parameter of list requests; getMenBerInfo asks the same endpoint with
     * type 0 instead.
     */
    private String type = "1";
    /**
     * Rows handed to the adapter; a refresh response swaps in a new list, and onRefresh clears
     * whichever list is current.
     */
    private List<ShopGoods> shopGoodsArrayList = new ArrayList<>();
    private View view;
    private ShopGoodAdp shopGoodAdp;
    /**
     * Sort field and direction sent with each list request; onClick moves them among overall, sold
     * and price and between asc and desc.
     */
    private String sortField = "overall";
    private String sortType = "asc";
    /**
     * One-based page of the next request: reset to 1 on refresh or a sort change, raised by
     * load-more, and lowered again if that load fails.
     */
    private int pageNumber = 1;

    private String name = "";
    private String brandUrl = "";
    private String isMember = "";
    /**
     * True for requests that restart the list (refresh, sort tap), false for load-more; read when
     * the response or failure arrives.
     */
    private boolean isRefresh = true;
    private boolean isPrepared = false;
    /**
     * Filled by getMenBerInfo from the tel field; stays empty if that request fails, and is then
     * sent as an empty phone extra.
     */
    private String phoneNumber = "";
    private boolean mHasLoadedOnce = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so only the first pass sets up the
        // list and loads data; later passes only re-bind the fields that onDestroyView cleared.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop_sgoods, container, false);
            // Binding must come before initRecycle, which uses swipeLayout and recycle.
            unbinder = ButterKnife.bind(this, view);
            initRecycle();
            isPrepared = true;
            // The arguments must be present with these keys; shopId has to be set before lazyLoad
            // puts it in the URLs.
            shopId = getArguments().getString("id");
            name = getArguments().getString("name");
            brandUrl = getArguments().getString("url");

            lazyLoad();
        }else{
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }
    /**
     * Creates the adapter over shopGoodsArrayList, registers this fragment as the refresh and
     * load-more listener, and opens the detail screen for a tapped row.
     */
    public void initRecycle(){
        shopGoodAdp = new ShopGoodAdp(R.layout.item_shop_goods, shopGoodsArrayList);

        swipeLayout.setRefreshing(false);
        swipeLayout.setOnRefreshListener(this);
        shopGoodAdp.setOnLoadMoreListener(this, recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));

        recycle.setNestedScrollingEnabled(false);
        recycle.setHasFixedSize(true);
        recycle.setFocusable(false);
        recycle.setAdapter(shopGoodAdp);

        shopGoodAdp.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's data rather than the field, so the row matches what is
                // shown after appends.
                ShopGoods shopGoods = shopGoodAdp.getData().get(position);
                Intent intent = new Intent(getContext(), ShopGoodsDetailActivity.class);
                // String concatenation turns a null value into the text "null" rather than a null
                // extra.
                intent.putExtra("goodId", "" + shopGoods.getId());
                intent.putExtra("shopId", shopId);
                intent.putExtra("url", "" + shopGoods.getPic1());
                intent.putExtra("name", "" + shopGoods.getName());
                intent.putExtra("phone", ""+phoneNumber);
                startActivity(intent);
            }
        });
    }


    // Sort headers: a repeated tap on the active header toggles the sort direction
    @OnClick({R.id.lin_default, R.id.lin_sell, R.id.lin_price})
    public void onClick(View view) {
        isRefresh = true;
        switch (view.getId()) {
            case R.id.lin_sell:
                pageNumber = 1;
                // Example: the first tap on Sales sets desc with the up icon, a second tap flips
                // to asc with the down icon, and a third goes back to desc.
                if (sortField.equals("sold")) {
                    if ("desc".equals(sortType)) {
                        sortType = "asc";
                        ivSell.setImageResource(R.mipmap.ic_sort_xia);
                    } else {
                        sortType = "desc";
                        ivSell.setImageResource(R.mipmap.ic_sort_shang);
                    }
                } else {
                    sortType = "desc";
                    ivSell.setImageResource(R.mipmap.ic_sort_shang);

                }
                tvSell.setTextColor(Color.parseColor("#495ed1"));
                tvPrice.setTextColor(Color.parseColor("#222222"));
                tvDefault.setTextColor(Color.parseColor("#222222"));
                sortField = "sold";
                getDataInfo();

                break;
            case R.id.lin_price:
                pageNumber = 1;
                // Price starts ascending on its first tap, the opposite of Sales; repeated taps
                // toggle as they do for Sales.
                if (sortField.equals("price")) {
                    if ("desc".equals(sortType)) {
                        sortType = "asc";
                        ivPrice.setImageResource(R.mipmap.ic_sort_shang);
                    } else {
                        sortType = "desc";
                        ivPrice.setImageResource(R.mipmap.ic_sort_xia);
                    }
                } else {
                    sortField = "price";
                    ivPrice.setImageResource(R.mipmap.ic_sort_shang);
                    sortType = "asc";
                }
                tvSell.setTextColor(Color.parseColor("#222222"));
                tvPrice.setTextColor(Color.parseColor("#495ed1"));
                tvDefault.setTextColor(Color.parseColor("#222222"));

                getDataInfo();
                sortField = "price";
                break;
            case R.id.lin_default:
                // Default always resets to overall ascending and blanks both arrow icons.
                sortField = "overall";
                sortType = "asc";
                pageNumber = 1;
                ivSell.setImageResource(R.mipmap.ic_sort_none);
                ivPrice.setImageResource(R.mipmap.ic_sort_none);
                tvSell.setTextColor(Color.parseColor("#222222"));
                tvPrice.setTextColor(Color.parseColor("#222222"));
                tvDefault.setTextColor(Color.parseColor("#495ed1"));

                getDataInfo();
                break;
        }

    }

    /**
     * Sends one list request for the current page and sort. On success it feeds the parsed page to
     * the adapter as a refresh or an append. A non-success response leaves the list and indicators
     * as they were, while a parse error or a network error goes to onRequestFailed.
     */
    public void getDataInfo() {

        String url = "https://api.shop.example//api/auto_4s/car_shop/shop_info.json" + "?shopId=" + shopId + "&type=" +
                type + "&pageNumber=" + pageNumber + "&sortField=" + sortField + "&sortType=" + sortType;
        Log.d("urlss", url);
        // The stored cookie string is turned into request headers; the key may be absent, which
        // gives null here.
        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> map = SerialUtils.toMap(cookie);

        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    Log.d("ssa", response.toString());
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        Log.d("dss", response.toString());
                        JSONArray array = jsonObject.getJSONArray("data");
                        ArrayList<ShopGoods> shopGoodsBeans = parseData(array);
                        // A refresh replaces the list, a load-more appends the page
                        if (isRefresh) {
                            // swipeLayout is null once the view has been unbound, so the callback
                            // must check it.
                            if (swipeLayout != null) swipeLayout.setRefreshing(false);
                            shopGoodsArrayList = shopGoodsBeans;
                            shopGoodAdp.setNewData(shopGoodsArrayList);
                        } else {
                            // The page is appended to the adapter's own list; setNewData would
                            // undo loadMoreEnd.
                            shopGoodAdp.addData(shopGoodsBeans);
                            // The choice between complete and end is made on the size of the
                            // returned page.
                            if (shopGoodsBeans.size() > 0) {
                                if (swipeLayout != null) swipeLayout.setEnabled(true);
                                shopGoodAdp.loadMoreComplete();
                            } else {

                                // Swipe was disabled in onLoadMoreRequested and is turned back on
                                // in this branch too.
                                if (swipeLayout != null) swipeLayout.setEnabled(true);
                                shopGoodAdp.loadMoreEnd();
                            }

                        }
                        // Must follow the new data, because it judges that data against the
                        // screen.
                        shopGoodAdp.disableLoadMoreIfNotFullPage();


                    }
                } catch (JSONException e) {
                    Log.d("ssa", e.getMessage());
                    e.printStackTrace();
                    onRequestFailed();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                onRequestFailed();
            }
        });
    }

    /**
     * Undoes the state change of the failed request. Example: load-more raised pageNumber from 2
     * to 3 and failed, so it goes back to 2 and the next load-more asks for page 3 again. A failed
     * refresh only stops the spinner.
     */
    private void onRequestFailed() {
        if (isRefresh) {
            if (swipeLayout != null) swipeLayout.setRefreshing(false);
        } else {
            pageNumber--;
            if (swipeLayout != null) swipeLayout.setEnabled(true);
            shopGoodAdp.loadMoreFail();
        }
    }

    /**
     * Fetches the shop's own details from the same endpoint with type=0 and stores membership,
     * name, brand image and phone in fields. Failures are only logged or ignored, which leaves the
     * earlier values in place.
     */
    public void getMenBerInfo() {
        String url = "https://api.shop.example//api/auto_4s/car_shop/shop_info.json" + "?shopId=" + shopId + "&type=0";
        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> map = SerialUtils.toMap(cookie);

        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    Log.d("ssa", response.toString());
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        Log.d("pps", response.toString());
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        isMember = jsonObject1.getString("isMember");
                        name = jsonObject1.getString("shopName");
                        brandUrl = jsonObject1.getString("brandImgUrl");
                        phoneNumber = jsonObject1.getString("tel");

                    }
                } catch (JSONException e) {
                    Log.d("ssa", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Converts each JSON object in the array to a ShopGoods with Gson. An element that is not an
     * object, or that fails to convert, ends the loop, and the goods parsed before it are still
     * returned; an empty array gives an empty list.
     */
    public ArrayList<ShopGoods> parseData(JSONArray data) {
        ArrayList<ShopGoods> shopGoods = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.optJSONObject(i);
                shopGoods.add(gson.fromJson(jo.toString(), ShopGoods.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shopGoods;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which is why the response callbacks check
        // swipeLayout.
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is raised before the request; onRequestFailed lowers it again if the
        // load fails.
        pageNumber++;
        isRefresh = false;
        // Disabling swipe keeps a pull-to-refresh from starting while a page loads; both the
        // success and the failure paths turn it back on.
        swipeLayout.setEnabled(false);
        getDataInfo();

    }

    @Override
    public void onRefresh() {
        // Empties the rows at once so the old goods do not show while the first page loads.
        shopGoodsArrayList.clear();
        shopGoodAdp.notifyDataSetChanged();
        // Re-enables load-more, which loadMoreEnd or disableLoadMoreIfNotFullPage may have turned
        // off.
        shopGoodAdp.setEnableLoadMore(true);
        pageNumber = 1;
        isRefresh = true;
        getDataInfo();

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("====Order1Fragment:onResume");
        // Reloads only when the view is ready, visible and has loaded before.
        if (!isPrepared || !isVisible ||  !mHasLoadedOnce) {
            System.out.println("====Order1Fragment:onResume上");
            return;
        }
        System.out.println("====Order1Fragment:onResume下");
        getDataInfo();
        mHasLoadedOnce = true;
    }

    @Override
    protected void lazyLoad() {

        getDataInfo();
        getMenBerInfo();

    }
}
