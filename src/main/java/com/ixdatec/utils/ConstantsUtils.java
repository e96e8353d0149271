package com.ixdatec.utils;

/**
 * Texts and lengths of the error layout.
 */
public class ConstantsUtils {
    public static final String ERROR_TIMEOUT = "请求超时，点击重试";
    public static final String ERROR_NETWORKERROR = "网络异常，点击重试";
    public static final int CANCLE_TOAST_LENGTH = 2000;
}
