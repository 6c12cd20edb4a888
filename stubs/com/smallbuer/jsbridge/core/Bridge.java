// Stand-in for the smallbuer JsBridge library, which is not served here: the process-wide table of handlers that every BridgeWebView serves.
package com.smallbuer.jsbridge.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Handlers registered here are reachable from the pages of every {@link BridgeWebView}; a handler
 * added to one view with {@link BridgeWebView#addHandlerLocal} takes precedence there.
 */
public final class Bridge {
    /** The single instance, for Java callers that write {@code Bridge.INSTANCE.registerHandler(...)}. */
    public static final Bridge INSTANCE = new Bridge();

    private static final Map<String, BridgeHandler> HANDLERS = new HashMap<>();

    private Bridge() {
    }

    /** Registers (or replaces) the handler the page reaches under {@code handlerName}. */
    public static void registerHandler(String handlerName, BridgeHandler handler) {
        synchronized (HANDLERS) {
            if (handler == null) {
                HANDLERS.remove(handlerName);
            } else {
                HANDLERS.put(handlerName, handler);
            }
        }
    }

    static BridgeHandler findHandler(String handlerName) {
        synchronized (HANDLERS) {
            return HANDLERS.get(handlerName);
        }
    }
}
