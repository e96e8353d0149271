package com.ixdatec.friends.utils;

import com.ixdatec.utils.MyApplication;

import java.io.File;

/**
 * 聊天图片等缓存文件的位置
 */
public class FileUtil {

    public static String getCacheFilePath(String fileName) {
        return new File(MyApplication.getInstance().getCacheDir(), fileName).getAbsolutePath();
    }
}
