package com.baidu.ocr.sdk.model;

/** Stands in for Baidu OCR SDK's AccessToken: the token the OCR service grants and when it expires. */
public class AccessToken {
    private final String accessToken;
    private final long expiresAt;

    public AccessToken(String accessToken, long expiresAt) {
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean hasExpired() {
        return System.currentTimeMillis() > expiresAt;
    }
}
