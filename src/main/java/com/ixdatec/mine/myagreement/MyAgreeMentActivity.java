/*
 * Shows the user's agreements in five tabs: all, protected, not yet started, suspended and
 * terminated. Each tab has its own fragment in a ViewPager. onCreate inflates the layout, binds
 * views and then builds the tabs. The back image either just closes the screen or, when the
 * launching intent carried an "agree" extra, first opens MainActivity.
 */
package com.ixdatec.mine.myagreement;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的保障页面
 */

public class MyAgreeMentActivity extends AppCompatActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * This list and fragmentList are parallel: the name at index i labels the fragment at index i,
     * so both must be appended in the same order.
     */
    private List<String> tabNameList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_agree_ment);
        // Must precede initData, which uses tabLayout and viewPager; before binding, both are
        // null.
        ButterKnife.bind(this);
        initData();
    }

    @OnClick(R.id.iv_backimg)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backimg:
                // Any non-null "agree" string, even an empty one, takes the first branch and
                // starts MainActivity before finishing. A missing intent extra only finishes.
                if (getIntent() != null && getIntent().getStringExtra("agree") != null) {
                    startActivity(new Intent(MyAgreeMentActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }


    public void initData() {
        tabNameList.add("全部");
        tabNameList.add("保障中");
        tabNameList.add("未起保");
        tabNameList.add("已停效");
        tabNameList.add("已终止");
        // Fixed mode lays out all five tabs across the width without scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        AgreementAllFragment fragmentOne = AgreementAllFragment.newInstance("");
        ProtectInFragment fragmentTwo = ProtectInFragment.newInstance("");
        UnProtectInFragment fragmentThree = UnProtectInFragment.newInstance("");
        EffectCessationFragment fragmentFour = EffectCessationFragment.newInstance("");
        TerminateFragment fragmentFive = TerminateFragment.newInstance("");

        fragmentList.add(fragmentOne);
        fragmentList.add(fragmentTwo);
        fragmentList.add(fragmentThree);
        fragmentList.add(fragmentFour);
        fragmentList.add(fragmentFive);
        // The adapter receives both lists, so the pages and tab titles come from them.
        TabLayoutAdapter adapter = new TabLayoutAdapter(getSupportFragmentManager(), fragmentList, tabNameList);
        viewPager.setAdapter(adapter);
        // Linking after setAdapter lets the tabs be built from the adapter's pages and keeps tab
        // selection in step with swiping.
        tabLayout.setupWithViewPager(viewPager);
        Tools.showTabTextAdapteIndicator(this, tabLayout);

    }
}
