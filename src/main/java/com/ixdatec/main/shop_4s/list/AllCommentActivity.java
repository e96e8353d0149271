/*
 * Shows a paged list of comments for the item whose "id" arrives in the launching Intent, with
 * pull-down refresh and pull-up load-more. onCreate binds the views, connects the adapter to
 * updateList in initView, and then fetches page 1. onRefresh resets pageNo and onLoadMore advances
 * it, and both call getData again. getData sends a GET request that carries the cookie, and
 * parseData turns the "data" array into AllCommentBean objects with Gson. Those objects are either
 * appended to the list or replace it before the list goes back to the adapter. A main-thread
 * Handler ends the pull layout's refresh or load-more state according to the message code.
 */
package com.ixdatec.main.shop_4s.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.AllCommentBean;
import com.ixdatec.main.shop_4s.list.adp.AllCommentAdp;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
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

public class AllCommentActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.area_list)
    PullableListView areaList;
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
    private AllCommentAdp allCommentAdp;
    /**
     * The adapter holds this list. getData may replace it with a new list object, so it passes the
     * list back through setAgreeEntityList each time; without that, the adapter would keep showing
     * the list it was built with.
     */
    private List<AllCommentBean> updateList;
    /**
     * One-based page number sent as the pageNo query parameter. A fresh load resets it to 1, and
     * each load-more increments it before the request is sent.
     */
    private int pageNo = 1;
    /**
     * Item id from the launching Intent, appended to the comment request's query string.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        // initView must run before getData, because the response callback uses allCommentAdp and
        // would find it null otherwise.
        initView();
        getData(false);
    }

    /**
     * Message code 0 ends a pull-down refresh and code 1 ends a pull-up load, both reported as
     * SUCCEED. Any other code is ignored.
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

    /**
     * When isLoaderMore is false the load starts over with a new empty list and pageNo 1; when it
     * is true the current list and pageNo are kept. For example, after onLoadMore has raised
     * pageNo to 2, the page-2 results are appended after page 1's. The loading dialog shown here
     * is hidden in the success, parse-error and network-error paths.
     */
    private void getData(final boolean isLoaderMore) {
        UIHelper.showDialogForLoading(AllCommentActivity.this, "", true);
        if (!isLoaderMore) {
            updateList = new ArrayList<>();
            pageNo = 1;
        }
        Log.d("offset", pageNo + "");
        // isUP is set true before every request and set false only when the server answers with
        // success false.
        areaList.isUP = true;
        String url = "https://api.shop.example//api/auto_4s/selfDriverTour/getComment.json?pageNo=" + pageNo + "&id=" + id;

        // Cookies come from the "cookie2" preference, converted to a header map by SerialUtils.
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbcd", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String str) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject object = new JSONObject(str);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        System.out.println("请求的数据mnnos：" + str);
                        JSONArray array = object.getJSONArray("data");
                        List<AllCommentBean> temp = parseData(array);
                        // An empty or missing page leaves both the list and the adapter unchanged.
                        if (temp != null && temp.size() != 0) {
                            if (isLoaderMore) {
                                updateList.addAll(temp);
                            } else {
                                // clear empties the list object the adapter currently holds, and
                                // then updateList points to the newly parsed page.
                                updateList.clear();
                                updateList = temp;
                            }
                            allCommentAdp.setAgreeEntityList(updateList);
                            allCommentAdp.notifyDataSetChanged();
                        }
                    } else {
                        areaList.isUP = false;
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }


            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Each array element is turned back into JSON text and mapped onto AllCommentBean. A
     * non-object element makes optJSONObject return null, and its toString then throws. Any
     * exception ends the loop but keeps the items parsed so far, so the result is never null,
     * though it may be partial or empty.
     */
    public ArrayList<AllCommentBean> parseData(JSONArray array) {
        ArrayList<AllCommentBean> brandList = new ArrayList<>();
        try {
            AllCommentBean entity = null;
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                entity = gson.fromJson(array.optJSONObject(i).toString(), AllCommentBean.class);
                brandList.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brandList;
    }

    private void initView() {
        updateList = new ArrayList<>();
        pullView.setOnRefreshListener(this);
        allCommentAdp = new AllCommentAdp(AllCommentActivity.this, updateList);
        areaList.setAdapter(allCommentAdp);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @OnClick({R.id.backimage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage: {
                finish();
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The request is asynchronous, so both the queued message 0 and the direct refreshFinish
        // call end the refresh indicator before the response arrives.
        pageNo = 1;
        getData(false);
        handler.sendEmptyMessage(0);
        pullView.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // pageNo is raised before getData(true) so the request asks for the next page. Message 1
        // ends the load indicator without waiting for the response.
        pageNo++;
        getData(true);
        handler.sendEmptyMessage(1);
    }
}
