// Stand-in for the Baidu OCR SDK, which is not served here: the error raised on the client side (network, parsing) rather than by the OCR service.
package com.baidu.ocr.sdk.exception;

/**
 * Client-side OCR failure.
 */
public class SDKError extends OCRError {

    public interface ErrorCode {
        /** The request could not reach the service. */
        int NETWORK_REQUEST_ERROR = 283504;
    }

    public SDKError(int errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }
}
