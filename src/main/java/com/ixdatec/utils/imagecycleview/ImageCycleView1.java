package com.ixdatec.utils.imagecycleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home page's banner, an ImageCycleView.
 */
public class ImageCycleView1 extends ImageCycleView {

    public ImageCycleView1(Context context) {
        super(context);
    }

    public ImageCycleView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
