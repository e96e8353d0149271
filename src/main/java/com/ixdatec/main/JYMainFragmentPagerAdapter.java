/*
 * Supplies the pages to the ViewPager. Position 1 gets the JYCNSGFragment and every other position
 * gets the JYCNPCFragment; both are created once with the adapter and returned on each getItem
 * call. The page count and titles come from mTitles.
 */
package com.ixdatec.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class JYMainFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles={"中国石化","中国石油"};
    JYCNPCFragment jycnpcFragment=new JYCNPCFragment();
    JYCNSGFragment jycnsgFragment=new JYCNSGFragment();
    public JYMainFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if(position==1){
            return jycnsgFragment;
        }
       return jycnpcFragment;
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
