/*
 * Shows the user's orders as six fragment pages in a view pager, with six buttons acting as tabs.
 * initView wires up the buttons and the pager, and onCreate then calls initSelect, which picks the
 * starting tab from the intent's "type" extra. A tab change from a button click or a page change
 * goes through resetImg, which paints all six buttons as unselected. It then goes through
 * setSelect, which highlights one button and moves the pager to that button's page. setSelect's
 * tab number is always the page index plus one.
 */
package com.ixdatec.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.NoScrollViewPager;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderActivity extends BaseActivityNoGesture implements View.OnClickListener {

    /**
     * 我的订单界面部分,采用fragment嵌套viewPaper的方式来实现 采用按钮+viewPaper的方式切换，即切换按钮的颜色，切换viewpaper的页面
     */

    private NoScrollViewPager mViewPaper;
    private FragmentPagerAdapter mAdapter;
    /**
     * Pages in pager order: a fragment's list index is its pager position, and that order must
     * match the page numbers used in setSelect.
     */
    private List<Fragment> mFragment;
    private Button order_all;
    private Button order_bn1;
    private Button order_bn2;
    private Button order_bn3;
    private Button order_bn4;
    private Button order_bn5;
    private ImageView backimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorder);
        initView();
        initSelect();

    }

    /**
     * Maps the "type" extra to a tab: "0" to tab 1 (page 0), "1" to tab 2, "6" to tab 3, "2" to
     * tab 4, "3" to tab 5 and "4" to tab 6. A missing extra or any other value selects nothing, so
     * the pager stays on its first page and the buttons keep the look set by the layout. resetImg
     * is not called here, because no button has been highlighted yet.
     */
    private void initSelect() {
        Intent intent = getIntent();
        // The null check must come before equals, since getStringExtra returns null when the extra
        // is absent and calling equals on it would throw.
        if (intent.getStringExtra("type") != null) {
            if (intent.getStringExtra("type").equals("0")) {
                setSelect(1);
            } else if (intent.getStringExtra("type").equals("1")) {
                setSelect(2);
            } else if (intent.getStringExtra("type").equals("6")) {
                setSelect(3);
            } else if (intent.getStringExtra("type").equals("2")) {
                setSelect(4);
            } else if (intent.getStringExtra("type").equals("3")) {
                setSelect(5);
            } else if (intent.getStringExtra("type").equals("4")) {
                setSelect(6);
            }

        }
    }

    /**
     * 请求我的订单列表接口
     */
    private void featch() {
        Map<String, String> cookie = SerialUtils
                .toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper
                .getRequestWithCookie(
                        MyApplication.mQueue,
                        "ddd",
                        "https://api.orders.example//api/"
                                + "myorder_list.json",
                        cookie, new VolleyRequest() {
                            @Override
                            protected void onMyErrorResponse(VolleyError error) {

                            }

                            @Override
                            protected void onMyResponse(String content) {

                            }

                        }
                );
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mViewPaper = (NoScrollViewPager) findViewById(R.id.order_pager);
        order_all = (Button) findViewById(R.id.order_all);
        order_bn1 = (Button) findViewById(R.id.order_bn1);
        order_bn2 = (Button) findViewById(R.id.order_bn2);
        order_bn3 = (Button) findViewById(R.id.order_bn3);
        order_bn4 = (Button) findViewById(R.id.order_bn4);
        order_bn5 = (Button) findViewById(R.id.order_bn5);
        backimage = (ImageView) findViewById(R.id.backimage);

        // 设置监听器
        order_all.setOnClickListener(this);
        order_bn1.setOnClickListener(this);
        order_bn2.setOnClickListener(this);
        order_bn3.setOnClickListener(this);
        order_bn4.setOnClickListener(this);
        order_bn5.setOnClickListener(this);
        backimage.setOnClickListener(this);

        mFragment = new ArrayList<Fragment>();
        OrderAllFragment one = new OrderAllFragment();
        Order1Fragment two = new Order1Fragment();
        Order5Fragment three = new Order5Fragment();
        Order2Fragment four = new Order2Fragment();
        Order3Fragment five = new Order3Fragment();
        Order4Fragment six = new Order4Fragment();
        // The add order, not the declaration order, fixes the pages: page 2 holds Order5Fragment,
        // page 4 holds Order4Fragment (variable six) and page 5 holds Order3Fragment (variable
        // five).
        mFragment.add(one);
        mFragment.add(two);
        mFragment.add(three);
        mFragment.add(four);
        mFragment.add(six);
        mFragment.add(five);


        // The adapter hands out the instances built above instead of creating new ones, so
        // getCount is 6 and position n always returns mFragment.get(n).
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                return mFragment.get(arg0);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }

        };

        mViewPaper.setAdapter(mAdapter);
        // Keeps up to two pages on each side of the current page alive, so a fragment within that
        // distance is not torn down when the user switches tabs.
        mViewPaper.setOffscreenPageLimit(2);
        mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Converts the page index to a tab number by adding one: for example, page 3
                // becomes setSelect(4), which highlights order_bn2. setSelect then calls
                // setCurrentItem again with the page already shown.
                int currentItem = mViewPaper.getCurrentItem();
                resetImg();
                switch (currentItem) {
                    case 0:
                        setSelect(1);
                        break;
                    case 1:
                        setSelect(2);
                        break;
                    case 2:
                        setSelect(3);
                        break;
                    case 3:
                        setSelect(4);
                        break;
                    case 4:
                        setSelect(5);
                        break;
                    case 5:
                        setSelect(6);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Sets every button back to the order1 background and ordercolor1 text. It must run before
     * setSelect, because setSelect paints only one button and never clears the others.
     */
    private void resetImg() {
        order_all.setBackgroundResource(R.drawable.order1);
        order_all.setTextColor(getResources().getColor(R.color.ordercolor1));

        order_bn1.setBackgroundResource(R.drawable.order1);
        order_bn1.setTextColor(getResources().getColor(R.color.ordercolor1));

        order_bn2.setBackgroundResource(R.drawable.order1);
        order_bn2.setTextColor(getResources().getColor(R.color.ordercolor1));

        order_bn3.setBackgroundResource(R.drawable.order1);
        order_bn3.setTextColor(getResources().getColor(R.color.ordercolor1));

        order_bn4.setBackgroundResource(R.drawable.order1);
        order_bn4.setTextColor(order_bn1.getResources().getColor(R.color.ordercolor1));

        order_bn5.setBackgroundResource(R.drawable.order1);
        order_bn5.setTextColor(getResources().getColor(R.color.ordercolor1));

    }

    /**
     * 设置一个按钮为选中状态
     */
    private void setSelect(int tab) {
        // Tab numbers don't follow the button names: tab 3 is order_bn4, tab 4 is order_bn2, tab 5
        // is order_bn5 and tab 6 is order_bn3, while tabs 1 and 2 are order_all and order_bn1.
        // Passing false to setCurrentItem jumps straight to the page without a scroll animation. A
        // tab outside 1 to 6 changes nothing.
        switch (tab) {
            case 1:
                order_all.setBackgroundResource(R.drawable.order2);
                order_all.setTextColor(getResources().getColor(R.color.ordercolor2));
                mViewPaper.setCurrentItem(0, false);
                break;
            case 2:
                order_bn1.setBackgroundResource(R.drawable.order2);
                order_bn1.setTextColor(getResources().getColor(R.color.ordercolor2));
                mViewPaper.setCurrentItem(1, false);
                break;
            case 3:
                order_bn4.setBackgroundResource(R.drawable.order2);
                order_bn4.setTextColor(getResources().getColor(R.color.ordercolor2));
                mViewPaper.setCurrentItem(2, false);
                break;
            case 4:
                order_bn2.setBackgroundResource(R.drawable.order2);
                order_bn2.setTextColor(getResources().getColor(R.color.ordercolor2));
                mViewPaper.setCurrentItem(3, false);
                break;
            case 5:
                order_bn5.setBackgroundResource(R.drawable.order2);
                order_bn5.setTextColor(getResources().getColor(R.color.ordercolor2));
                mViewPaper.setCurrentItem(4, false);
                break;
            case 6:
                order_bn3.setBackgroundResource(R.drawable.order2);
                order_bn3.setTextColor(getResources().getColor(R.color.ordercolor2));
                mViewPaper.setCurrentItem(5, false);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Reset comes first so that only the clicked tab ends up highlighted. Each button id maps
        // to the same tab as its page; for example, order_bn3 gives setSelect(6), which shows page
        // 5, Order3Fragment.
        resetImg();
        switch (view.getId()) {
            case R.id.order_all:
                setSelect(1);
                break;
            case R.id.order_bn1:
                setSelect(2);
                break;
            case R.id.order_bn2:
                setSelect(4);
                break;
            case R.id.order_bn3:
                setSelect(6);
                break;
            case R.id.order_bn4:
                setSelect(3);
                break;
            case R.id.order_bn5:
                setSelect(5);
                break;
            // The buttons have already been reset above, and no tab is reselected here.
            // MainActivity is started without finishing this activity, so this screen stays on the
            // back stack.
            case R.id.backimage://点击了返回按钮
                startActivity(new Intent(OrderActivity.this,MainActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
