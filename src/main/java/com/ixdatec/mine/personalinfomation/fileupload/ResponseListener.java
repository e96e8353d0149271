package com.ixdatec.mine.personalinfomation.fileupload;

/**
 * 上传单张图片的回调：成功时收到返回的文本，失败时收到错误
 */
public interface ResponseListener extends com.ixdatec.utils.volleyRequest.fileupload.ResponseListener<Object> {
}
