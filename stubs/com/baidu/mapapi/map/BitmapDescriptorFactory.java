package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stands in for Baidu map SDK's BitmapDescriptorFactory. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }
}
