// Stand-in for the Baidu OCR SDK, which is not served here: the access token that a successful token init delivers.
package com.baidu.ocr.sdk.model;

/**
 * Access token for the OCR service.
 */
public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** The token string sent with each recognition request. */
    public String getAccessToken() {
        return accessToken;
    }
}
