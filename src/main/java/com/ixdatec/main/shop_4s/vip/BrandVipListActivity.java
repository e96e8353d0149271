/*
 * Shows a shop's member page: a profile header with wallet, points, a count, nickname and avatar,
 * above a two-column grid of member goods loaded page by page from a remote JSON endpoint.
 * onCreate reads the shopId, name and url extras and calls initRecycle, which builds the adapter
 * and sends the first request through getDataInfo. onResume calls onRefresh, which resets to page
 * one; onLoadMoreRequested moves to the next page. Both set pageNumber and isRefresh before
 * calling getDataInfo, and its response callback reads those two fields to decide whether to
 * replace or append the grid.
 */
package com.ixdatec.main.shop_4s.vip;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdatec.R;
import com.ixdatec.entity.BrandVip;
import com.ixdatec.main.shop_4s.MyJiFenActivity;
import com.ixdatec.main.shop_4s.list.LifeDetailActivity;
import com.ixdatec.main.shop_4s.vip.adp.BrandVipAdp;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员 vip 列表
 */
public class BrandVipListActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Views bound by BrandVipListActivity_ViewBinding during ButterKnife.bind in onCreate; they
     * are null until then and after unbind.
     */
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.iv_hearer)
    ImageView ivHearer;
    @BindView(R.id.tv_usename)
    TextView tvUsename;
    @BindView(R.id.tv_huiyuan)
    TextView tvHuiyuan;
    @BindView(R.id.lin_info)
    LinearLayout linInfo;
    @BindView(R.id.tv_chongzhi)
    TextView tvChongzhi;
    @BindView(R.id.tv_goodname)
    TextView tvGoodname;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_zhuanshu)
    ImageView tvZhuanshu;//客服
    @BindView(R.id.lin_charge)
    LinearLayout linCharge;//充值
    @BindView(R.id.lin_jifen)
    LinearLayout linJifen;//我的积分
    @BindView(R.id.lin_service)
    LinearLayout linService;//会员服务
    private BrandVipAdp brandVipAdp;
    /**
     * Page sent as the page query parameter: reset to 1 by onRefresh, raised by
     * onLoadMoreRequested and lowered again when a load-more request fails.
     */
    private int pageNumber = 1;
    /**
     * Tells the shared response callback whether the result replaces the list (pull-to-refresh or
     * resume) or is appended (load more).
     */
    private boolean isRefresh = true;
    /**
     * Filled from the launching intent's extras and passed on to the screens opened from this one;
     * getStringExtra returns null for any extra the intent lacks.
     */
    private String shopId = "";
    private String name = "";
    private String url = "";

    /**
     * Avatar path and nickname exactly as received in the last successful response, passed to the
     * points screen; they stay empty until a response arrives.
     */
    private String urlInfo = "";
    private String nameInfo = "";
    /**
     * List given to the adapter at construction; a refresh reassigns this field to the newly
     * parsed list, so it and the adapter's data refer to the same list afterwards.
     */
    private List<BrandVip.DataBean.MemberGoodsListBean> shopGoodsArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_vip_list);
        ButterKnife.bind(this);
        // The extras are read before initRecycle because the first request in getDataInfo puts
        // shopId into its query.
        if (getIntent() != null) {
            shopId = getIntent().getStringExtra("shopId");
            name = getIntent().getStringExtra("name");
            url = getIntent().getStringExtra("url");
        }
        initRecycle();


    }

    /**
     * Wires the grid and swipe layout to this activity's listeners and ends by requesting the
     * first page, so shopId must already be set when it runs.
     */
    public void initRecycle() {
        brandVipAdp = new BrandVipAdp(R.layout.item_vip_list, shopGoodsArrayList);
        swipeLayout.setRefreshing(false);
        swipeLayout.setOnRefreshListener(this);
        // The adapter calls onLoadMoreRequested when the grid scrolls near the end of its items.
        brandVipAdp.setOnLoadMoreListener(this, recycle);//设置加载监听
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);//网格布局
        recycle.setLayoutManager(linearLayoutManager);
        // With nested scrolling and focus turned off, the grid scrolls together with its enclosing
        // layout instead of capturing the scroll itself.
        recycle.setNestedScrollingEnabled(false);
        recycle.setHasFixedSize(true);
        recycle.setFocusable(false);

        recycle.setAdapter(brandVipAdp);
        brandVipAdp.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the clicked item from the adapter's current data, so the position stays
                // correct after pages have been appended.
                String id = brandVipAdp.getData().get(position).getGId() + "";
                Intent intent = new Intent(BrandVipListActivity.this, LifeDetailActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("goodsId", id + "");
                // The goods screen receives fixed values for menBer, policy and name, together
                // with this shop's id and url.
                intent.putExtra("menBer", 1);//1，会员
                intent.putExtra("policy", "4");
                intent.putExtra("name", "会员商品");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        getDataInfo();
    }

    /**
     * All five bound views share this handler, and the switch chooses the action by view id.
     */
    @OnClick({R.id.tv_zhuanshu,R.id.lin_charge,R.id.lin_jifen,R.id.lin_service,R.id.backimage})
    public void onClick( View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_zhuanshu:
                Intent intent = new Intent(this, CustomServiceActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("name", name);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.lin_charge://充值
                Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.lin_jifen://我的积分

                Intent intents1 = new Intent(this, MyJiFenActivity.class);
                // The points screen receives the score text currently on screen, which
                // getDataInfo's last successful response filled in.
                String s = tvScore.getText().toString();
                intents1.putExtra("shopId", shopId);
                intents1.putExtra("name", nameInfo);
                intents1.putExtra("point", s);
                intents1.putExtra("url", urlInfo);
                startActivity(intents1);

                break;
            case R.id.lin_service://会员服务
                Intent intents = new Intent(this, PrivilServiceActivity.class);
                intents.putExtra("shopId", shopId);
                startActivity(intents);

                break;

        }

    }


    /**
     * Builds the request from pageNumber and the app's version name, sends it with the cookies
     * stored under "cookie2", then updates the header and the grid in the callback.
     */
    public void getDataInfo() {
        String version = "";
        PackageManager pm = this.getPackageManager();
        try {
            // If the package lookup throws, version stays an empty string and the request is still
            // sent with an empty version parameter.
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
            Log.d("infoversion", pi.versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // This local url shadows the field, so the url passed to other screens never changes.
        String url = "https://api.service.example//api/member/show_goods.json?shop_id=" + shopId + "&page=" + pageNumber + "&platform=android" + "&version=" + version;
        Map<String, String> koushu = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", url, koushu, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    Log.d("msgvip", response.toString());

                    JSONObject jsonObject1 = new JSONObject(response);
                    // getBoolean throws JSONException when "success" is missing; the catch below
                    // only logs it. When success is false or data is null, no view or list is
                    // changed.
                    if (jsonObject1.getBoolean("success")) {
                        BrandVip shopDetailBean = GsonUtil.fromJson(response, BrandVip.class);
                        if (shopDetailBean != null && shopDetailBean.getData() != null) {
                            List<BrandVip.DataBean.MemberGoodsListBean> newsArrayList = shopDetailBean.getData().getMemberGoodsList();
                            if (newsArrayList == null) {
                                newsArrayList = new ArrayList<>();
                            }
                            // The header fields are refreshed from every successful page, so they
                            // also update while load-more requests are running.
                            tvChongzhi.setText(Tools.rvZeroAndDot(shopDetailBean.getData().getWallet() + ""));
                            tvScore.setText(shopDetailBean.getData().getPoint() + "");
                            tvGoodname.setText(shopDetailBean.getData().getCount() + "");
                            // An empty or null nickname shows the fixed fallback text, but
                            // nameInfo below still keeps the raw value concatenated with "".
                            if (!TextUtils.isEmpty(shopDetailBean.getData().getNick_name())) {
                                tvUsename.setText(shopDetailBean.getData().getNick_name() + "");
                            } else {
                                tvUsename.setText("环球用户" + "");
                            }
                            nameInfo = shopDetailBean.getData().getNick_name() + "";
                            String icon = shopDetailBean.getData().getIcon_img_url();
                            urlInfo = icon;
                            String icons = "";
                            // A non-empty icon without "http" is treated as a relative path and
                            // prefixed with the API host, so "img/a.png" becomes the host followed
                            // by "img/a.png"; absolute, empty or null values pass through
                            // unchanged.
                            if (!TextUtils.isEmpty(icon) && !icon.contains("http")) {
                                icons = "http://api.service.example/" + icon;
                            } else {
                                icons = icon;
                            }

                            ImageLoaderUtils.setImageLoader(BrandVipListActivity.this, icons,
                                    ivHearer, R.drawable.no_photo_da,
                                    R.drawable.no_photo_da);

                            Log.d("dss", response.toString());

                            // On refresh the list is replaced by page one and the spinner is
                            // stopped.
                            if (isRefresh) {
                                shopGoodsArrayList.clear();
                                swipeLayout.setRefreshing(false);
                                shopGoodsArrayList = newsArrayList;
                                //将数据与适配器绑定
                                brandVipAdp.setNewData(shopGoodsArrayList);

                            } else {
                                // appended by addData, as setNewData would undo loadMoreEnd
                                brandVipAdp.addData(newsArrayList);
                                // A non-empty page ends this load and turns pull-to-refresh back
                                // on; an empty page, for example page 3 with no items, ends paging
                                // with loadMoreEnd and leaves pull-to-refresh off until a later
                                // refresh.
                                if (newsArrayList != null && newsArrayList.size() > 0) {
                                    swipeLayout.setEnabled(true);
                                    brandVipAdp.loadMoreComplete();

                                } else {
                                    swipeLayout.setEnabled(false);
                                    brandVipAdp.loadMoreEnd();

                                }
                            }
                            //数据不满一页时关闭加载更多
                            brandVipAdp.disableLoadMoreIfNotFullPage();

                        }
                    }

                } catch (JSONException e) {
                    Log.d("ssa", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // On a failed load-more the page number goes back one, so the next attempt asks
                // for the same page again: a failed page 2 sets pageNumber to 1, and the next load
                // more requests 2 again.
                if (isRefresh) {
                    swipeLayout.setRefreshing(false);
                } else {
                    pageNumber -= 1;
                    swipeLayout.setEnabled(true);
                    brandVipAdp.loadMoreFail();
                }
            }
        });


    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is turned off while a page loads, because a refresh in the meantime
        // would overwrite pageNumber and isRefresh, which the pending callback reads.
        pageNumber += 1;
        isRefresh = false;
        swipeLayout.setEnabled(false);
        getDataInfo();

    }

    @Override
    protected void onResume() {
        // Each return to the foreground reloads page one, including the first start right after
        // onCreate's request.
        super.onResume();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Turns load-more back on, because a previous empty page may have ended it with
        // loadMoreEnd.
        brandVipAdp.setEnableLoadMore(true);
        pageNumber = 1;
        isRefresh = true;
        getDataInfo();
    }
}
