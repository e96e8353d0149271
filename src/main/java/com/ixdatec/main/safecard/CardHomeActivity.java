/*
 * Hosts a two-page tabbed screen: a pager holding a CardHomeFragment page and a CardBuyFragment
 * page, with two tabs made of an icon and a label. The shop_id and shop_title extras read in
 * onCreate are forwarded to the buy page only when shop_id is non-empty. Tab clicks and page
 * changes both go through setSelect, which first calls resetImg to paint both tabs unselected,
 * then highlights one tab and moves the pager. Switching to the buy tab by click is refused with a
 * toast when no network is available.
 */
package com.ixdatec.main.safecard;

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
import com.ixdatec.main.safecard.fragment.CardBuyFragment;
import com.ixdatec.main.safecard.fragment.CardHomeFragment;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.FixedSpeedScroller;
import com.ixdatec.utils.NoScrollViewPager;
import com.ixdatec.utils.Tools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class CardHomeActivity extends AppCompatActivity {

    @BindView(R.id.lay1)
    LinearLayout lay1;
    @BindView(R.id.lay2)
    LinearLayout lay2;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.tab_paper)
    NoScrollViewPager mViewPaper;//选项卡
    @BindView(R.id.tab1)
    ImageView radio1;//首页
    @BindView(R.id.tab2)
    ImageView radio2;//购物车
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.iv_backimg)
    ImageView ivBackimg;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.teb1_text)
    TextView tab_txt1;
    @BindView(R.id.teb2_text)
    TextView tab_txt2;
    @BindView(R.id.tab_line)
    TextView tabLine;
    /**
     * Pages in pager order, index 0 home and index 1 buy; the adapter reads this list directly, so
     * its size is the page count.
     */
    private List<Fragment> mFragment;
    private FragmentStatePagerAdapter mAdapter;
    /**
     * Overwritten in onCreate by the intent extra, which is null when absent; TextUtils.isEmpty in
     * initView treats null and "" alike.
     */
    private String shop_id = "";
    private String shop_title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_home);
        // Must run before initView, which uses the bound views.
        ButterKnife.bind(this);
        shop_id = getIntent().getStringExtra("shop_id");
        shop_title=getIntent().getStringExtra("shop_title");
        initView();
    }

    private void initView() {
        // Icons and labels do not consume taps themselves; clicks are handled through the lay1 and
        // lay2 rows in onClick.
        radio1.setClickable(false);
        radio2.setClickable(false);
        tab_txt1.setClickable(false);
        tab_txt2.setClickable(false);
        mFragment = new ArrayList<Fragment>();

        Fragment homeFragment = new CardHomeFragment();
        Fragment car = null;
        // Without a shop_id the buy fragment gets no arguments bundle at all, so getArguments()
        // inside it returns null.
        if (!TextUtils.isEmpty(shop_id)) {
            Bundle bundle=new Bundle();
            bundle.putString("shop_id", shop_id);
            bundle.putString("shop_title",shop_title);
            car = new CardBuyFragment();
            car.setArguments(bundle);

        } else {
            car = new CardBuyFragment();
        }

        mFragment.add(homeFragment);
        mFragment.add(car);

        // getItem always hands back the same stored instances from mFragment rather than creating
        // new fragments.
        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragment.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }
        };

        mViewPaper.setAdapter(mAdapter);//默认第一页
        paperDuration(mViewPaper, 0);//取消viewpager 滑动特效
        // With only two pages and a limit of 1, the page not shown stays alive whichever tab is
        // selected.
        mViewPaper.setOffscreenPageLimit(1);
        mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index maps to tab number plus one: page 0 selects tab 1 and page 1 selects
                // tab 2; setSelect then calls setCurrentItem with the page already current.
                int strIndex = mViewPaper.getCurrentItem();
                resetImg();
                switch (strIndex) {
                    case 0:
                        setSelect(1);
                        break;
                    case 1:
                        setSelect(2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*反射获取ViewPager mScroller 成员
    并设置自定义的FixedSpeedScroller
     */
    private void paperDuration(ViewPager viewPager, int time) {
        try {
            // mScroller is a private ViewPager field; any reflection failure lands in the catch
            // and leaves the pager's own scroller in place.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            field.set(viewPager, scroller);
            // The duration is set after the scroller is installed; the pager holds the same
            // object, so the value still applies.
            scroller.setmDuration(time);
        } catch ( Exception e) {

        }
    }

    @OnClick({R.id.iv_backimg, R.id.lay1, R.id.lay2})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_backimg://返回
                finish();
                break;
            case R.id.lay1://首页
                setSelect(1);
                break;

            case R.id.lay2://购物车
                // Only the buy tab is gated on connectivity; on failure the tab styling and
                // current page stay as they were.
                if (!Tools.isNetworkAvailable(CardHomeActivity.this)) {
                    ToastUtils.showToast(CardHomeActivity.this, "当前网络不可用");
                    return;
                }
                setSelect(2);
                break;
        }


    }

    //设置对应默认fragment
    private void setSelect(int i) {
        // Resetting both tabs first leaves exactly one highlighted; a value other than 1 or 2
        // leaves both unselected and the page unchanged.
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
     * Unselected icons and label colour for both tabs; setSelect and onPageSelected call this
     * before highlighting one tab.
     */
    private void resetImg() {
        radio1.setBackgroundResource(R.drawable.ic_shouye_uncar);
        tab_txt1.setTextColor(tab_txt1.getResources().getColor(R.color.title1));
        radio2.setBackgroundResource(R.drawable.ic_gouwu_uncar);
        tab_txt2.setTextColor(tab_txt2.getResources().getColor(R.color.title1));
    }


}
