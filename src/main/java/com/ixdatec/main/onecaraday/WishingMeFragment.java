/*
 * Shows the wishes belonging to the cust_id stored in the application map, with pull-to-refresh,
 * load-more and a like button on each row. Each trigger sets pageNum, isRefresh and isLoadMore
 * before calling initData, and the reply handler reads these to replace or extend wishingList and
 * to close the matching spinner. finishWishLoading runs after a parse failure, a network error or
 * a reply whose success is false. It closes the spinner and undoes a load-more step.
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

public class WishingMeFragment extends Fragment implements OnRefreshListener,
        OnLoadMoreListener {


    /**
     * Set in onCreateView and used by initViews, which runs afterwards from onActivityCreated, to
     * find every child view.
     */
    private View inflate;

    /**
     * The adapter's backing list, changed only in place with clear and addAll so the same object
     * stays attached.
     */
    List<WishingBean> wishingList = new ArrayList<>();
    private RecyclerView rv_wishing;
    QuickAdapter<WishingBean> adapter;

    /**
     * Offset query value: 0 for the first page, +1 per load-more and -1 when that load-more fails.
     */
    private int pageNum = 0;
    SmartRefreshLayout refreshLayout;
    ClassicsFooter classicsFooter;
    /**
     * Mode flags for the pending reply; callers set at most one of them to true, and both false
     * means a plain reload.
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

        // Every time the tab becomes visible, the first page replaces the list.
        if (isVisibleToUser) {
            // With both flags false the reply replaces the rows and closes no spinner.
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

        // Rows use item_wishing. Both image URLs are formed by putting the fixed host before the
        // paths stored in the bean, which matches how WishingGetActivity strips it when adding a
        // wish.
        adapter = new QuickAdapter<WishingBean>(wishingList) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_wishing;
            }

            @Override
            public void convert(QuickAdapter.VH vh, WishingBean data, int position) {

                Glide.with(getActivity()).load("http://api.carservice.example/" + data.getIcon_img_url()).into((NiceImageView) vh.getView(R.id.img));
                Glide.with(getActivity()).load("http://api.carservice.example/" + data.getBrand_img_url()).into((ImageView) vh.getView(R.id.carimg));
                vh.setText(R.id.tv_username, data.getNick_name());
                vh.setText(R.id.price, Html.fromHtml("期许价：<font color='#fc608a'>¥" + data.getWish_price() + "</font>"));
                vh.setText(R.id.date, DataUtils.timeStamp2Date(data.getCreate_time(), null));
                vh.setText(R.id.carname, data.getWish_content());
                vh.setText(R.id.praiseNum, data.getLick_count() + "");
                // More than zero likes shows praisenum2; otherwise praisenum.
                if (data.getLick_count() > 0) {
                    vh.setImgSRC(R.id.praiseImg, R.drawable.praisenum2);
                } else {
                    vh.setImgSRC(R.id.praiseImg, R.drawable.praisenum);

                }
                // Re-set on each bind so a recycled row sends the wish_id of the bean it now
                // shows.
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
     * Likes one wish and, on success, reloads the first page in place of the current list.
     */
    private void like(int wish_id) {
        String url = MyApplication.urlAPI + "api/wish/like.json?wish_id=" + wish_id;
        // Cookies come from the serialized string saved under cookie2, the same source initData
        // uses.
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "like", url, cookies, new VolleyRequest() {

            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("cx", "like == " + jsonObject.toString());
                    if (jsonObject.getBoolean("success")) {
                        // Reloading only the first page refreshes the like count but drops rows
                        // that load-more had appended.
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

        // Filters by the cust_id read from the application map at call time; for pageNum 1 and
        // cust_id 7 the query ends with offset=1&cust_id=7.
        String url = MyApplication.urlAPI + "api/wish/find.json?offset=" + pageNum + "&cust_id=" + MyApplication.getInstance().getMap().get("cust_id");
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cust_id ==" + MyApplication.getInstance().getMap().get("cust_id"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "wishfind", url, cookies, new VolleyRequest() {

            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("cx", "wishfind == " + jsonObject.toString());
                    if (jsonObject.getBoolean("success")) {
                        // Only the list array is converted; the TypeToken keeps the WishingBean
                        // element type for Gson.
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
                            // after 1000 ms, leaving pageNum raised.
                            if (list.size() > 0) {
                                wishingList.addAll(list);
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadMore();
                            } else {
                                classicsFooter.setNoMoreData(true);
                                refreshLayout.finishLoadMore(1000);
                            }
                        } else {
                            // Plain reload after visibility or a like: the rows are replaced and
                            // no spinner is involved.
                            wishingList.clear();
                            wishingList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A reply with success false is treated like a failure, so a pending
                        // refresh or load-more spinner is still closed.
                        finishWishLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "wishfind JSONException == " + e.toString());
                    finishWishLoading();

                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                Log.i("cx", "wishfind error ==" + error.toString());
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                finishWishLoading();
            }
        });
    }

    /**
     * Ends whichever request mode is active. For load-more it also steps pageNum back by 1 so a
     * retry asks for the same offset; in plain mode nothing happens.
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
     * Pull-down handler; the current rows stay visible until the first page replaces them.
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

        // Advances the offset before the fetch; finishWishLoading reverses it on failure, so 2
        // becomes 3 and then 2 again.
        pageNum += 1;
        isRefresh = false;
        isLoadMore = true;
        initData();
    }

}
