/*
 * Shows the order list as six tabs on a ViewPager, one OrderListFragment per order state, built in
 * initData after ButterKnife binds the views. The optional "type" intent extra chooses the first
 * tab shown. Tab titles and fragments are kept in two parallel lists, and TabLayoutAdapter pairs
 * them by index.
 */
package com.ixdatec.smartliving.orderlist;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;
import com.ixdatec.mine.myagreement.TabLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 功能描述：订单列表
 */
public class OrderListActivity extends AppCompatActivity {

    @BindView(R.id.iv_backimg)
    ImageView ivBackimg;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * The two lists must keep the same order and length, because page i takes title i.
     */
    private List<String> tabNameList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * The initial "0" is replaced whenever the activity has an intent. getStringExtra returns null
     * when the extra is absent, and initData handles that case.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Binding must come before initData, because initData uses tabLayout and viewPager.
        ButterKnife.bind(this);

        initData();
    }

    public void initData() {

        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }

        {
            tabNameList.add("全部");
            tabNameList.add("待支付");
            tabNameList.add("待发货");
            tabNameList.add("待收货");
            tabNameList.add("已收货");
            tabNameList.add("已取消");
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        OrderListFragment fragment = OrderListFragment.newInstance("0");
        OrderListFragment fragment2 = OrderListFragment.newInstance("3");
        OrderListFragment fragment2_200 = OrderListFragment.newInstance("2");
        OrderListFragment fragment3 = OrderListFragment.newInstance("4");
        OrderListFragment fragment200 = OrderListFragment.newInstance("1");
        OrderListFragment fragment220 = OrderListFragment.newInstance("5");
        {
            // The add order maps each position to the same argument: tab 0 gets "0", tab 1 gets
            // "1", and so on up to tab 5 with "5". For example, "待收货" at index 3 shows fragment2,
            // which was created with "3".
            fragmentList.add(fragment);
            fragmentList.add(fragment200);
            fragmentList.add(fragment2_200);
            fragmentList.add(fragment2);
            fragmentList.add(fragment3);
            fragmentList.add(fragment220);
        }
        viewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), fragmentList, tabNameList));
        // With six pages, a limit of 5 keeps every page alive next to the current one, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(5);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager takes the tab titles from the adapter, so it runs after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // The extra is read as a tab index: "2" opens the third tab, "待发货". A null or empty value
        // falls back to tab 0. Non-numeric text makes Integer.parseInt throw.
        if (!TextUtils.isEmpty(type)) {
            viewPager.setCurrentItem(Integer.parseInt(type));
        } else {
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * The back image only closes this activity and passes no result back.
     */
    @OnClick({R.id.iv_backimg})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_backimg:// 返回键
                OrderListActivity.this.finish();
                break;
        }
    }
}
