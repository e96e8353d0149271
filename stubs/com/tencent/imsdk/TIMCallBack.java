package com.tencent.imsdk;

/** Stands in for Tencent IM SDK's TIMCallBack (imsdk's native core does not run here). */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
