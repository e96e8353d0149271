/*
 * Shows a paged list of wishes, fetched with state=2, in a RecyclerView with pull-to-refresh,
 * load-more and a like button on each row. Every fetch goes through initData. Each trigger sets
 * pageNum, isRefresh and isLoadMore just before calling it: tab visibility, pull-down, load-more
 * or a successful like. The reply handler reads those shared fields to decide whether to replace
 * or extend wishingList and which spinner to close. When a fetch fails, finishWishLoading closes
 * the open spinner and rolls back a load-more step.
 */
package com.ixdatec.main.onecaraday;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.bean.WishingBean;
import com.ixdatec.utils.DataUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shehuan.niv.NiceImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WishingComeTrueFragment extends Fragment implements OnRefreshListener,
        OnLoadMoreListener {


    /**
     * Root view from onCreateView, which runs before onActivityCreated, so initViews can look up
     * every child through it.
     */
    private View inflate;

    /**
     * Handed to the adapter once at construction and afterwards only changed in place with clear
     * and addAll, never reassigned.
     */
    List<WishingBean> wishingList = new ArrayList<>();
    private RecyclerView rv_wishing;
    QuickAdapter<WishingBean> adapter;

    /**
     * Sent as the offset query value: 0 for the first page, raised by 1 per load-more and lowered
     * by 1 when a load-more fails.
     */
    private int pageNum = 0;
    SmartRefreshLayout refreshLayout;
    ClassicsFooter classicsFooter;
    /**
     * Request mode read by the reply handler: refresh, load-more, or neither for a plain reload.
     * The callers here never set both to true.
     */
    boolean isRefresh = false, isLoadMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        inflate = inflater.inflate(R.layout.fragment_wishing, container, false);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads each time the page becomes visible, replacing the list with the first page.
        if (isVisibleToUser) {
            // Clearing both flags sends the reply down the plain branch, which replaces the rows
            // without calling finishRefresh or finishLoadMore.
            pageNum = 0;
            isRefresh = false;
            isLoadMore = false;
            initData();
        }
    }

    private void initViews() {
        rv_wishing = inflate.findViewById(R.id.rv_wishing);
        refreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        classicsFooter = (ClassicsFooter) inflate.findViewById(R.id.classicsFooter);

        // Every row uses item_wishing. convert fills one row from a WishingBean and builds both
        // image URLs by putting a fixed host in front of the bean's stored path.
        adapter = new QuickAdapter<WishingBean>(wishingList) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_wishing;
            }

            @Override
            public void convert(QuickAdapter.VH vh, WishingBean data, int position) {

                Glide.with(getActivity()).load("http://api.carservice.example/" + data.getIcon_img_url()).into((NiceImageView) vh.getView(R.id.img));
                Glide.with(getActivity()).load("http://api.carservice.example/" + data.getBrand_img_url()).into((ImageView) vh.getView(R.id.carimg));
                // This list makes img_mxcz visible on every row; WishingMeFragment's adapter never
                // touches it.
                vh.getView(R.id.img_mxcz).setVisibility(View.VISIBLE);
                vh.setText(R.id.tv_username, data.getNick_name());
                // Rendered as HTML so only the amount after the label is colored; a wish_price of
                // 120000 shows the label followed by ¥120000 in that color.
                vh.setText(R.id.price, Html.fromHtml("期许价：<font color='#fc608a'>¥" + data.getWish_price() + "</font>"));
                vh.setText(R.id.date, DataUtils.timeStamp2Date(data.getCreate_time(), null));
                vh.setText(R.id.carname, data.getWish_content());
                vh.setText(R.id.praiseNum, data.getLick_count() + "");
                // A count above zero picks praisenum2; zero or a negative count picks praisenum.
                if (data.getLick_count() > 0) {
                    vh.setImgSRC(R.id.praiseImg, R.drawable.praisenum2);
                } else {
                    vh.setImgSRC(R.id.praiseImg, R.drawable.praisenum);

                }
                // A new listener is set on every bind, so a recycled row likes the wish it
                // currently shows, not the one it showed before.
                vh.getView(R.id.praiseImg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        like(data.getWish_id());
                    }
                });

            }
        };
        rv_wishing.setLayoutManager(new LinearLayoutManager(getActivity()));

        rv_wishing.setAdapter(adapter);
    }

    /**
     * Sends a like for one wish. On success it reloads through initData, replacing the list with
     * the first page.
     */
    private void like(int wish_id) {
        String url = MyApplication.urlAPI + "api/wish/like.json?wish_id=" + wish_id;
        // Session cookies are rebuilt from the string saved under cookie2, the same lookup
        // initData uses.
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "like", url, cookies, new VolleyRequest() {

            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("cx", "like == " + jsonObject.toString());
                    if (jsonObject.getBoolean("success")) {
                        // A plain reload of the first page shows the new like count. Any pages
                        // added by load-more are dropped, because this branch clears the list.
                        pageNum = 0;
                        isRefresh = false;
                        isLoadMore = false;
                        initData();
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "like e == " + e.toString());

                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                Log.i("cx", "like error ==" + error.toString());
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {

        // The offset comes straight from pageNum; after two load-mores the query ends with
        // offset=2&state=2.
        String url = MyApplication.urlAPI + "api/wish/find.json?offset=" + pageNum + "&state=2";
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies ==" + cookies.toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "wishfind", url, cookies, new VolleyRequest() {

            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("cx", "wishfind == " + jsonObject.toString());
                    if (jsonObject.getBoolean("success")) {
                        // Only the list array is parsed. The TypeToken keeps the generic element
                        // type so Gson builds WishingBean objects rather than maps.
                        String content = jsonObject.getJSONArray("list").toString();
                        Gson gson = new Gson();
                        List<WishingBean> list = gson.fromJson(content, new TypeToken<List<WishingBean>>() {
                        }.getType());
                        // A refresh replaces the list with the first page once it has arrived.
                        if (isRefresh) {
                            wishingList.clear();
                            wishingList.addAll(list);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        } else if (isLoadMore) {
                            // An empty page marks the footer as out of data and closes the spinner
                            // after 1000 ms; pageNum stays at the raised value.
                            if (list.size() > 0) {
                                wishingList.addAll(list);
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadMore();
                            } else {
                                classicsFooter.setNoMoreData(true);
                                refreshLayout.finishLoadMore(1000);
                            }
                        } else {
                            // Plain reload from visibility or a like: the rows are replaced and
                            // there is no spinner to close.
                            wishingList.clear();
                            wishingList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "wishfind JSONException == " + e.toString());
                    // A parse failure closes the open spinner and undoes the load-more step, just
                    // like a network error.
                    finishWishLoading();

                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                Log.i("cx", "wishfind error ==" + error.toString());
                finishWishLoading();
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes the spinner for the current mode. In load-more mode it also steps pageNum back by 1,
     * so the next pull asks for the same offset again; in plain mode it does nothing.
     */
    private void finishWishLoading() {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else if (isLoadMore) {
            pageNum -= 1;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Runs on pull-down. The old rows stay on screen until the reply arrives.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh branch clears the list once the first page arrives.

        pageNum = 0;
        isRefresh = true;
        isLoadMore = false;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Steps to the next offset before fetching; if the request fails it is stepped back, so 3
        // becomes 4 and then 3 again.
        pageNum += 1;
        isRefresh = false;
        isLoadMore = true;
        initData();
    }

}
