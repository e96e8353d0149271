/*
 * Shows the latest lottery draw and the user's lottery entries. onCreate binds the views, attaches
 * an adapter to the shared record list, and fires one cookie-authenticated GET. The response
 * handler fills the issue, the four drawn digits and the prize lines, rebuilds the record list,
 * and refreshes the adapter. Three clickable views either close the screen or open the search and
 * prize screens.
 */
package com.ixdatec.main.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.LaseLottery;
import com.ixdatec.entity.LotteryRecord;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.lottery.adapter.LuckWonAdapter;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.view.TipView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryDrawActivity extends AppCompatActivity {
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_current_won)
    TextView tvCurrentWon;
    @BindView(R.id.tv_number_one)
    TextView tvNumberOne;
    @BindView(R.id.tv_number_two)
    TextView tvNumberTwo;
    @BindView(R.id.tv_number_three)
    TextView tvNumberThree;
    @BindView(R.id.tv_number_four)
    TextView tvNumberFour;
    /**
     * Unlike the other prize views, this one takes a list of strings through setTipList instead of
     * plain text.
     */
    @BindView(R.id.tv_won_one)
    TipView tvWonOne;
    @BindView(R.id.tv_won_two)
    TextView tvWonTwo;
    @BindView(R.id.tv_won_three)
    TextView tvWonThree;
    @BindView(R.id.tv_won_four)
    TextView tvWonFour;
    @BindView(R.id.myListView)
    MyListView myListView;
    @BindView(R.id.tv_get_won)
    TextView tvGetWon;
    /**
     * Replaced only when a response contains laseLottery. Otherwise the draw from an earlier
     * response stays and is shown again.
     */
    private LaseLottery lottery;
    /**
     * This one list is passed to the adapter and later to setServices. getData clears and refills
     * it rather than creating a new list.
     */
    private List<LotteryRecord> lotteryRecordList = new ArrayList<>();
    private LuckWonAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_draw);
        // Binding must come before intitListView, because that method uses myListView. The adapter
        // must exist before getData, because the response handler calls mAdapter.
        ButterKnife.bind(this);
        intitListView();
        getData();
    }

    public void intitListView() {
        mAdapter = new LuckWonAdapter(lotteryRecordList, this);
        myListView.setAdapter(mAdapter);
    }

    /**
     * A single handler serves all three bound views and routes by view id. Back finishes the
     * activity, and the other two ids each start their own activity.
     */
    @OnClick({R.id.backimage, R.id.tv_search_won, R.id.tv_get_won})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_search_won:
                startActivity(new Intent(this, SearchWonActivity.class));
                break;
            case R.id.tv_get_won:
                startActivity(new Intent(this, LuckWonActivity.class));
                break;
        }

    }

    public void getData() {
        // The list is emptied before the request, so each response rebuilds it from nothing
        // instead of appending to old records.
        lotteryRecordList.clear();
        // The stored cookie2 preference, or "{}" when it is absent, is turned by SerialUtils.toMap
        // into the map sent with the request.
        String cookie2 = MyApplication.preferences
                .getString("cookie2", "{}");
        Map<String, String> map = SerialUtils.toMap(cookie2);
        // The request is tagged "draw" and goes through the application-wide queue in
        // MyApplication.mQueue.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw",
                "https://api.carservice.example//api/lottery/lottery_detail.json", map,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            // The loading dialog is hidden at the start of parsing and hidden
                            // again after parsing or on an exception, so every path through the
                            // handler dismisses it.
                            UIHelper.hideDialogForLoading();
                            String lotteryMobile = "";
                            JSONObject obj = new JSONObject(response);
                            // getString returns the value as text, so this matches either a JSON
                            // boolean true or the string "true". Any other value skips all parsing
                            // and only refreshes the adapter.
                            if (obj.getString("success").equals("true")) {
                                // Each field of the draw is copied only when present. A missing
                                // key leaves that property at whatever LaseLottery holds by
                                // default.
                                if (obj.has("laseLottery")) {
                                    lottery = new LaseLottery();
                                    JSONObject reward = obj.getJSONObject("laseLottery");
                                    if (reward.has("lottery_issue")) {
                                        lottery.setLottery_issue(reward.getString("lottery_issue"));
                                    }
                                    if (reward.has("lottery_number")) {
                                        lottery.setLottery_number(reward.getString("lottery_number"));
                                    }
                                    if (reward.has("number1")) {
                                        lottery.setNumber1(reward.getInt("number1"));
                                    }
                                    if (reward.has("number2")) {
                                        lottery.setNumber2(reward.getInt("number2"));
                                    }
                                    if (reward.has("number3")) {
                                        lottery.setNumber3(reward.getInt("number3"));
                                    }
                                    if (reward.has("number4")) {
                                        lottery.setNumber4(reward.getInt("number4"));
                                    }
                                    if (reward.has("lottery_time")) {
                                        lottery.setLottery_time(reward.getString("lottery_time"));
                                    }
                                    if (reward.has("lottery_time")) {
                                        lottery.setLottery_time(reward.getString("lottery_time"));
                                    }

                                }
                                // When this key is absent, lotteryMobile stays empty, which
                                // selects the "0人获得" first-prize line below.
                                if (obj.has("lotteryMobile")) {
                                    lotteryMobile = obj.getString("lotteryMobile");

                                }
                                // lottery can still hold a draw from an earlier response, so the
                                // views can be refilled even when this response had no
                                // laseLottery.
                                if (lottery != null) {
                                    if (!TextUtils.isEmpty(lottery.getLottery_issue())) {
                                        tvCurrentWon.setText(lottery.getLottery_issue() + "期");
                                    }
                                    String numStr = lottery.getLottery_number();
                                    if (!TextUtils.isEmpty(numStr)) {
                                        // Digits are spread across the four views only for exactly
                                        // four characters. For example, "3851" gives 3, 8, 5 and
                                        // 1. Any other length leaves the views with their previous
                                        // text.
                                        if (numStr.length() == 4) {
                                            String num = numStr.substring(0, 1);
                                            String num2 = numStr.substring(1, 2);
                                            String num3 = numStr.substring(2, 3);
                                            String num4 = numStr.substring(3, 4);
                                            tvNumberOne.setText("" + num);
                                            tvNumberTwo.setText("" + num2);
                                            tvNumberThree.setText("" + num3);
                                            tvNumberFour.setText("" + num4);
                                        }
                                    }
                                    List<String> tipList = new ArrayList<String>();
                                    // The first-prize line names lotteryMobile as the winner when
                                    // it is present, and otherwise reports zero winners.
                                    if (!TextUtils.isEmpty(lotteryMobile)) {
                                        tipList.add("一等奖: 19999元," + lotteryMobile + "获得");
                                        tvWonOne.setTipList(tipList);
                                    } else {
                                        tipList.add("一等奖: 19999元, 0人获得");
                                        tvWonOne.setTipList(tipList);
                                    }
                                    // Winner counts for the second to fourth prizes come from
                                    // number2 to number4 of the draw.
                                    tvWonTwo.setText("二等奖: 保养券2张，洗车券10张," + lottery.getNumber2() + "人获得");
                                    tvWonThree.setText("三等奖: 洗车券2张," + lottery.getNumber3() + "人获得");
                                    tvWonFour.setText("四等奖: 下期抽奖1注," + lottery.getNumber4() + "人获得");
                                }
                                // Each array element becomes one LotteryRecord. Fields missing
                                // from an element are not set.
                                if (obj.has("lotteryRecord")) {
                                    JSONArray lotteryArr = obj.getJSONArray("lotteryRecord");
                                    for (int i = 0; i < lotteryArr.length(); i++) {
                                        JSONObject lotteryObj = lotteryArr.getJSONObject(i);
                                        LotteryRecord lotteryRecord = new LotteryRecord();
                                        if (lotteryObj.has("send_time")) {
                                            lotteryRecord.setSend_time(lotteryObj.getString("send_time"));
                                        }
                                        if (lotteryObj.has("lottery_status")) {
                                            lotteryRecord.setLottery_status(lotteryObj.getString("lottery_status"));
                                        }
                                        // The label is 1-based and follows array order, so element
                                        // 0 is labeled "第1注" and element 2 is labeled "第3注".
                                        lotteryRecord.setIndexStr("第" + (i + 1) + "注");
                                        if (lotteryObj.has("lottery_issue")) {
                                            lotteryRecord.setLottery_issue(lotteryObj.getString("lottery_issue"));
                                        }
                                        if (lotteryObj.has("lottery_number")) {
                                            lotteryRecord.setLottery_number(lotteryObj.getString("lottery_number"));
                                        }
                                        if (lotteryObj.has("id")) {
                                            lotteryRecord.setId(lotteryObj.getInt("id"));
                                        }
                                        if (lotteryObj.has("lottery_result")) {
                                            lotteryRecord.setLottery_result(lotteryObj.getString("lottery_result"));
                                        }
                                        if (lotteryObj.has("cust_id")) {
                                            lotteryRecord.setCust_id(lotteryObj.getInt("cust_id"));
                                        }
                                        lotteryRecordList.add(lotteryRecord);
                                    }

                                }
                            }
                            UIHelper.hideDialogForLoading();
                            // The adapter gets the rebuilt list and is notified even when success
                            // was not "true". In that case it shows the list that getData emptied.
                            mAdapter.setServices(lotteryRecordList);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {

                    }
                });

    }

}
