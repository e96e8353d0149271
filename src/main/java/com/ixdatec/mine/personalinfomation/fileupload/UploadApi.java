package com.ixdatec.mine.personalinfomation.fileupload;

import android.graphics.Bitmap;

import com.ixdatec.utils.volleyRequest.fileupload.ImgEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传单张图片（头像、背景图），用 utils 的多段表单上传
 */
public class UploadApi {

    public static void uploadImg(Map<String, String> cookies, String url, Bitmap bitmap, ResponseListener listener) {
        uploadImg(cookies, url, bitmap, listener, "file");
    }

    public static void uploadImg(Map<String, String> cookies, String url, Bitmap bitmap, ResponseListener listener, String name) {
        List<ImgEntity> list = new ArrayList<ImgEntity>();
        list.add(new ImgEntity(bitmap, name));
        com.ixdatec.utils.volleyRequest.fileupload.UploadApi.uploadImg(cookies, url, list, listener, new HashMap<String, String>());
    }
}
