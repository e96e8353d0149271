// Stand-in for com.gyf.immersionbar.ImmersionBar (not served here): the same status bar settings
// as the com.gyf.barlibrary stand-in, under the library's newer package.
package com.gyf.immersionbar;

import android.app.Activity;

public class ImmersionBar extends com.gyf.barlibrary.ImmersionBar {

    private ImmersionBar(Activity activity) {
        super(activity);
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }
}
