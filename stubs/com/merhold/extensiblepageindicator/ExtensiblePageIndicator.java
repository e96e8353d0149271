// Stand-in for com.merhold.extensiblepageindicator.ExtensiblePageIndicator (not served here): page
// dots for a ViewPager (the dot row of the CircleIndicator stand-in).
package com.merhold.extensiblepageindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.hejunlin.superindicatorlibray.CircleIndicator;

public class ExtensiblePageIndicator extends CircleIndicator {

    public ExtensiblePageIndicator(Context context) {
        super(context);
    }

    public ExtensiblePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViewPager(ViewPager viewPager) {
        setViewPager(viewPager);
    }
}
