/*
 * Fetches lottery results from the server, lists them, and links to the rules screen. onCreate
 * binds views and attaches a SearchWonAdapter over lotteryRecordList before calling getData. That
 * ordering matters because the response callback calls methods on mAdapter. The callback clears
 * and refills the list with one LaseLottery per element of lotteryResult, then passes it back to
 * the adapter. On a network error it hides the loading dialog and shows a short toast, and the
 * back image and rule clicks go through onClick.
 */
package com.ixdatec.main.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.LaseLottery;
import com.ixdatec.main.lottery.adapter.SearchWonAdapter;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchWonActivity extends AppCompatActivity {
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.myListView)
    ListView myListView;
    /**
     * The results passed to the adapter when it is created and again through setLotteryListList
     * after each response.
     */
    private List<LaseLottery> lotteryRecordList = new ArrayList<>();
    private SearchWonAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_won);
        ButterKnife.bind(this);
        // The adapter has to exist before getData runs, because the success callback dereferences
        // mAdapter.
        intitListView();
        getData();
    }

    @OnClick({R.id.backimage, R.id.tv_rule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_rule:
                startActivity(new Intent(this, LuckyRuleActivity.class));
                break;
        }
    }

    public void intitListView() {
        mAdapter = new SearchWonAdapter(lotteryRecordList, SearchWonActivity.this);
        myListView.setAdapter(mAdapter);
    }

    public void getData() {
        // Cleared before the request so that repeated calls do not pile up entries.
        lotteryRecordList.clear();
        String cookie = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> map = SerialUtils.toMap(cookie);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue,
                "draw", "https://api.lottery.example//api/lottery/lottery_result.json", map, new VolleyRequest() {
                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        // The list is left as cleared, so the screen keeps what the adapter last
                        // received.
                        Toast.makeText(SearchWonActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            UIHelper.hideDialogForLoading();
                            System.out.println("lotteryRecordList请求的数据s：" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            //判断是否成功
                            String success = jsonObject.getString("success");
                            // If success is anything but the text true, parsing is skipped and the
                            // adapter below gets the emptied list.
                            if (success.equals("true")) {
                                if (jsonObject.has("lotteryResult")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("lotteryResult");
                                    // One entry is made per element, in array order. For example,
                                    // three elements give three LaseLottery entries.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        LaseLottery record = new LaseLottery();
                                        if (jsonObject1.has("lottery_issue")) {
                                            record.setLottery_issue(jsonObject1.getString("lottery_issue"));
                                        }
                                        if (jsonObject1.has("lottery_number")) {
                                            record.setLottery_number(jsonObject1.getString("lottery_number"));
                                        }
                                        // number1 to number4 are read with getInt, so a
                                        // non-numeric value throws and ends the loop early.
                                        if (jsonObject1.has("number1")) {
                                            record.setNumber1(jsonObject1.getInt("number1"));
                                        }
                                        if (jsonObject1.has("number2")) {
                                            record.setNumber2(jsonObject1.getInt("number2"));
                                        }
                                        if (jsonObject1.has("number3")) {
                                            record.setNumber3(jsonObject1.getInt("number3"));
                                        }
                                        if (jsonObject1.has("number4")) {
                                            record.setNumber4(jsonObject1.getInt("number4"));
                                        }
                                        if (jsonObject1.has("lottery_time")) {
                                            record.setLottery_time(jsonObject1.getString("lottery_time"));
                                        }
                                        lotteryRecordList.add(record);
                                    }
                                }
                            }
                            UIHelper.hideDialogForLoading();
                            // This hands over the same list instance the adapter was built with,
                            // then asks it to redraw.
                            mAdapter.setLotteryListList(lotteryRecordList);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                        }
                    }
                });
    }

}
