// Stand-in for the Tencent IM SDK V2 (not served here): listener of the SDK's connection state, given to initSDK.
package com.tencent.imsdk.v2;

/**
 * Every method has an empty default body; override the ones of interest. The stand-in reports
 * onConnecting and onConnectSuccess after initSDK; it has no server that could drop the connection
 * or log this user in elsewhere, so the other two are never called.
 */
public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }
}
