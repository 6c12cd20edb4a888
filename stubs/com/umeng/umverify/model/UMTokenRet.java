// Stand-in for the Umeng U-Verify SDK, which is not served here: the result JSON of a token request, as read with Gson.
package com.umeng.umverify.model;

/**
 * One token result: the SDK's result code ("600000" carries a token), its message and the token.
 */
public class UMTokenRet {
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
