// Stand-in for the Baidu OCR SDK, which is not served here: the callback that receives an OCR request's result or error.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Receives the outcome of an asynchronous OCR call.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
