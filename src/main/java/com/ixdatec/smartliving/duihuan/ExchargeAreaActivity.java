/*
 * Lists the commodities of one product area in a pull-to-refresh list, choosing the title and
 * banner from the "typeId" intent extra and fetching pages from a brand-commodity endpoint.
 * onCreate binds the views, builds the adapter over an empty list and loads page 1. Pulling down
 * reloads page 1, and pulling up increments offset and appends the next page. getData shows a
 * loading dialog and sends a request that carries the stored cookies. On success it either
 * replaces or extends updateList and then hands that list to the adapter. The offset, updateList
 * and the adapter are shared between the refresh callbacks and the response handlers.
 */
package com.ixdatec.smartliving.duihuan;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.entity.CommidyBrand;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchargeAreaActivity extends AppCompatActivity implements PullToRefreshLayout.OnRefreshListener {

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
    @BindView(R.id.la_err)
    LinearLayout laErr;
    @BindView(R.id.iv_brand)
    ImageView ivBrand;
    private ExchargeAreaAdp exchargeAreaAdp;
    /**
     * Rows backing the adapter. A first-page load replaces this reference with the parsed list,
     * and a load-more appends to it.
     */
    private List<CommidyBrand.DataBean.AaDataBean> updateList;
    /**
     * The 1-based page number, sent as pageNum.
     */
    private int offset = 1;
    /**
     * Overwritten in onCreate by the intent extra. If the extra is absent, getStringExtra yields
     * null, no title branch matches, and the default banner stays.
     */
    private String typeId = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excharge_area);
        ButterKnife.bind(this);
        typeId = getIntent().getStringExtra("typeId");
        // The default banner, also used for typeId "1" because that branch only sets the title.
        int res = R.mipmap.ic_excharge_area;
        if ("1".equals(typeId)) {
            tvTitle.setText("分期无忧专区");
        } else if ("2".equals(typeId)) {
            res = R.mipmap.ic_excharge_wuyou;
            tvTitle.setText("养车无忧专区");
        } else if ("3".equals(typeId)) {
            res = R.mipmap.ic_excharge_baozhi;
            tvTitle.setText("保值换购专区");
        } else if ("4".equals(typeId)) {
            tvTitle.setText("每月会员惊喜专区");
            res = R.mipmap.ic_excharge_vip;
        }
        initView();
        getData(false);
        ImageLoaderUtils.setImageLoader(this, res, ivBrand, R.drawable.no_photo_da, R.drawable.no_photo_da);
    }

    private void initView() {
        updateList = new ArrayList<>();
        pullView.setOnRefreshListener(this);
        exchargeAreaAdp = new ExchargeAreaAdp(this, updateList);
        areaList.setAdapter(exchargeAreaAdp);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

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

    // 0: finish refresh, 1: finish load more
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

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        Log.d("ds", "cc");
        // getData(false) resets offset to 1 as well, so this line only matters for code that reads
        // offset before the request is built.
        offset = 1;
        getData(false);
        handler.sendEmptyMessage(0);
        pullView.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the request. The error path steps it back, so a later
        // load-more retries the same page: offset 2 becomes 3, then returns to 2 if the request
        // fails.
        offset++;
        getData(true);
        handler.sendEmptyMessage(1);
    }

    private void getData(final boolean isLoaderMore) {
        UIHelper.showDialogForLoading(this, "", true);
        // Any load that does not append starts from page 1, so callers do not have to reset offset
        // themselves.
        if (!isLoaderMore) {
            offset = 1;
        }
        // isUP is set to true before every request and cleared only when the server reports
        // failure or the response cannot be parsed.
        areaList.isUP = true;
        // For example, the second load-more for typeId "2" sends pageNum=3&uuid=2.
        String urls = "  https://lifeapi.example/brand/findBrandCommodityInfo?pageNum=" + offset + "&uuid=" + typeId;
        // The saved cookie string under the "cookie2" preference is turned into a map and sent
        // with the request.
        Map<String, String> cookies1 = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "abbcd", urls, cookies1, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    Log.d("jss", response.toString());
                    // Only a true "success" flag is treated as data. On false, the list and the
                    // adapter stay as they were, and only isUP is cleared.
                    if (jsonObject.getBoolean("success")) {
                        CommidyBrand commidyBrand = GsonUtil.fromJson(response, CommidyBrand.class);

                        List<CommidyBrand.DataBean.AaDataBean> newList = commidyBrand.getData().getAaData();

                        // For example, appending a page of 10 rows to 20 shown rows gives 30,
                        // while a refresh drops the old rows in favour of the new page.
                        if (isLoaderMore) {
                            updateList.addAll(newList);
                        } else {
                            updateList = newList;
                        }

                        // initView always builds the adapter, so normally the else branch runs;
                        // the null branch only builds an adapter if none exists.
                        if (exchargeAreaAdp == null) {
                            exchargeAreaAdp = new ExchargeAreaAdp(ExchargeAreaActivity.this, updateList);
                            areaList.setAdapter(exchargeAreaAdp);
                        } else {

                            // Needed because a replacement makes updateList point to a new list
                            // object that the adapter does not yet hold.
                            exchargeAreaAdp.updateList(updateList);

                        }

                    } else {
                        areaList.isUP = false;
                    }

                } catch (JSONException e) {
                    // Reached when the body is not JSON or has no "success" key. The page is reset
                    // to 1 and a message dialog is shown; its tv view dismisses it.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    offset = 1;
                    areaList.isUP = false;
                    View view = getLayoutInflater().inflate(R.layout.checkusername, null);
                    final AlertDialog dialog = new AlertDialog.Builder(ExchargeAreaActivity.this).setView(view).show();
                    TextView text = (TextView) view.findViewById(R.id.tv);
                    TextView tvv = (TextView) view.findViewById(R.id.text);
                    tvv.setText("网络错误");
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                // Only a load-more rolls the page back, since a first-page load already uses page
                // 1.
                if (isLoaderMore) {
                    offset--;
                }
                // The error view placed in laErr either retries from page 1 or, through toFinish,
                // only resets the page number; the activity itself is not closed here.
                ErrorDialog.showErrorView1(ExchargeAreaActivity.this, laErr, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        offset = 1;
                        getData(false);
                    }

                    @Override
                    public void toFinish() {
                        offset = 1;
                    }
                });
            }
        });
    }

}
