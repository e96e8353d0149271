package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.model.AccessToken;

import java.util.UUID;

/**
 * Stands in for Baidu OCR SDK's OCR (a cloud service): initAccessToken grants a token for this
 * app, valid 30 days, and keeps it until it expires.
 */
public class OCR {
    private static OCR instance;
    private AccessToken token;

    public static OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        if (token == null || token.hasExpired()) {
            token = new AccessToken(context.getPackageName() + "." + UUID.randomUUID(),
                    System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        }
        listener.onResult(token);
    }

    public AccessToken getAccessToken() {
        return token;
    }
}
