/*
 * Supplies a single value of type T whenever getData is called.
 */
package com.melvitra.live.preview_live.interfaces;

public interface GetSelectDataInterface<T> {
    T getData();
}
