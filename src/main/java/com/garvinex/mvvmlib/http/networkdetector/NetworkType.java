package com.garvinex.mvvmlib.http.networkdetector;

/**
 * Kind of the network the device is connected through.
 */
public enum NetworkType {
    WIFI,
    MOBILE,
    ETHERNET,
    OTHER
}
