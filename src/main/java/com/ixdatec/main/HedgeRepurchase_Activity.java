/*
 * Hosts a two-page ViewPager linked to a TabLayout, plus a search popup whose text is sent to
 * other screens. The shop_id and shop_title extras are read in onCreate before initView, which
 * hands them to HedgeRepurchaseFragmentPagerAdapter. Selecting the second tab shows the
 * sousuo_kuang image, and selecting the first tab hides it. Clicking that image loads a newly
 * inflated search layout into the one PopupWindow built in initView. Pressing Enter in the search
 * field stores the text in q, closes the popup and posts the text as a sticky FactorEvent on the
 * default EventBus.
 */
package com.ixdatec.main;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.event.FactorEvent;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.readBitMap.ReadBitmap;

import org.greenrobot.eventbus.EventBus;

public class HedgeRepurchase_Activity extends BaseActivityNoGesture implements View.OnClickListener {
    private ViewPager mViewPager;
    private HedgeRepurchaseFragmentPagerAdapter myFragmentPagerAdapter;
    private TabLayout mTabLayout;
    private TabLayout.Tab home, buy;
    TextView tv_title;
    private ImageView backimage, sousuo_kuang;
    private PopupWindow pop = null;
    private TextView text;
    /**
     * Holds the last submitted search text, and is reset to empty when the popup is closed through
     * hide_search.
     */
    String q = "";
    /**
     * Both start empty, but either becomes null when the launching intent lacks that extra,
     * because getStringExtra returns null in that case.
     */
    private String shop_id = "", shop_title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hedge_repurchase);
        shop_id = getIntent().getStringExtra("shop_id");
        shop_title = getIntent().getStringExtra("shop_title");
        initView();
    }

    private void initView() {
        text = (TextView) findViewById(R.id.text);
        //建立搜索窗
        pop = new PopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        backimage = (ImageView) findViewById(R.id.backimage);
        sousuo_kuang = (ImageView) findViewById(R.id.sousuo_kuang);
        backimage.setOnClickListener(this);
        sousuo_kuang.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        myFragmentPagerAdapter = new HedgeRepurchaseFragmentPagerAdapter(getSupportFragmentManager(),shop_id,shop_title);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        // Keeps one page on each side of the current one alive, so swiping between the two tabs
        // does not destroy the neighbouring page.
        mViewPager.setOffscreenPageLimit(1);

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt only returns tabs
        // after this call. If the adapter had fewer than two pages, getTabAt would return null and
        // setIcon would throw.
        mTabLayout.setupWithViewPager(mViewPager);
        home = mTabLayout.getTabAt(0);
        buy = mTabLayout.getTabAt(1);

        home.setIcon(R.drawable.tab_home_selector);
        buy.setIcon(R.drawable.tab_buy_selector);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 change the search image. Until the first tab change, its
                // visibility comes from the layout.
                switch (tab.getPosition()) {
                    case 0:
                        sousuo_kuang.setVisibility(View.GONE);

                        break;
                    case 1:
                        sousuo_kuang.setVisibility(View.VISIBLE);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.sousuo_kuang:
                // A new search view is inflated on every click, so text typed in an earlier search
                // does not stay in the field.
                LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupWindow_view = mLayoutInflater.inflate(R.layout.sousuo_item_popupwindows, null);
                LinearLayout lin_ll = (LinearLayout) popupWindow_view.findViewById(R.id.parent_gender);
                lin_ll.setBackgroundDrawable(new BitmapDrawable(getResources(), ReadBitmap.readBitMap(HedgeRepurchase_Activity.this, R.drawable.beijing_heise)));
                TextView hide_search = (TextView) popupWindow_view.findViewById(R.id.hide_search);
                //点击的时候消失
                hide_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pop.isShowing()) {
                            pop.dismiss();
                            q = "";
                        }
                    }
                });
                final EditText seach_text = (EditText) popupWindow_view.findViewById(R.id.seach_text);
                seach_text.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // onKey returns false in every case, so the EditText still gets its normal
                        // handling of each key.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            // The keyboard hiding is wrapped in try so that a failure there does
                            // not stop the query from being stored and posted.
                            try {
                                InputMethodManager imm = (InputMethodManager) HedgeRepurchase_Activity.this.getSystemService(HedgeRepurchase_Activity.this.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(seach_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            q = seach_text.getText().toString();
                            pop.dismiss();
                            // Because the event is posted as sticky, EventBus keeps the latest
                            // FactorEvent, so a subscriber that registers afterwards still
                            // receives this query.
                            EventBus.getDefault().postSticky(new FactorEvent(q));
                        }
                        return false;
                    }

                });

                pop.setContentView(popupWindow_view);
                // Anchors the popup just below the text view found in initView.
                pop.showAsDropDown(text);
                break;
        }

    }
}
