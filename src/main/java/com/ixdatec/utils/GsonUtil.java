package com.ixdatec.utils;

import com.google.gson.Gson;

/**
 * One Gson for reading answers into beans and writing lists as JSON.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
