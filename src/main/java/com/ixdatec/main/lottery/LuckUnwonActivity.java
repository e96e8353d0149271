/*
 * Fetches lottery records from the server, lists them, and links to two other screens. onCreate
 * inflates the layout and binds views through ButterKnife. initListView then attaches a
 * LuckWonAdapter over lotteryRecordList and only afterwards starts getData, so the adapter already
 * exists when the response callback uses it. The callback clears and refills that shared list,
 * sets tvFewDay from timeDistance, keeps the laseLottery object in the lottery field, and hands
 * the list back to the adapter. Clicks on the back image and the search and get views all go
 * through the single onClick handler.
 */
package com.ixdatec.main.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckUnwonActivity extends AppCompatActivity {
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_few_day)
    TextView tvFewDay;
    @BindView(R.id.myListView)
    MyListView myListView;
    @BindView(R.id.tv_get_won)
    TextView tvGetWon;
    /**
     * Records from the latest response, in the server's array order; getData clears it before each
     * request and the callback appends to it.
     */
    private List<LotteryRecord> lotteryRecordList = new ArrayList<>();
    /**
     * Created in initListView and used by the response callback, so initListView must run before
     * any response arrives.
     */
    private LuckWonAdapter mLuckWonAdapter;
    /**
     * Filled from the laseLottery object of a successful response; each field is set only when its
     * key is present.
     */
    private LaseLottery lottery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_unwon);
        // Binding must come before initListView, because that method calls setAdapter on
        // myListView.
        ButterKnife.bind(this);
        initListView();
    }

    public void initListView() {
        mLuckWonAdapter = new LuckWonAdapter(lotteryRecordList, LuckUnwonActivity.this);
        myListView.setAdapter(mLuckWonAdapter);
        // The request starts only after setAdapter, so the callback's adapter refresh always has a
        // target.
        getData();
    }

    /**
     * The generated LuckUnwonActivity_ViewBinding attaches this handler to all three ids, and the
     * switch picks the action from the clicked view's id.
     */
    @OnClick({R.id.backimage, R.id.tv_get_won, R.id.tv_search_won})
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
        // Clearing first means a repeated call does not append a second copy of the records to the
        // earlier results.
        lotteryRecordList.clear();
        // The cookie is read from app-wide preferences under cookie2, with "{}" as the default
        // when nothing is stored, and converted to the map that goes with the request.
        String cookie = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> map = SerialUtils.toMap(cookie);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue,
                "draw", "https://api.lottery.example//api/lottery/lottery_detail.json", map, new VolleyRequest() {
                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                    }

                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            UIHelper.hideDialogForLoading();
                            System.out.println("请求的数据s：" + response);
                            // A response that is not JSON throws here, and the catch below only
                            // hides the dialog.
                            JSONObject jsonObject = new JSONObject(response);
                            //判断是否成功
                            String success = jsonObject.getString("success");
                            // success is compared as text, so a JSON boolean true also passes
                            // because getString renders it as "true". Any other value skips all
                            // parsing, but the adapter is still refreshed with the cleared list.
                            if (success.equals("true")) {
                                if (jsonObject.has("laseLottery")) {
                                    // Each field below is copied only when its key exists, so a
                                    // missing key leaves that LaseLottery field at its default.
                                    // getInt throws on a non-numeric value, which aborts the whole
                                    // parse.
                                    lottery = new LaseLottery();
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("laseLottery");
                                    if (jsonObject1.has("lottery_issue")) {
                                        lottery.setLottery_issue(jsonObject1.getString("lottery_issue"));
                                    }
                                    if (jsonObject1.has("lottery_number")) {
                                        lottery.setLottery_number(jsonObject1.getString("lottery_number"));
                                    }
                                    if (jsonObject1.has("number1")) {
                                        lottery.setNumber1(jsonObject1.getInt("number1"));
                                    }
                                    if (jsonObject1.has("number2")) {
                                        lottery.setNumber2(jsonObject1.getInt("number2"));
                                    }
                                    if (jsonObject1.has("number3")) {
                                        lottery.setNumber3(jsonObject1.getInt("number3"));
                                    }
                                    if (jsonObject1.has("number4")) {
                                        lottery.setNumber4(jsonObject1.getInt("number4"));
                                    }
                                    if (jsonObject1.has("lottery_time")) {
                                        lottery.setLottery_time(jsonObject1.getString("lottery_time"));
                                    }
                                }
                                if (jsonObject.has("timeDistance")) {
                                    // The server's timeDistance string is shown as it is, with no
                                    // formatting.
                                    tvFewDay.setText(jsonObject.getString("timeDistance") + "");
                                }
                                if (jsonObject.has("lotteryRecord")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("lotteryRecord");
                                    // One LotteryRecord is built per array element, and missing
                                    // keys are skipped one by one.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        LotteryRecord record = new LotteryRecord();
                                        if (jsonObject1.has("send_time")) {
                                            record.setSend_time(jsonObject1.getString("send_time"));
                                        }
                                        if (jsonObject1.has("lottery_status")) {
                                            record.setLottery_status(jsonObject1.getString("lottery_status"));
                                        }
                                        // The label is 1-based: the element at i = 0 gets num 1,
                                        // so its label reads 第1注.
                                        int num = (i + 1);
                                        record.setIndexStr("第" + num + "注");
                                        if (jsonObject1.has("lottery_issue")) {
                                            record.setLottery_issue(jsonObject1.getString("lottery_issue"));
                                        }
                                        if (jsonObject1.has("lottery_number")) {
                                            record.setLottery_number(jsonObject1.getString("lottery_number"));
                                        }
                                        if (jsonObject1.has("id")) {
                                            record.setId(jsonObject1.getInt("id"));
                                        }
                                        if (jsonObject1.has("lottery_result")) {
                                            record.setLottery_result(jsonObject1.getString("lottery_result"));
                                        }
                                        if (jsonObject1.has("cust_id")) {
                                            record.setCust_id(jsonObject1.getInt("cust_id"));
                                        }
                                        // Records keep the array order, so list position i matches
                                        // label number i + 1.
                                        lotteryRecordList.add(record);
                                    }
                                }
                            }
                            UIHelper.hideDialogForLoading();
                            // This runs whether or not success was true. In the false case it
                            // shows whatever the list holds after the clear.
                            mLuckWonAdapter.setServices(lotteryRecordList);
                            mLuckWonAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                        }
                    }
                });

    }
}
