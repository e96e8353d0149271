/*
 * Sets up a pull-to-refresh list for one shop's coupons and requests them from the server.
 * onCreate reads the shopId extra and binds the views. initView then creates the backing list and
 * adapter, and getData requests the shop_coupon endpoint for that shop with the stored cookie
 * headers. getData sets the list's isUP flag, which is set false only when the reply reports
 * failure. The handler ends the refresh or load-more animation on messages 0 and 1.
 */
package com.ixdatec.main.shop_4s.list.cart;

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
import com.ixdatec.main.shop_4s.list.adp.MyCouponAdp;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rel)
    RelativeLayout rel;
    @BindView(R.id.vi)
    View vi;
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
    /**
     * Page counter, starting at 1; getData puts it back to 1 on every non-refresh load.
     */
    private int offset = 1;
    /**
     * Created in initView and passed to the adapter. getData clears it in place, so initView must
     * run before the first getData call.
     */
    private List<Object> updateList;
    private MyCouponAdp adp;
    private String shop_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        ButterKnife.bind(this);
        // This is null when the extra is missing, and string concatenation then puts the text null
        // into the URL as shop_id.
        shop_id =getIntent().getStringExtra("shopId");
        initView();
        getData(false);
    }

    /**
     * With isShuaxin true, the current list and offset are kept; with false, the list is cleared
     * and offset goes back to 1. The loading dialog shown here is hidden by every reply path.
     */
    private void getData(boolean isShuaxin) {
        UIHelper.showDialogForLoading(MyCouponActivity.this, "", true);
        if (!isShuaxin) {
            updateList.clear();
            offset = 1;
        }
        Log.d("offset", offset + "");

        // Set before each request. Only a reply with success false clears it, while network errors
        // and parse failures leave it true.
        areaList.isUP=true;
        String url = "https://service.example//api/member/shop_coupon.json?shop_id="+shop_id;
        // Reads the cookie2 preference with a null default, so when nothing is stored,
        // SerialUtils.toMap receives null.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbcd", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject json = new JSONObject(s);
                    System.out.println("请求的数据mnnos：" + s);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        json.getJSONArray("shopCouponList");

                    } else {

                        areaList.isUP=false;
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

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }
    /**
     * Created without a Looper, it runs on the thread that builds the activity. Message 0 ends a
     * pull-down refresh and 1 ends a load-more, both reporting SUCCEED.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 下拉刷新完成
                    pullView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case 1:
                    // 加载更多完成
                    pullView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;
            }
        }
    };

    /**
     * Creates updateList and hands it to MyCouponAdp; the row-click listener does nothing.
     */
    private void initView() {

        updateList = new ArrayList<>();
        adp = new MyCouponAdp(MyCouponActivity.this, updateList);
        areaList.setAdapter(adp);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
    }
}
