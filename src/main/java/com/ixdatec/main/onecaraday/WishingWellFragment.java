/*
 * Shows a paged list of wishes fetched from the server, with pull-to-refresh, load-more and a like
 * button on each row. Each request goes through Volley with cookies rebuilt from the stored
 * preference, and the reply's list array is parsed by Gson into WishingBean objects that are
 * merged into wishingList for the QuickAdapter. pageNum is sent as the offset, and the isRefresh
 * and isLoadMore flags tell the shared response handler whether to replace rows or append them. A
 * failure clears whichever flag is set and undoes a load-more step. Becoming visible and a
 * successful like both reload offset 0 with both flags off, which replaces the rows.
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

public class WishingWellFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Changed in place by the response handler, and each change is followed by
     * notifyDataSetChanged.
     */
    List<WishingBean> wishingList = new ArrayList();

    /**
     * onRefresh and onLoadMore each set one flag and clear the other, so at most one is true; both
     * false means a plain reload.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;
    ClassicsFooter classicsFooter;
    SmartRefreshLayout refreshLayout;
    QuickAdapter<WishingBean> adapter;
    private RecyclerView rv_wishing;
    /**
     * Sent as the offset query value: each load-more adds one, refresh, becoming visible and a
     * successful like reset it to 0, and a failed load-more subtracts one.
     */
    private int pageNum = 0;
    private View inflate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because initViews looks up the child views later, in onActivityCreated.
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
        // Runs every time the pager makes this page visible, so switching back reloads the first
        // page.
        if (isVisibleToUser) {
            pageNum = 0;
            initData();
        }
    }

    private void initViews() {
        rv_wishing = (RecyclerView) inflate.findViewById(R.id.rv_wishing);
        refreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        classicsFooter = (ClassicsFooter) inflate.findViewById(R.id.classicsFooter);
        // Every row uses the same layout, and convert fills it from the bean at that position.
        adapter = new QuickAdapter<WishingBean>(wishingList) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_wishing;
            }

            @Override
            public void convert(QuickAdapter.VH holder, final WishingBean data, int position) {
                // Image addresses are made by putting a fixed host in front of the relative paths
                // held in the bean.
                Glide.with(WishingWellFragment.this.getActivity()).load("http://api.carservice.example/" + data.getIcon_img_url()).into((NiceImageView) holder.getView(R.id.img));
                Glide.with(WishingWellFragment.this.getActivity()).load("http://api.carservice.example/" + data.getBrand_img_url()).into((ImageView) holder.getView(R.id.carimg));
                holder.setText(R.id.tv_username, data.getNick_name());
                // Only the amount is wrapped in the font tag, so after Html.fromHtml only the
                // price shows in the highlight color.
                holder.setText(R.id.price, Html.fromHtml("期许价：<font color='#fc608a'>¥" + data.getWish_price() + "</font>"));
                holder.setText(R.id.date, DataUtils.timeStamp2Date(data.getCreate_time(), null));
                holder.setText(R.id.carname, data.getWish_content());
                holder.setText(R.id.praiseNum, data.getLick_count() + "");
                // The icon depends only on the count: 0 gives praisenum, while 3 gives praisenum2.
                if (data.getLick_count() > 0) {
                    holder.setImgSRC(R.id.praiseImg, R.drawable.praisenum2);
                } else {
                    holder.setImgSRC(R.id.praiseImg, R.drawable.praisenum);
                }

                // The listener is reset on every bind, so a reused row likes the wish now bound to
                // it and not an earlier one.
                holder.getView(R.id.praiseImg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        like(data.getWish_id());
                    }
                });


            }
        };


        rv_wishing.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        rv_wishing.setAdapter(adapter);


    }

    private void like(int wishId) {
        String url = MyApplication.urlAPI + "api/wish/like.json?wish_id=" + wishId;
        // The saved cookie string is turned into a map that is sent with the request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "like", url, map, new VolleyRequest() {


            @Override
            protected void onMyResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.i("cx", "like == " + jsonObject.toString());
                    if (jsonObject.getBoolean("success")) {
                        // A successful like reloads the first page through initData, rather than
                        // updating one row.
                        pageNum = 0;
                        initData();
                    } else {
                        Toast.makeText(WishingWellFragment.this.getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "like e == " + e.toString());

                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                Log.i("cx", "like error ==" + error.toString());
                Toast.makeText(WishingWellFragment.this.getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initData() {
        // For example, after two load-mores pageNum is 2 and the query ends in offset=2.
        String url = MyApplication.urlAPI + "api/wish/find.json?offset=" + pageNum;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        // only the cookie names are logged, never their values
        Log.i("cx", "cookies ==" + map.keySet().toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "wishfind", url, map, new VolleyRequest() {


            @Override
            protected void onMyResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.i("cx", "wishfind == " + jsonObject.toString());
                    if (jsonObject.getBoolean("success")) {
                        // The TypeToken keeps the element type, so Gson builds a list of
                        // WishingBean rather than generic maps.
                        List<WishingBean> list = new Gson().fromJson(jsonObject.getJSONArray("list").toString(), new TypeToken<List<WishingBean>>() {
                        }.getType());
                        if (isRefresh) {
                            // The old rows are cleared only once the response arrives, leaving
                            // only the returned page.
                            isRefresh = false;
                            wishingList.clear();
                            wishingList.addAll(list);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();

                        } else if (isLoadMore) {
                            isLoadMore = false;
                            // An empty page marks the footer as having no more data and ends
                            // loading after a 1000 ms delay; pageNum keeps its raised value.
                            if (list.size() > 0) {
                                wishingList.addAll(list);
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishLoadMore();
                            } else {
                                classicsFooter.setNoMoreData(true);
                                refreshLayout.finishLoadMore(1000);
                            }

                        } else {
                            // With both flags off, as after becoming visible or a like, the rows
                            // are replaced and the refresh layout is left alone.
                            wishingList.clear();
                            wishingList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }


                    } else {
                        // A reply with success false changes no rows and only clears the pending
                        // refresh or load-more.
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
                finishWishLoading();
                Toast.makeText(WishingWellFragment.this.getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Stops whichever indicator is pending and steps a load-more back, so a retry asks for the
     * same offset: pageNum 3 fails, drops to 2, and the next load-more sends 3 again.
     */
    private void finishWishLoading() {
        if (isRefresh) {
            isRefresh = false;
            refreshLayout.finishRefresh();
        }
        if (isLoadMore) {
            isLoadMore = false;
            pageNum -= 1;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The list is emptied when the response arrives, not before.
        pageNum = 0;
        isRefresh = true;
        isLoadMore = false;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Steps to the next offset, for example from 0 to 1, before the request is sent.
        pageNum = pageNum + 1;
        isRefresh = false;
        isLoadMore = true;
        initData();
    }
}
