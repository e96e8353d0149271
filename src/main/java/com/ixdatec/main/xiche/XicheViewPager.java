package com.ixdatec.main.xiche;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The store's service pager (car wash, maintenance, beauty, body paint); the store screen sets its
 * height to fit the page shown.
 */
public class XicheViewPager extends ViewPager {

    public XicheViewPager(Context context) {
        super(context);
    }

    public XicheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
