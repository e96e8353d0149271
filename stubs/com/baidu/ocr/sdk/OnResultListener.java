package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/** Stands in for Baidu OCR SDK's OnResultListener. */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
