/*
 * Supplies a three-page pager whose fragments are created once in the constructor and returned by
 * position, and builds a custom tab view for each page holding its title. getCount follows the
 * title array, so the titles and the getItem switch must stay in step.
 */
package com.ixdatec.main.onecaraday;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;

public class WishingPagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles are indexed by page position, so their order must match the fragments returned by
     * getItem.
     */
    private String[] mTitles = new String[]{"许愿池", "愿望成真", "愿望记录"};
    private Context context;
    WishingWellFragment fragment;
    WishingComeTrueFragment fragment1;
    WishingMeFragment fragment2;

    public WishingPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fragment=new WishingWellFragment();
        fragment1=new WishingComeTrueFragment();
        fragment2=new WishingMeFragment();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return fragment;
            case 1:
                return fragment1;
            case 2:
                return fragment2;
                // Any position outside 0 to 2 falls back to the first fragment instead of failing.
                default:
                    return fragment;
        }
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }



    public View getTabView(int position) {
        // Inflated with no parent because TabLayout attaches the returned view itself once it is
        // set as a tab's custom view.
        View view = LayoutInflater.from(context).inflate(R.layout.wishing_tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(mTitles[position]);
        return view;
    }
}
