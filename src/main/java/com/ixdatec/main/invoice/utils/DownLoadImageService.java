/*
 * Loads an image with Glide, writes it as a PNG into an HQMC_Images folder under external storage,
 * and asks the media scanner to index it. run() blocks on the load, passes a non-null bitmap to
 * saveImageToGallery, which sets currentFile and reports the folder path or failure, and then
 * run's finally block reports again, so one run can invoke the callback twice.
 */
package com.ixdatec.main.invoice.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.ixdatec.main.invoice.inter.ImageDownLoadCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownLoadImageService implements Runnable {
    private Context context;
    private String url;
    private ImageDownLoadCallBack callBack;
    /**
     * Target PNG of the latest save; run() reads it only when a bitmap was loaded.
     */
    private File currentFile;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;

    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, and get() blocks
            // until the load ends, so run() belongs on a background thread.
            bitmap = Glide.with(context).asBitmap().load(url).into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            if (bitmap != null) {
                saveImageToGallery(context,bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The short-circuit keeps currentFile unread when no bitmap was loaded; success needs
            // both a bitmap and an existing file.
            if (bitmap != null && currentFile.exists()) {
                callBack.onDownLoadSuccess(bitmap);

            } else {
                callBack.onDownLoadFailed();
            }
        }
    }
    public  void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File  appDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
        File file = new File(appDir, "HQMC_Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the current time in milliseconds, so each save normally gets a new file.
        String fileName = System.currentTimeMillis() + ".png";
        currentFile = new File(file, fileName);
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(currentFile);
            boolean compressed = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            saved = compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (saved) {
            // The folder path is reported once the PNG has been written into it.
            callBack.onDownLoadSuccess(file.getPath());
        } else {
            callBack.onDownLoadFailed();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentFile.getPath()))));
    }
}
