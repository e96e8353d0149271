/*
 * Hosts SmartIndexFragment, SmartSortFragment, GouWuFragment and SmartMineFragment in a
 * MyViewPager driven by a JPTabBar at the bottom. onCreate fills the pager first, then builds the
 * tab bar and hands it the pager as its container, then registers the tab listener. Finally it
 * jumps to the third page when the intent's type is "3". The tab listener keeps the title text in
 * step with the selected tab and shows rlMainview only on the second tab. Getters and setters
 * expose the pager and the tab bar to other code.
 */
package com.ixdatec.smartliving;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.ixdatec.R;
import com.ixdatec.smartliving.fragment.GouWuFragment;
import com.ixdatec.smartliving.fragment.SmartIndexFragment;
import com.ixdatec.smartliving.fragment.SmartMineFragment;
import com.ixdatec.smartliving.fragment.SmartSortFragment;
import com.ixdatec.smartliving.fragment.adp.TabPagerAdapter;
import com.ixdatec.view.MyViewPager;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this activity with the router under its full class name, so the router can open it by
 * that string.
 */
@Route({"com.ixdatec.smartliving.SmartTabActivity"})
public class SmartTabActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.viewPager)
    MyViewPager viewPager;
    @BindView(R.id.tabbar)
    JPTabBar tabbar;
    @BindView(R.id.rl_mainview)
    RelativeLayout rlMainview;


    public MyViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(MyViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public JPTabBar getTabbar() {
        return tabbar;
    }

    public void setTabbar(JPTabBar tabbar) {
        this.tabbar = tabbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_tab);
        ButterKnife.bind(this);

        //初始化viewpager的操作
        initViewPager();

        //底部导航栏的初始化的操作
        initBottemBar();
        //底部按钮的监听事件
        initTabLisenter();

        //根据intent来获取当前应该跳转到哪个fragment的操作
        if (this.getIntent()!=null){
            // Only "3" is handled. Its page index is 2 because pages are counted from 0 in the
            // order they are added in initViewPager.
            String type = this.getIntent().getStringExtra("type");
            if ("3".equals(type)){
                viewPager.setCurrentItem(2);
            }
        }

    }

    /**
     * 底部按钮的监听事件
     */
    public void initTabLisenter() {

        tabbar.setTabListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                // The indexes match the title order in initBottemBar and the fragment order in
                // initViewPager.
                switch (index){
                    case 0:

                        rlMainview.setVisibility(View.GONE);
                        tvTitle.setText(getResources().getString(R.string.bn_title_1));
                        break;
                    case 1:
                        // Only the second tab shows rlMainview; the other three hide it with GONE
                        // so it takes no space.
                        rlMainview.setVisibility(View.VISIBLE);
                        tvTitle.setText(getResources().getString(R.string.bn_title_2));
                        break;
                    case 2:
                        rlMainview.setVisibility(View.GONE);
                        tvTitle.setText(getResources().getString(R.string.bn_title_3));

                        break;
                    case 3:
                        rlMainview.setVisibility(View.GONE);
                        tvTitle.setText(getResources().getString(R.string.bn_title_4));

                        break;
                }
            }

            @Override
            public boolean onInterruptSelect(int index) {
                // Returning false lets every tab selection go through.
                return false;
            }
        });
    }

    /**
     * 初始化底部导航栏：
     */
    public void initBottemBar() {
        // Titles, normal icons and selected icons are given in the same order, one per fragment,
        // and generate builds the tabs from them.
        tabbar.setTitles(R.string.bn_title_1,R.string.bn_title_2,
                R.string.bn_title_3,R.string.bn_title_4)
                .setNormalIcons(R.mipmap.ic_smart_unhome,R.mipmap.ic_unfenlei,R.mipmap.ic_ungouwuche,R.mipmap.ic_unwode)
                .setSelectedIcons(R.mipmap.ic_smart_home,R.mipmap.ic_fenlei, R.mipmap.ic_gouwu, R.mipmap.ic_wode)
                .generate();
        //设置预加载数量
        viewPager.setOffscreenPageLimit(3);
        // With four pages, the limit of 3 set above keeps every fragment alive alongside the
        // current one. The pager already has its adapter from initViewPager when it becomes the
        // tab bar's container.
        tabbar.setContainer(viewPager);
    }

    /**
     * 初始化viewpager的操作：
     */
    public void initViewPager() {
        //获取listFragment
        List<Fragment> fragmentList=new ArrayList<>();
        // The order here sets page indexes 0 to 3, and both the tab titles and the jump for type
        // "3" rely on it.
        fragmentList.add(SmartIndexFragment.newInstance(getString(R.string.bn_title_1)));
        fragmentList.add(SmartSortFragment.newInstance(getString(R.string.bn_title_2)));
        fragmentList.add(GouWuFragment.newInstance(getString(R.string.bn_title_3)));
        fragmentList.add(SmartMineFragment.newInstance(getString(R.string.bn_title_4)));

        //获取adp
        TabPagerAdapter tabPagerAdapter=new TabPagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.clearAnimation();

    }

    // Wired to the back button by the view binding class; only that id is handled.
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
