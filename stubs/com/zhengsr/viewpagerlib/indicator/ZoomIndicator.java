// Stand-in for com.zhengsr.viewpagerlib.indicator.ZoomIndicator (not served here): page dots for a
// BannerViewPager (the dot row of the CircleIndicator stand-in).
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.hejunlin.superindicatorlibray.CircleIndicator;

public class ZoomIndicator extends CircleIndicator {

    public ZoomIndicator(Context context) {
        super(context);
    }

    public ZoomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
