package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stands in for Baidu map SDK's BitmapDescriptor: a marker image, by resource id or bitmap. */
public class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
