/*
 * Shows a two-tab screen: a NoScrollViewPager holding a CarHomeFragment at index 0 and a
 * CarBuyFragment at index 1, under a tab bar built from two icon and label pairs. ButterKnife
 * binds the views in onCreate before initView uses them. A tap on a tab container goes through
 * onClick to setSelect, which greys out both tabs, highlights the chosen one and moves the pager.
 * The page-change listener applies the same highlighting whenever the page changes. Optional
 * shop_id and shop_title extras from the launching intent are passed to the buy fragment as
 * arguments.
 */
package com.ixdatec.mine.carworry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.FixedSpeedScroller;
import com.ixdatec.utils.NoScrollViewPager;
import com.ixdatec.utils.Tools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WorryCarActivity extends AppCompatActivity {

    @BindView(R.id.iv_backimg)
    ImageView ivBackimg;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tab_paper)
    NoScrollViewPager mViewPaper;

    @BindView(R.id.tab1)
    ImageView radio1;
    @BindView(R.id.teb1_text)
    TextView tab_txt1;
    @BindView(R.id.lay1)
    LinearLayout lay1;
    @BindView(R.id.tab2)
    ImageView radio2;
    @BindView(R.id.teb2_text)
    TextView tab_txt2;
    @BindView(R.id.lay2)
    LinearLayout lay2;
    @BindView(R.id.tab_line)
    TextView tabLine;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.rl)
    RelativeLayout rl;
    // 数据源
    private List<Fragment> mFragment;
    //  适配器
    private FragmentStatePagerAdapter mAdapter;
    /**判断身份 */
    private String shop_id="";
    /**
     * Both defaults are overwritten in onCreate by getStringExtra, which returns null when the
     * extra is absent, so either field may be null later.
     */
    private String shop_title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worry_car);
        // Binding must come before initView, because initView dereferences the bound views.
        ButterKnife.bind(this);
        shop_id=getIntent().getStringExtra("shop_id");
        shop_title=getIntent().getStringExtra("shop_title");
        initView();
    }

    private void initView() {
        // With the icons and labels not clickable, taps on them reach the lay1 and lay2
        // containers, which carry the click handler.
        radio1.setClickable(false);
        radio2.setClickable(false);
        tab_txt1.setClickable(false);
        tab_txt2.setClickable(false);
        mFragment = new ArrayList<>();
        Fragment fragment1 = new CarHomeFragment();
        Fragment fragment3=null;
        // TextUtils.isEmpty covers both null and "", so the fragment only receives arguments when
        // a shop_id was supplied.
        if (!TextUtils.isEmpty(shop_id)) {//判断为商铺
            Bundle bundle=new Bundle();
            bundle.putString("shop_id",shop_id);
            bundle.putString("shop_title",shop_title);
            fragment3=new CarBuyFragment();
            fragment3.setArguments(bundle);
        } else {
            fragment3=new CarBuyFragment();
        }
        mFragment.add(fragment1);
        mFragment.add(fragment3);
        // getItem hands back the instances built above instead of creating new ones, and the count
        // always stays 2.
        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragment.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragment.get(arg0);
            }
        };
        mViewPaper.setAdapter(mAdapter);
        // 设置切换时长
        paperDuration(mViewPaper, 0);
        // 设置缓存的界面数
        mViewPaper.setOffscreenPageLimit(1);
        mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int index = mViewPaper.getCurrentItem();
                resetImg();
                // Page index 0 maps to tab 1 and index 1 to tab 2; any other index leaves both
                // tabs in the reset look.
                switch (index) {
                    case 0:
                        setSelect(1);
                        break;
                    case 1:
                        setSelect(2);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Uses reflection to replace ViewPager's private mScroller field with a FixedSpeedScroller
     * using an accelerate interpolator, then sets that scroller's duration to num. Any failure,
     * such as the field not being found, is swallowed, and the pager keeps its default scroller.
     */
    private void paperDuration(ViewPager viewPager, int num) {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            scroller.setmDuration(num);
        } catch (Exception e) {
        }
    }


    @OnClick({R.id.iv_backimg, R.id.lay1, R.id.lay2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backimg:
                finish();
                break;
            case R.id.lay1:
                setSelect(1);
                break;
            case R.id.lay2:
                // Only the second tab requires a network: when none is available a toast is shown
                // and the current tab and page stay as they are.
                if (!Tools.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, "当前网络不可用");
                    return;
                }
                setSelect(2);
                break;
        }
    }

    /**
     * 设置第几个Tab被选中
     */
    private void setSelect(int i) {
        resetImg();
        switch (i) {
            case 1:
                radio1.setBackgroundResource(R.drawable.ic_shouye_car);
                tab_txt1.setTextColor(tab_txt1.getResources().getColor(R.color.bn));
                mViewPaper.setCurrentItem(0);
                break;
            case 2:
                radio2.setBackgroundResource(R.drawable.ic_gouwu_car);
                tab_txt2.setTextColor(tab_txt2.getResources().getColor(R.color.bn));
                mViewPaper.setCurrentItem(1);
                break;

        }
    }

    /**
     * Puts both tabs into the unselected icon and title1 colour, so setSelect only has to
     * highlight one tab.
     */
    private void resetImg() {
        radio1.setBackgroundResource(R.drawable.ic_shouye_uncar);
        tab_txt1.setTextColor(tab_txt1.getResources().getColor(R.color.title1));
        radio2.setBackgroundResource(R.drawable.ic_gouwu_uncar);
        tab_txt2.setTextColor(tab_txt2.getResources().getColor(R.color.title1));
    }
}
