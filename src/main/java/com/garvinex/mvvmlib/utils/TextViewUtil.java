/*
 * Sets text on a TextView and, once layout shows more lines than allowed, cuts the text at the end
 * of the last allowed line and appends "...". The listener stays attached until a layout pass
 * finds the line count within the limit. The re-layout caused by the shortened text is therefore
 * what usually removes it.
 */
package com.garvinex.mvvmlib.utils;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * 给TextView设置最大行数，多余的字符用"..."代替
     *
     * @param mTextView
     * @param maxLines
     */
    public static void setMaxEcplise(final TextView mTextView, final int maxLines, final String content) {
        final ViewTreeObserver observer = mTextView.getViewTreeObserver();
        mTextView.setText(content);
        // The line count is only known after layout, hence a global layout listener rather than a
        // check right after setText.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTextView.getLineCount() > maxLines) {
                    // getLineEnd(maxLines - 1) is the character offset just past the last
                    // permitted line; e.g. maxLines 2 with lines ending at offsets 20 and 41 gives
                    // 41.
                    int lineEndIndex = mTextView.getLayout().getLineEnd(maxLines - 1);
                    // Three characters are dropped to make room for the three dots, so 41 keeps
                    // content[0, 38) plus "...". The cut is always taken from the original
                    // content, so repeated passes don't shorten the text further.
                    String text = content.subSequence(0, lineEndIndex - 3) + "...";
                    mTextView.setText(text);
                } else {
                    // Reached on the first pass where the text fits, including when it fit from
                    // the start.
                    removeGlobalOnLayoutListener(mTextView.getViewTreeObserver(), this);
                }
            }
        });
    }

    private static void removeGlobalOnLayoutListener(ViewTreeObserver obs, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (obs == null) {
            return;
        }
        obs.removeOnGlobalLayoutListener(listener);
    }

}
