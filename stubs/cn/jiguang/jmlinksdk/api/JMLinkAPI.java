// Stand-in for the JMLink SDK, which is not served here: deep links; a link the app was opened with gives its query parameters, and a replay, having no link server to ask for a pending link, reports onFailed.
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Deep-link entry point, one per process. {@link #router} takes the link the app was opened with;
 * its query parameters are what {@link #getParam} answers from then on. No link handlers are
 * registered by the app, so routing opens no screen.
 */
public class JMLinkAPI {
    private static JMLinkAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();

    private JMLinkAPI() {
    }

    public static synchronized JMLinkAPI getInstance() {
        if (instance == null) {
            instance = new JMLinkAPI();
        }
        return instance;
    }

    /** Takes the link the app was opened with: its query parameters replace the current ones. */
    public void router(Uri uri) {
        Map<String, String> linkParams = new HashMap<>();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                linkParams.put(name, uri.getQueryParameter(name));
            }
        }
        synchronized (params) {
            params.clear();
            params.putAll(linkParams);
        }
    }

    /**
     * Replays the link that was opened before the app was installed. Such a link can only be
     * fetched from the link server, which is not reachable here, so there is no pending link and
     * the callback's onFailed runs on the main thread.
     */
    public void replay(final ReplayCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed();
            }
        });
    }

    /** The value of the parameter in the current link, or null. */
    public String getParam(String key) {
        synchronized (params) {
            return params.get(key);
        }
    }
}
