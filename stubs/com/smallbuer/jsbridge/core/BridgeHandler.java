// Stand-in for the smallbuer JsBridge library, which is not served here: the base of the native handlers that pages call by name.
package com.smallbuer.jsbridge.core;

import android.content.Context;

/**
 * A native handler the page calls by name through {@code WebViewJavascriptBridge.callHandler}.
 * It runs on the main thread with the WebView's context, the data the page sent (null when it sent
 * none) and the function that answers the page.
 */
public abstract class BridgeHandler {

    public abstract void handler(Context context, String data, CallBackFunction function);
}
