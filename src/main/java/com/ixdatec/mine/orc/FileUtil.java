package com.ixdatec.mine.orc;

import android.content.Context;

import java.io.File;

/**
 * 拍照识别用的照片文件
 */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
