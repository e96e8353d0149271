/*
 * Holds two shared constants, a cache size value and a cache folder name.
 */
package com.ixdatec.utils.glideSetting;

public class GlideCatchConfig {
    public static final int GLIDE_CATCH_SIZE = 60000000;
    /** 缓存地址 */
    public static final String GLIDE_CARCH_DIR = "image_cache";// 缓存文件夹
}
