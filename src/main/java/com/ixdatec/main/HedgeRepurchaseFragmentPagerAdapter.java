/*
 * Pages a two-tab pager: position 1 returns the buy fragment and any other position returns the
 * home fragment. Both fragments are created once with the adapter and handed back on every getItem
 * call. The buy fragment receives shop_id and shop_title as arguments only when shop_id is
 * non-empty.
 */
package com.ixdatec.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

public class HedgeRepurchaseFragmentPagerAdapter extends FragmentPagerAdapter {
    HedgeRepurchase_Home_Fragment homeFragment = new HedgeRepurchase_Home_Fragment();
HedgeRepurchase_Buy_Fragment buyFragment;
    public HedgeRepurchaseFragmentPagerAdapter(FragmentManager fm, String shop_id, String shop_title) {
        super(fm);
        buyFragment = new HedgeRepurchase_Buy_Fragment();
        // A null or empty shop_id leaves the buy fragment with no arguments at all, and shop_title
        // is then dropped too.
        if(!TextUtils.isEmpty(shop_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("shop_id", shop_id);
            bundle.putString("shop_title", shop_title);
            buyFragment.setArguments(bundle);
        }
    }

    /**
     * The length of this array sets the page count of two, and each entry is the tab title for its
     * position.
     */
    private String[] mTitles = new String[] { "首页","购买" };


    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return buyFragment;
        }
        return homeFragment;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

}
