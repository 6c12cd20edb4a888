// Stand-in for the danmuku library (not served here): one danmaku entry, its text and the style DanMuView draws it with.
package com.anbetter.danmuku.model;

import android.graphics.drawable.Drawable;

/**
 * Sizes are in pixels. The entry is drawn as: {@link #marginLeft} of space after the entry ahead of
 * it in its lane, the background from {@link #textBackgroundMarginLeft} to
 * {@link #textBackgroundPaddingRight} past the text, the text at {@link #textMarginLeft} and
 * {@link #textBackgroundPaddingTop} below the background's top.
 */
public class DanMuModel {
    public int marginLeft;
    public float textSize;
    public int textColor;
    public int textMarginLeft;
    public CharSequence text;
    public Drawable textBackground;
    public int textBackgroundMarginLeft;
    public int textBackgroundPaddingTop;
    public int textBackgroundPaddingBottom;
    public int textBackgroundPaddingRight;

    private int displayType;
    private int priority;

    /** Kept with the entry; the stand-in view scrolls every entry from right to left. */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /** Waiting entries with a higher priority are shown first. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
