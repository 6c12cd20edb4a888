// Stand-in for the smallbuer JsBridge library, which is not served here: a WebView whose pages call native BridgeHandlers by name through a JavaScript interface and get their answers back.
package com.smallbuer.jsbridge.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with the JS bridge. Every page it loads gets a {@code window.WebViewJavascriptBridge}
 * object (and a {@code WebViewJavascriptBridgeReady} event on the document once it is there):
 * <pre>
 * WebViewJavascriptBridge.callHandler("JSCallAndroid", data, function (response) { ... });
 * </pre>
 * The call goes through a JavaScript interface to the handler registered under that name, first
 * among this view's own handlers ({@link #addHandlerLocal}), then among the global ones
 * ({@link Bridge#registerHandler}); the handler runs on the main thread, and the string it hands to
 * its {@link CallBackFunction} is passed to the page's response function. Non-string data is sent
 * as JSON text.
 * <p>
 * The bridge script is put into each page when it becomes visible and when it has finished
 * loading, by the WebViewClient of this view: a client set with {@link #setWebViewClient} is
 * wrapped, so it keeps receiving every callback.
 */
public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    /** Name of the JavaScript interface object the bridge script talks to. */
    static final String NATIVE_INTERFACE = "WebViewJavascriptBridgeNative";

    /** Defines window.WebViewJavascriptBridge once per page, on top of the native interface. */
    private static final String BRIDGE_SCRIPT = "(function () {"
            + "if (window.WebViewJavascriptBridge && window.WebViewJavascriptBridge.__native) { return; }"
            + "var nativeBridge = window." + NATIVE_INTERFACE + ";"
            + "if (!nativeBridge) { return; }"
            + "var callbacks = {}; var seq = 0;"
            + "var bridge = {"
            + "  __native: true,"
            + "  callHandler: function (name, data, responseCallback) {"
            + "    if (typeof data === 'function') { responseCallback = data; data = null; }"
            + "    var callbackId = '';"
            + "    if (typeof responseCallback === 'function') {"
            + "      callbackId = 'cb_' + (++seq) + '_' + new Date().getTime();"
            + "      callbacks[callbackId] = responseCallback;"
            + "    }"
            + "    if (data === undefined) { data = null; }"
            + "    if (data !== null && typeof data !== 'string') { data = JSON.stringify(data); }"
            + "    nativeBridge.send(String(name), data, callbackId);"
            + "  },"
            + "  __handleResponse: function (callbackId, data) {"
            + "    var callback = callbacks[callbackId];"
            + "    if (callback) { delete callbacks[callbackId]; callback(data); }"
            + "  }"
            + "};"
            + "window.WebViewJavascriptBridge = bridge;"
            + "var event = document.createEvent('Events');"
            + "event.initEvent('WebViewJavascriptBridgeReady', false, false);"
            + "event.bridge = bridge;"
            + "document.dispatchEvent(event);"
            + "})();";

    private final Map<String, BridgeHandler> localHandlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeInterface(this), NATIVE_INTERFACE);
        setWebViewClient(new WebViewClient());
    }

    /** Registers a handler that only this view's pages reach; it wins over a global one of the same name. */
    public void addHandlerLocal(String handlerName, BridgeHandler handler) {
        synchronized (localHandlers) {
            if (handler == null) {
                localHandlers.remove(handlerName);
            } else {
                localHandlers.put(handlerName, handler);
            }
        }
    }

    /** Keeps the bridge in every page: the client is wrapped by one that also puts the bridge script in. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof BridgeWebViewClient) {
            super.setWebViewClient(client);
        } else {
            super.setWebViewClient(new BridgeWebViewClient(this, client));
        }
    }

    /** Puts the bridge script into the current page (it does nothing where the bridge is already there). */
    void injectBridge() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
    }

    private BridgeHandler findHandler(String handlerName) {
        synchronized (localHandlers) {
            BridgeHandler local = localHandlers.get(handlerName);
            if (local != null) {
                return local;
            }
        }
        return Bridge.findHandler(handlerName);
    }

    /** Runs on the main thread: hands the page's call to its handler. */
    private void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = findHandler(handlerName);
        if (handler == null) {
            Log.w(TAG, "no handler registered for \"" + handlerName + "\"");
            return;
        }
        CallBackFunction function = new CallBackFunction() {
            @Override
            public void onCallBack(final String response) {
                respond(callbackId, response);
            }
        };
        handler.handler(getContext(), data, function);
    }

    /** Passes a handler's answer to the page's response function for that call. */
    private void respond(final String callbackId, final String response) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        final String script = "window.WebViewJavascriptBridge && window.WebViewJavascriptBridge.__handleResponse("
                + toJsString(callbackId) + ", " + (response == null ? "null" : toJsString(response)) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * The object the page's bridge script calls (public, so that the WebView may invoke it by
     * reflection); its methods run on the WebView's JavaScript thread.
     */
    public static final class NativeInterface {
        private final BridgeWebView view;

        private NativeInterface(BridgeWebView view) {
            this.view = view;
        }

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            view.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
