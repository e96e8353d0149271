/*
 * Callbacks that an image download uses to report a bitmap, a folder path, or failure.
 */
package com.ixdatec.main.invoice.inter;

import android.graphics.Bitmap;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(Bitmap bitmap);
    void onDownLoadSuccess(String path);
    void onDownLoadFailed();
}
