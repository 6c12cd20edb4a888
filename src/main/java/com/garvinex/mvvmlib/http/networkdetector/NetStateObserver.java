/*
 * Callback contract for network changes: onConnected carries the new network type, onDisconnected
 * signals loss.
 */
package com.garvinex.mvvmlib.http.networkdetector;

public interface NetStateObserver {
    void onConnected(NetworkType networkType);
    
    void onDisconnected();
}
