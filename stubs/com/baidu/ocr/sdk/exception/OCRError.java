// Stand-in for the Baidu OCR SDK, which is not served here: the error handed to OnResultListener.onError, carrying an error code.
package com.baidu.ocr.sdk.exception;

/**
 * Failure of an OCR call; the error code tells what went wrong.
 */
public class OCRError extends Exception {
    protected int errorCode;

    public OCRError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
