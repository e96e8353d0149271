package com.ixdatec.utils.volleyRequest;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory first, then files.
 */
public class DoubleCache implements ImageLoader.ImageCache {

    private final MemoryCache memoryCache = new MemoryCache();
    private final DiskCache diskCache = new DiskCache();

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap == null) {
            bitmap = diskCache.getBitmap(url);
            if (bitmap != null) {
                memoryCache.putBitmap(url, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        memoryCache.putBitmap(url, bitmap);
        diskCache.putBitmap(url, bitmap);
    }
}
