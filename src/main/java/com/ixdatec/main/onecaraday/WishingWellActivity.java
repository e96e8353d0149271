/*
 * Hosts the three wishing pages in a ViewPager linked to a TabLayout, binds its views through
 * ButterKnife and routes clicks on the back, wishing and rule views. The wishing view and the rule
 * dialog's confirm button both start WishingGetActivity with request code 0. When a started
 * activity returns RESULT_OK, the third tab is selected.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;
import com.ixdatec.utils.StatusBarUtils;

public class WishingWellActivity extends AppCompatActivity {


    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.wishing)
    View wishing;
    @BindView(R.id.rule)
    View rule;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    private WishingPagerAdapter wishingPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishing_well);
        // Binding must happen before any bound field is used below; until then every bound field
        // is null.
        ButterKnife.bind(this);
        wishingPagerAdapter=new WishingPagerAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(wishingPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, three here, so the custom views can
        // only be set after this call.
        tabLayout.setupWithViewPager(viewPager);

        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Replaces each tab's default label with the adapter's inflated layout, which shows
            // the same title from the adapter's array.
            tab.setCustomView(wishingPagerAdapter.getTabView(i));//替换为自定义Tab
        }

        StatusBarUtils.setStatusBarColor(this, R.color.black);

    }

    @OnClick({R.id.backimage, R.id.wishing, R.id.rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.wishing:
                // Request code 0 is shared with the rule dialog path, and onActivityResult does
                // not tell the two apart.
                startActivityForResult(new Intent(WishingWellActivity.this, WishingGetActivity.class), 0);
                break;
            case R.id.rule:
                final WishingRuleDialog ruleDialog = new WishingRuleDialog(WishingWellActivity.this);
                // The dialog's confirm action opens the same screen as the wishing view, so
                // reading the rules leads straight into making a wish.
                ruleDialog.setConfirmClicklistener(new WishingRuleDialog.OnConfirmClicklistener() {
                    @Override
                    public void onConfirmClick() {
                        startActivityForResult(new Intent(WishingWellActivity.this, WishingGetActivity.class), 0);

                    }
                });
                ruleDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("cx","onActivityResult = "+resultCode);
        // Only the result code is checked, so any activity started from here that finishes with
        // RESULT_OK moves the pager to the third page.
        if (resultCode==RESULT_OK){
            Log.i("cx","tabLayout.getTabAt(2).select()");
            // Index 2 is the page that WishingPagerAdapter fills with WishingMeFragment.
            tabLayout.getTabAt(2).select();
        }
    }
}
