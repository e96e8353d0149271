/*
 * Shows the signed-in user's prize list in a vertical RecyclerView and lets each prize be
 * exchanged. onCreate binds the views with ButterKnife, sends the prize-list GET, and then builds
 * the adapter. When the list response arrives, its JSON array is parsed into PrizeListBean objects
 * and handed to the adapter. Each row's exchange button sends a second GET with that prize's id. A
 * successful exchange opens the order screen; a failure shows a dialog that can jump to the order
 * list. Both requests attach the cookies stored in preferences under "cookie2".
 */
package com.ixdatec.main.elevenact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.PrizeListBean;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.SmartOrderActivity;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.smartliving.orderlist.OrderListActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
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

public class MyPrizeActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rel)
    RelativeLayout rel;
    @BindView(R.id.re)
    RecyclerView re;
    /**
     * Starts as an empty list so the adapter built in initRecycleViewInfo has data to wrap before
     * the response arrives; a successful response replaces the whole reference rather than adding
     * to it.
     */
    private List<PrizeListBean> objectList = new ArrayList<>();
    /**
     * Created only in initRecycleViewInfo. Both the list response callback and the row binding go
     * through this adapter.
     */
    private CommonRecyAdp commonRecyAdp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prize);
        ButterKnife.bind(this);

        // The request is queued before the adapter exists. Its success callback calls
        // commonRecyAdp.setData, so it relies on initRecycleViewInfo having run by the time the
        // response is delivered.
        getDataInfo();
        initRecycleViewInfo();
    }

    private void getDataInfo() {
        String url = "  https://lifeapi.shop-service.example/api/doubleEleven/19/prizeList";
        // The saved cookie string is turned into a header map and sent with the request, so the
        // server can tell which user's prizes to return.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        VolleyHelper.getSmartRequestWithCookie(
                MyApplication.mQueue,
                "przi",
                url,
                map,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String arg0) {
                        try {
                            Log.d("js", arg0.toString());
                            UIHelper.hideDialogForLoading();
                            // getBoolean throws JSONException when "success" is missing or not a
                            // boolean; the catch below then hides the loading dialog and the list
                            // stays as it was.
                            JSONObject json = new JSONObject(arg0);
                            boolean flag = json.getBoolean("success");
                            if (flag) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                ArrayList<PrizeListBean> dataList = parseData(jsonArray);
                                // The adapter receives the freshly parsed list. A "success" of
                                // false skips this, leaving any rows already shown unchanged.
                                objectList = dataList;
                                commonRecyAdp.setData(objectList);
                            }
                        } catch (JSONException e) {
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError arg0) {
                        UIHelper.hideDialogForLoading();
                    }
                });
    }


    /**
     * Converts each array element to JSON text and lets Gson map it onto PrizeListBean, keeping
     * array order. An empty array gives an empty list. If an element is not an object,
     * optJSONObject returns null and toString throws; the catch then returns whatever was parsed
     * before that element.
     */
    public ArrayList<PrizeListBean> parseData(JSONArray jsonArray) {
        ArrayList<PrizeListBean> dataList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String s = jsonObject.toString();
                PrizeListBean data = gson.fromJson(s, PrizeListBean.class);
                dataList.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;

    }

    /**
     * Only the back image is wired here, through the generated binding; tapping it closes the
     * activity.
     */
    @OnClick({R.id.backimage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }


    private void initRecycleViewInfo() {
        // Each row is inflated from item_my_prize, and the rows are filled in by the callback set
        // below.
        commonRecyAdp = new CommonRecyAdp(this, R.layout.item_my_prize, objectList);

        re.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        re.setAdapter(commonRecyAdp);

        commonRecyAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, final T t, int position) {

                final PrizeListBean prizeListBean = (PrizeListBean) t;

                // Appending "" makes a null name display as the text "null" instead of failing.
                holder.setText(R.id.tv_name, prizeListBean.getCommodityName() + "", new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                    }
                });
                // The points field is always set to "0", whatever the bean holds.
                holder.setText(R.id.tv_jifen, "0", new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                    }
                });
                String commodityImg = prizeListBean.getCommodityImg();
                // A relative image path is made absolute by prefixing the fixed image host. For
                // example, "upload/p.jpg" gets the host in front, while a value already containing
                // "http" is left alone. Null or empty values are passed through unchanged.
                if (!TextUtils.isEmpty(commodityImg) && !commodityImg.contains("http")) {
                    commodityImg = "http://api.shop-service.example/" + commodityImg;
                }
                holder.setImage(R.id.iv_snapProductName, commodityImg, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                    }
                });
                // The exchange button uses the prize captured for this row, so each button
                // exchanges its own prize id.
                holder.getView(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToExchange(prizeListBean.getId());//兑换
                    }
                });
            }
        });

    }

    /**
     * The prize id is appended unencoded as the prizeId query parameter, and the same cookie map
     * as the list request is sent.
     */
    private void goToExchange(String id) {
        String url = "  https://lifeapi.shop-service.example/api/doubleEleven/19/prizeExchange?prizeId=" + id;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        VolleyHelper.getSmartRequestWithCookie(
                MyApplication.mQueue,
                "commdity",
                url,
                map,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String arg0) {
                        try {
                            Log.d("js", arg0.toString());
                            UIHelper.hideDialogForLoading();
                            JSONObject json = new JSONObject(arg0);
                            boolean flag = json.getBoolean("success");
                            // On success the user goes straight to SmartOrderActivity with no
                            // extras.
                            if (flag) {
                                Intent intent = new Intent(MyPrizeActivity.this, SmartOrderActivity.class);
                                startActivity(intent);
                            } else {
                                // Any non-success reply, whatever its reason, shows this dialog.
                                // Confirm opens the order list and cancel does nothing.
                                MyDiaLog.getInstens().showElevenHasUseDialog(MyPrizeActivity.this, new SelectInterface() {
                                    @Override
                                    public void confirm() {
                                        //查看订单
                                        Intent intent = new Intent(MyPrizeActivity.this, OrderListActivity.class);
                                        // The order list screen reads "type" as a string, and here
                                        // it is always "0".
                                        intent.putExtra("type", "0");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });

                            }
                        } catch (JSONException e) {
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError arg0) {
                        UIHelper.hideDialogForLoading();
                    }
                });

    }
}
