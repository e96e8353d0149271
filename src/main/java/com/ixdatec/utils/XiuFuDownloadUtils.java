/*
 * Downloads a URL's body to a fixed file named patch_signed_7zip.apk at the root of external
 * storage, replacing any earlier copy. It returns true only when the whole stream was copied and
 * both streams were closed without an exception.
 */
package com.ixdatec.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class XiuFuDownloadUtils {
    private static final String TAG = "XiuFuDownloadUtils";

    // 从URL下载文件并保存到外部存储
    public static boolean download(String urlStr) {
        boolean isDown = false;

        try {
            URL u = new URL(urlStr);
            URLConnection uc = u.openConnection();                    //建立一个URLConnection对象.
            InputStream is = uc.getInputStream();                        //得到网络返回的输入流
            // Only logged; URLConnection reports -1 when the length is unknown, and the copy loop
            // does not depend on it.
            int contentLength = uc.getContentLength();
            Log.e(TAG, "contentLength = " + contentLength);

            String apkPatch = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + "patch_signed_7zip"
                    + ".apk";

            File f = new File(apkPatch);
            // An old file is deleted first, and FileOutputStream then creates the file anew.
            if (f.exists()) {
                f.delete();
            } else {
                try {
                    if (!f.createNewFile()) System.out.println("File already exists");
                } catch (IOException e) {
                    System.out.println(e);
                }
            }
            byte[] buf = new byte[1024];
            int ch = -1;
            OutputStream os = null;
            try {
                os = new FileOutputStream(apkPatch);
                while ((ch = is.read(buf)) != -1) {
                    os.write(buf, 0, ch);
                }
                Log.e(TAG, "download-finish—下载完成");
            } finally {
                // The nested finally blocks close the input stream even if closing the output
                // throws.
                try {
                    if (os != null) os.close();
                } finally {
                    is.close();
                }
            }

            // Reached only after the copy and both closes succeed; any exception leaves the result
            // false.
            isDown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDown;
    }
}
