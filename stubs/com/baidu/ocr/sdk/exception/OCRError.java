package com.baidu.ocr.sdk.exception;

/** Stands in for Baidu OCR SDK's OCRError: a failed OCR call with its error code. */
public class OCRError extends Exception {
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
