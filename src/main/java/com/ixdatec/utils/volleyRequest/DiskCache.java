package com.ixdatec.utils.volleyRequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.readBitMap.ReadBitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * Volley image cache in files under cacheDir1 (the app's cache folder "images").
 */
public class DiskCache implements ImageLoader.ImageCache {

    public static String cacheDir1 = dir();

    private static String dir() {
        File dir = new File(MyApplication.getContext().getCacheDir(), "images");
        dir.mkdirs();
        return dir.getPath();
    }

    public static Bitmap readBitMap(Context context, int resId) {
        return ReadBitmap.readBitMap(context, resId);
    }

    private static File file(String url) {
        try {
            return new File(cacheDir1, URLEncoder.encode(url, "UTF-8"));
        } catch (Exception e) {
            return new File(cacheDir1, String.valueOf(url.hashCode()));
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        File f = file(url);
        return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(file(url));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
