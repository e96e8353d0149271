/*
 * Lists the coupons that apply to the order passed in as "orderUuid" and returns the tapped coupon
 * to the caller. Pages are fetched with the stored "cookie2" cookies and shown through
 * SmartQuanAdp. Pull-down reloads from offset 0 and pull-up appends the next page, stepping offset
 * back when that request fails. Tapping a row sets result code 1001 with the coupon's uuid, type
 * and either its price or its discount fields, then finishes.
 */
package com.ixdatec.smartliving.quan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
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
import com.ixdatec.smartliving.fragment.entity.SmartQuanBean;
import com.ixdatec.smartliving.quan.fragment.SmartQuanAdp;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠选择券
 */

public class ChooseQuanActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener {


    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.listView)
    PullableListView listView;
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
    /**
     * Never changed in this class, so it stays "0" for the adapter and the request tag.
     */
    private String couponType = "0";//券使用状态0:未使用1:已使用2:已过期

    private SmartQuanAdp smartQuanAdp;
    private int offset = 0;
    private List<SmartQuanBean.DataBean> updateList = new ArrayList<>();
    /**
     * Read from the launching Intent; sent with every page request.
     */
    private String orderUuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_quan);
        ButterKnife.bind(this);
        orderUuid = getIntent().getStringExtra("orderUuid");
        initData();
    }


    /**
     * Sets up row taps and pull gestures, then loads the first page.
     */
    public void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes updateList, which after a refresh may be the response list
                // itself.
                String uuid = updateList.get(position).getUuid();
                int type = updateList.get(position).getType();//1代金券,2打折券
                double couponPrice = updateList.get(position).getCouponPrice();
                String discount = updateList.get(position).getDiscount();//打折券折扣
                String maxDiscount = updateList.get(position).getMaxDiscount();//打折券最高抵扣金额
                // Type 1 carries only couponPrice. Any other type carries discount and maxDiscount
                // instead, so the caller must check "type" to know which extras exist.
                if (type == 1) {
                    intent.putExtra("couponPrice", couponPrice + "");

                } else {
                    intent.putExtra("discount", discount + "");
                    intent.putExtra("maxDiscount", maxDiscount + "");
                }
                intent.putExtra("type", type + "");
                intent.putExtra("uuid", uuid);

                // Result code 1001 marks a chosen coupon; leaving with the back arrow sets no
                // result.
                setResult(1001, intent);
                finish();
            }
        });

        pullView.setOnRefreshListener(this);
        getData(false);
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
     * Shows a loading dialog and posts one page of coupons for orderUuid. At offset 0 it clears
     * the list at once by installing a new empty adapter. A non-empty reply replaces or extends
     * the rows; an unsuccessful reply or network error on load-more lowers offset by one.
     */
    private void getData(final boolean isloadmore) {
        UIHelper.showDialogForLoading(ChooseQuanActivity.this, "", true);
        if (!isloadmore) {
            offset = 0;
        }
        if (listView != null) {
            listView.isUP = true;
        }
        // A new adapter over an empty list empties the screen before the reply, so old rows never
        // mix with a reload.
        if (offset == 0) {

            updateList = new ArrayList<>();
            smartQuanAdp = new SmartQuanAdp(ChooseQuanActivity.this, updateList);
            smartQuanAdp.setQuanUseType(couponType);
            listView.setAdapter(smartQuanAdp);
        }
        Map<String, String> values = new ArrayMap<>();
        values.put("offSet", offset + "");
        values.put("orderUuid", orderUuid);
        Map<String, String> mCookieMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "acd" + couponType, "  " + "https://lifeapi.service.example/api/selOrderCoupons",
                values, mCookieMap,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String s) {
                        try {
                            UIHelper.hideDialogForLoading();
                            JSONObject jsonObject = new JSONObject(s);
                            String redcode = jsonObject.getString("success");
                            if ("true".equals(redcode)) {
                                SmartQuanBean orderListBean = GsonUtil.fromJson(s, SmartQuanBean.class);
                                if (orderListBean != null && orderListBean.getData() != null) {
                                    List<SmartQuanBean.DataBean> request = orderListBean.getData();
                                    // An empty page changes nothing: on load-more the rows stay
                                    // and offset stays raised, e.g. 2 after a pull-up from 1.
                                    if (request != null && request.size() > 0) {
                                        if (isloadmore) {
                                            updateList.addAll(request);
                                        } else {
                                            updateList = request;
                                        }
                                        // After any offset-0 request an adapter already exists, so
                                        // this branch only covers the case where none was set.
                                        if (smartQuanAdp == null) {
                                            smartQuanAdp = new SmartQuanAdp(ChooseQuanActivity.this, updateList);
                                            listView.setAdapter(smartQuanAdp);
                                        } else
                                            smartQuanAdp.updateList(updateList);
                                    }
                                }
                            } else if (isloadmore && offset > 0) {
                                offset = offset - 1;
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON closes the dialog but, unlike the
                            // error reply, leaves offset as it was.
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {
                        UIHelper.hideDialogForLoading();
                        if (isloadmore && offset > 0)
                            offset = offset - 1;
                    }
                }, new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> cookieMap) {

                        // The cookie callback also closes the dialog.
                        UIHelper.hideDialogForLoading();
                    }
                });

    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        offset = 0;
        getData(false);

        // Sent as soon as the request is queued, so the refresh indicator stops before the reply.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        // Example: offset 0 becomes 1, then getData(true) keeps it and appends page 1.
        offset = offset + 1;
        getData(true);
        handler.sendEmptyMessage(1);
    }

    /**
     * Message 0 finishes a pull-down refresh and 1 finishes a pull-up load, both reported as
     * succeeded.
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
}
