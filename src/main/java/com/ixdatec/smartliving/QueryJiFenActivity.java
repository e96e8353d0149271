/*
 * Shows the user's point records page by page, with pull-to-refresh and load-more, along with the
 * point total. initView creates the empty backing list and the adapter before the first getData
 * call, because getData clears that list. A refresh resets the page to 1 and reloads, while
 * load-more advances the page and appends. A reply with success true updates the total, replaces
 * or extends the rows, and hands them to the adapter. A failed load-more steps the page back so
 * the same page is requested next time.
 */
package com.ixdatec.smartliving;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.entity.JiFenBean;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryJiFenActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener{

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_total_jifen)
    TextView tvTotalJifen;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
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
    @BindView(R.id.area_list)
    PullableListView areaList;


    /**
     * The page number is sent as pageNum and starts at 1. onLoadMore increments it, a refresh
     * resets it, and a failed load-more rolls it back.
     */
    private int offset = 1;
    private JiFenAreaAdp jiFenAreaAdp;
    /**
     * Holds the rows the adapter shows. A non-empty first page replaces it, and each load-more
     * page extends it.
     */
    private List<JiFenBean.DataBean.AaDataBean> updateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_ji_fen);
        ButterKnife.bind(this);
        // initView must run before getData, which calls clear on updateList.
        initView();
        getData(false);
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        offset = 1;
        getData(false);
        // The finish message is posted as soon as the request is queued, so the refresh indicator
        // ends without waiting for the reply.
        handler.sendEmptyMessage(0);
        pullView.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Moves to the next page, for example from 2 to 3, before the request. It is undone if the
        // request fails.
        offset++;
        getData(true);
        handler.sendEmptyMessage(1);
    }
    // 0 ends the pull-down refresh, 1 ends the load-more
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored.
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
     * isLoaderMore true fetches the next page and appends it. false starts again from page 1 and
     * replaces the rows.
     */
    private void getData(final boolean isLoaderMore) {
        UIHelper.showDialogForLoading(this, "", true);
        // A fresh load empties the current rows and resets the page before the request, so no old
        // rows mix with the new first page.
        if(!isLoaderMore){
            updateList.clear();
            offset = 1;
        }
        Log.d("offset",""+offset);
        // isUP is set true for every request and is set false only when the server reports success
        // false.
        areaList.isUP=true;
        // The page goes into the query, for example offset 3 gives pageNum=3.
        String abbcd = "  https://api.service.example/api/store/findUserPointList?pageNum="+offset;
        String sessionId = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> map1 = SerialUtils.toMap(sessionId);
        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue,
                "abbcd", abbcd, map1, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        // The dialog is closed first, so every reply path closes it, including a
                        // JSON parse failure.
                        UIHelper.hideDialogForLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                List<JiFenBean.DataBean.AaDataBean> jifenList = null;
                                JiFenBean jiFenBean = GsonUtil.fromJson(response, JiFenBean.class);
                                // A missing body or data section leaves jifenList null, so the
                                // rows and the total stay as they were.
                                if (jiFenBean != null && jiFenBean.getData()!=null) {

                                    jifenList = jiFenBean.getData().getAaData();
                                    int score = jiFenBean.getData().getScore();
                                    // A score of zero or below is shown as "0". For example, -5
                                    // appears as "0" and 120 appears as "120".
                                    if(score>0){
                                        tvTotalJifen.setText(""+score);
                                    }else {
                                        tvTotalJifen.setText("0");
                                    }
                                }

                                // An empty or missing page leaves updateList unchanged. After a
                                // refresh it stays the cleared list, and after load-more it keeps
                                // the earlier rows.
                                if (jifenList != null && jifenList.size() > 0) {
                                    if(isLoaderMore){
                                        updateList.addAll(jifenList);
                                    }else {
                                        // A refresh adopts the response's list object itself, so
                                        // updateList now refers to a different list from the one
                                        // cleared above.
                                        updateList  = jifenList;
                                    }
                                }
                                // An existing adapter receives the current list through
                                // updateList, which also triggers a redraw.
                                if (jiFenAreaAdp == null) {
                                    jiFenAreaAdp = new JiFenAreaAdp(QueryJiFenActivity.this, updateList);
                                    areaList.setAdapter(jiFenAreaAdp);
                                } else {
                                    jiFenAreaAdp.updateList(updateList);
                                }

                            } else {
                                // success false undoes the load-more page step, for example from 3
                                // back to 2, so the next load-more asks for page 3 again.
                                areaList.isUP=false;
                                if (isLoaderMore) {
                                    offset--;
                                }
                            }
                        } catch (JSONException e) {
                            // The dialog was already closed above; closing it again here keeps
                            // this path complete by itself.
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        // A network error rolls back a load-more page just as a rejected reply
                        // does. A refresh keeps page 1.
                        if (isLoaderMore) {
                            offset--;
                        }
                    }
                });
    }
    @OnClick(R.id.backimage)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }

    /**
     * Creates the backing list and the adapter, and registers this activity for refresh and
     * load-more callbacks.
     */
    private void initView() {
        updateList = new ArrayList<>();
        pullView.setOnRefreshListener(this);
        jiFenAreaAdp = new JiFenAreaAdp(QueryJiFenActivity.this, updateList);
        areaList.setAdapter(jiFenAreaAdp);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


}
