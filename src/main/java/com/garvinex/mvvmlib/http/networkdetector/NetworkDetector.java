package com.garvinex.mvvmlib.http.networkdetector;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity for the whole app between init and deInit, and tells the registered
 * observers, on the main thread, when the device gets connected, changes network kind or loses its
 * connection.
 */
public class NetworkDetector {

    private static volatile NetworkDetector instance;

    private final List<NetStateObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Kind of the current network, null while disconnected.
     */
    private NetworkType networkType;

    private NetworkDetector() {
    }

    public static NetworkDetector getInstance() {
        if (instance == null) {
            synchronized (NetworkDetector.class) {
                if (instance == null) {
                    instance = new NetworkDetector();
                }
            }
        }
        return instance;
    }

    /**
     * Starts listening to network changes; a second call before deInit does nothing.
     */
    public synchronized void init(Application application) {
        if (networkCallback != null) {
            return;
        }
        ConnectivityManager manager =
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        networkType = NetworkUtils.getNetworkType(application);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                refresh(application);
            }

            @Override
            public void onLost(Network network) {
                refresh(application);
            }
        };
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        manager.registerNetworkCallback(request, networkCallback);
    }

    /**
     * Stops listening; observers stay registered for a later init.
     */
    public synchronized void deInit(Application application) {
        if (networkCallback == null) {
            return;
        }
        ConnectivityManager manager =
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            manager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = null;
    }

    public void addObserver(NetStateObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(NetStateObserver observer) {
        observers.remove(observer);
    }

    /**
     * Re-reads the active network on the main thread and notifies the observers only when the
     * connection or its kind changed.
     */
    private void refresh(Context context) {
        mainHandler.post(() -> {
            NetworkType type = NetworkUtils.getNetworkType(context);
            if (type == networkType) {
                return;
            }
            networkType = type;
            for (NetStateObserver observer : observers) {
                if (type == null) {
                    observer.onDisconnected();
                } else {
                    observer.onConnected(type);
                }
            }
        });
    }
}
