/*
 * Displays a search result handed over entirely through the launching Intent: three totals and a
 * serializable list of entries. Nothing is fetched. onCreate binds the views and writes the
 * totals. It then shows the list through SearchResultAdapter or, when the list is missing or
 * empty, only the placeholder image. The back button opens MainActivity and closes this screen.
 */
package com.ixdatec.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;
import com.ixdatec.entity.WeiZhangEntity;
import com.ixdatec.main.MainActivity;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class WeiSearchResultActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.content_view)
    PullableListView listView;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @BindView(R.id.tv_total_weizhang)
    TextView tvTotalWeizhang;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.iv_none)
    ImageView ivNone;
    @BindView(R.id.lin_result)
    LinearLayout linResult;
    /**
     * Replaced in onCreate by the "list" extra, so it is null when that extra is absent.
     */
    private List<WeiZhangEntity.DataBean.ListBean> details;
    private SearchResultAdapter adapter;
    private int score;
    private double money;
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_search_result);
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        details = new ArrayList<>();
        // Missing numeric extras default to 0, so a screen opened without them shows zeros.
        score = getIntent().getIntExtra("score", 0);
        num = getIntent().getIntExtra("num", 0);
        money = getIntent().getDoubleExtra("money", 0);
        // The unchecked cast relies on the sender having put a List of ListBean under "list".
        details = (List<WeiZhangEntity.DataBean.ListBean>) getIntent().getSerializableExtra("list");
        tvJifen.setText(score + "");
        // A double is printed by Java's default conversion, so a money value of 200 shows as
        // "200.0".
        tvMoney.setText(money + "");
        tvTotalWeizhang.setText(num + "");
        if (details != null && details.size() > 0) {
            // For a non-empty list, isPull and isUP are both switched off on the list view before
            // its adapter is set.
            listView.isPull = false;
            listView.isUP = false;
            ivNone.setVisibility(View.GONE);
            linResult.setVisibility(View.VISIBLE);
            adapter = new SearchResultAdapter(details, WeiSearchResultActivity.this);
            listView.setAdapter(adapter);
        } else {
            // A null list and an empty list both land here.
            ivNone.setVisibility(View.VISIBLE);
            linResult.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back explicitly starts MainActivity rather than only finishing, then finishes
                // this screen.
                startActivity(new Intent(WeiSearchResultActivity.this, MainActivity.class));
                finish();
                break;
        }
    }
}
