/*
 * Loads draw records from the server and shows them in the bound PullableListView. onCreate binds
 * views and calls initData, which enqueues the request through getData and then shows a loading
 * dialog that the callbacks hide. A successful response is flattened: each element of
 * lotteryRecord carries a list array, and every entry of every list becomes one LotteryRecord in a
 * single flat list. Each successful parse builds a new LuckWonAdapter over that list and sets it
 * on the list view.
 */
package com.ixdatec.main.lottery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.LotteryList;
import com.ixdatec.entity.LotteryRecord;
import com.ixdatec.main.lottery.adapter.LuckWonAdapter;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckWonActivity extends AppCompatActivity {
    @BindView(R.id.myListView)
    PullableListView myListView;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout pull;
    /**
     * Flattened records from all groups of the last response; cleared at the start of each getData
     * call.
     */
    private List<LotteryRecord> lotteryRecords = new ArrayList<>();
    private List<LotteryList> lotteryList = new ArrayList<>();
    /**
     * Null until the first successful response, then replaced by a new instance on each later one.
     */
    private LuckWonAdapter mLuckWonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_won);
        ButterKnife.bind(this);
        initData();
    }

    @OnClick(R.id.backimage)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }

    public void initData() {
        getData();
        // The request is enqueued before this dialog is shown; the success and error callbacks
        // below both hide it.
        UIHelper.showDialogForLoading(this, "正在加载...", true);
    }

    public void getData() {
        lotteryRecords.clear();
        lotteryList.clear();
        String cookie = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> map = SerialUtils.toMap(cookie);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue,
                "draw", "https://api.lottery.example//api/lottery/lottery_draw.json", map, new VolleyRequest() {
                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // A network error only hides the dialog, so the list view keeps whatever
                        // adapter it had before.
                        UIHelper.hideDialogForLoading();
                    }

                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            UIHelper.hideDialogForLoading();
                            JSONObject jsonObject = new JSONObject(response);
                            //判断是否成功
                            String success = jsonObject.getString("success");
                            if (success.equals("true")) {
                                // The data has two levels. For example, lotteryRecord =
                                // [{list:[a,b]},{list:[c]}] yields the records a, b, c in that
                                // order.
                                if (jsonObject.has("lotteryRecord")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("lotteryRecord");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        if (jsonObject1.has("list")) {
                                            JSONArray jsonArray1 = jsonObject1.getJSONArray("list");
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                                LotteryRecord record = new LotteryRecord();
                                                if (jsonObject2.has("send_time")) {
                                                    record.setSend_time(jsonObject2.getString("send_time"));
                                                }
                                                if (jsonObject2.has("lottery_status")) {
                                                    record.setLottery_status(jsonObject2.getString("lottery_status"));
                                                }
                                                // The label uses j, so it restarts in each group: in
                                                // the example, a and b get 1 and 2, and c gets 1
                                                // again.
                                                int num = (j + 1);
                                                record.setIndexStr("第" + num + "注");
                                                if (jsonObject2.has("lottery_issue")) {
                                                    record.setLottery_issue(jsonObject2.getString("lottery_issue"));
                                                }
                                                if (jsonObject2.has("lottery_number")) {
                                                    record.setLottery_number(jsonObject2.getString("lottery_number"));
                                                }
                                                if (jsonObject2.has("id")) {
                                                    record.setId(jsonObject2.getInt("id"));
                                                }
                                                if (jsonObject2.has("lottery_result")) {
                                                    record.setLottery_result(jsonObject2.getString("lottery_result"));
                                                }
                                                if (jsonObject2.has("cust_id")) {
                                                    record.setCust_id(jsonObject2.getInt("cust_id"));
                                                }
                                                lotteryRecords.add(record);
                                            }
                                        }
                                    }
                                }
                                UIHelper.hideDialogForLoading();
                                // An adapter is built only when success is true, so a false
                                // response keeps the previous adapter, or none at all.
                                mLuckWonAdapter = new LuckWonAdapter(lotteryRecords, LuckWonActivity.this);
                                myListView.setAdapter(mLuckWonAdapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                        }
                    }
                });
    }
}
