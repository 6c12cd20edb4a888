package com.garvinex.mvvmlib.utils;

import android.content.Context;

import com.garvinex.mvvmlib.http.networkdetector.NetworkUtils;

/**
 * Connectivity check for screens that only need to know whether they can go online.
 */
public final class NetUtils {

    private NetUtils() {
    }

    /**
     * True when the device has a connected active network.
     */
    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
