// Stand-in for TUIKit's tuicore (not served here): the components' meeting point: events by key, services by name, pages by name.
package com.tencent.qcloud.tuicore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events go synchronously to the receivers registered for their key and sub-key; services are
 * called by the name they were registered under; pages (activities) are started by their simple
 * class name, looked up in the TUIKit page packages.
 */
public class TUICore {
    private static final String TAG = "TUICore";
    private static final String[] PAGE_PACKAGES = {
            "com.tencent.qcloud.tuikit.tuichat.ui.page.",
            "com.tencent.qcloud.tuikit.tuiconversation.ui.page.",
    };

    private static final Map<String, List<ITUINotification>> EVENTS = new HashMap<>();
    private static final Map<String, ITUIService> SERVICES = new HashMap<>();

    private static String eventKey(String key, String subKey) {
        return key + "\u0000" + subKey;
    }

    public static void registerEvent(String key, String subKey, ITUINotification notification) {
        if (key == null || subKey == null || notification == null) {
            return;
        }
        synchronized (EVENTS) {
            List<ITUINotification> list = EVENTS.get(eventKey(key, subKey));
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                EVENTS.put(eventKey(key, subKey), list);
            }
            if (!list.contains(notification)) {
                list.add(notification);
            }
        }
    }

    public static void unRegisterEvent(String key, String subKey, ITUINotification notification) {
        synchronized (EVENTS) {
            List<ITUINotification> list = EVENTS.get(eventKey(key, subKey));
            if (list != null) {
                list.remove(notification);
            }
        }
    }

    /**
     * Hands the event to every receiver registered for key and subKey, on the calling thread.
     */
    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        List<ITUINotification> receivers;
        synchronized (EVENTS) {
            List<ITUINotification> list = EVENTS.get(eventKey(key, subKey));
            receivers = list == null ? new ArrayList<ITUINotification>() : new ArrayList<>(list);
        }
        for (ITUINotification receiver : receivers) {
            receiver.onNotifyEvent(key, subKey, param);
        }
    }

    public static void registerService(String serviceName, ITUIService service) {
        synchronized (SERVICES) {
            SERVICES.put(serviceName, service);
        }
    }

    public static void unregisterService(String serviceName) {
        synchronized (SERVICES) {
            SERVICES.remove(serviceName);
        }
    }

    /**
     * Calls the service registered under serviceName; with none registered, logs it and returns
     * null.
     */
    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        ITUIService service;
        synchronized (SERVICES) {
            service = SERVICES.get(serviceName);
        }
        if (service == null) {
            Log.w(TAG, "callService: no service " + serviceName);
            return null;
        }
        return service.onCall(method, param);
    }

    /**
     * Starts the page from the application context (as a new task).
     */
    public static void startActivity(String activityName, Bundle param) {
        startActivity(null, activityName, param);
    }

    /**
     * Starts the page with the given simple class name (or full class name) from context, with the
     * bundle as its extras. A page that is not in this build is logged and not started.
     */
    public static void startActivity(Context context, String activityName, Bundle param) {
        Class<?> page = findPage(activityName);
        if (page == null) {
            Log.w(TAG, "startActivity: no page " + activityName + " in this build");
            return;
        }
        Context starter = context != null ? context : TUILogin.getAppContext();
        if (starter == null) {
            Log.w(TAG, "startActivity: no context to start " + activityName);
            return;
        }
        Intent intent = new Intent(starter, page);
        if (param != null) {
            intent.putExtras(param);
        }
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }

    private static Class<?> findPage(String activityName) {
        if (activityName == null || activityName.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        if (activityName.contains(".")) {
            names.add(activityName);
        } else {
            for (String pkg : PAGE_PACKAGES) {
                names.add(pkg + activityName);
            }
        }
        for (String name : names) {
            try {
                Class<?> cls = Class.forName(name);
                if (Activity.class.isAssignableFrom(cls)) {
                    return cls;
                }
            } catch (ClassNotFoundException ignored) {
                // not this package
            }
        }
        return null;
    }
}
