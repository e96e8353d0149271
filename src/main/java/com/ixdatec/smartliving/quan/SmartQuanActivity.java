/*
 * Shows the user's service coupons in three tabs: unused, used and expired. Each tab hosts a
 * SmartQuanFragment created with state "0", "1" or "2". The tab names and fragments are added in
 * the same order, so index i of both lists forms one tab, and the TabLayout mirrors the ViewPager.
 */
package com.ixdatec.smartliving.quan;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;
import com.ixdatec.mine.myagreement.TabLayoutAdapter;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.smartliving.quan.fragment.SmartQuanFragment;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 智慧服务优惠券
 */

public class SmartQuanActivity extends BaseActivityNoGesture {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Holds the tab titles in the same order as mFragment; changing one list without the other
     * mislabels the tabs.
     */
    private List<String> tabNameList = new ArrayList<>();
    private ArrayList<Fragment> mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_quan);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tabNameList.add("未使用");
        tabNameList.add("已使用");
        tabNameList.add("已过期");
        mFragment = new ArrayList<>();
        // The state strings "0", "1" and "2" line up with the titles unused, used and expired.
        mFragment.add(SmartQuanFragment.newInstance("0"));
        mFragment.add(SmartQuanFragment.newInstance("1"));
        mFragment.add(SmartQuanFragment.newInstance("2"));

        vp.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), mFragment, tabNameList));
        tabLayout.setupWithViewPager(vp);//此方法就是让tablayout和ViewPager联动
        Tools.showTabTextAdapteIndicator(this, tabLayout);
        // With three pages, a limit of 2 keeps all three fragments alive, so switching tabs does
        // not rebuild them.
        vp.setOffscreenPageLimit(2);
        vp.setCurrentItem(0);
    }

    @OnClick(R.id.backimage)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }
}
