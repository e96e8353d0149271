/*
 * Backs a FragmentPagerAdapter with a caller-supplied fragment list, stored as given, so page i is
 * element i and the page count is the list's size. A null list yields zero pages.
 */
package com.ixdatec.main.zl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ListFragmentPagerAdapter extends FragmentPagerAdapter {
    public ListFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.mFragmentList=list;
    }

    private List<Fragment> mFragmentList;

    private static final int TAB_COUNT=4;
    @Override
    public Fragment getItem(int position) {
        // Returns null when there is no list; otherwise position
        // indexes the list directly.
        return (mFragmentList!=null)?mFragmentList.get(position):null;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so getItem is never asked for a position.
        return mFragmentList==null ? 0 :mFragmentList.size();
    }



}
