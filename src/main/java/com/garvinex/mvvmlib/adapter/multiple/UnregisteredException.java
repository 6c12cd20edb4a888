/*
 * Plain data holder, not a Throwable, carrying a title and message for display.
 */
package com.garvinex.mvvmlib.adapter.multiple;

public class UnregisteredException {
    public String title;
    public String message;

    public UnregisteredException(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
