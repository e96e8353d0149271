package com.ixdatec.utils.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages moving left slide normally. A page moving right stays in place while it fades and shrinks
 * toward MIN_SCALE.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        //view    你可以通过tag,id等来判断是哪个View
        //position -1~0 0~1  代表前一页和后一页

        int pageWidth = page.getWidth();
        // position is the page's offset in page widths: 0 is centred, -1 is one page to the left,
        // 1 is one page to the right.
        if (position < -1) {
            // [-Infinity,-1) 该页在屏幕左边
            // This page is way off-screen to the left.
            page.setAlpha(0);

        } else if (position <= 0) {    //【-1,0】   左  -->  中

            // Use the default slide transition when moving to the left page
            page.setAlpha(1);
            // These reset the values the (0,1] branch sets, because ViewPager reuses page views
            // and old values would stay on them.
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);

        } else if (position <= 1) {    //【0,1】  中 --> 右
            // Fade the page out.
            page.setAlpha(1 - position);

            // Counteract the default slide transition
            page.setTranslationX(pageWidth * -position);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // Example: position 0.5 gives 0.75 + 0.25 * 0.5 = 0.875, and position 1 gives
            // MIN_SCALE.
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        } else {
            // (1,+Infinity]      该页在屏幕右边
            // This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }
}
