package com.ixdatec.hq_shop2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mall's name for the app's ViewPager whose swiping can be switched off.
 */
public class NoScrollViewPager extends com.ixdatec.utils.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
