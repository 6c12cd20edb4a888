// Stand-in for the smallbuer JsBridge library, which is not served here: the callback a handler uses to answer the page that called it.
package com.smallbuer.jsbridge.core;

/**
 * Answer channel of one JS call: the string given to {@link #onCallBack} reaches the page's
 * response function for that call.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
