// Stand-in for the Tencent IM SDK V2 (not served here): settings handed to initSDK (the log level).
package com.tencent.imsdk.v2;

/**
 * SDK settings; the stand-in keeps the log level only to hand it back.
 */
public class V2TIMSDKConfig {
    private int logLevel;

    public V2TIMSDKConfig() {
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
