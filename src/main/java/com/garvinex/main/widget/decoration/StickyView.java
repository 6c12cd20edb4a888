/*
 * Contract for telling whether a view is sticky and reporting its sticky type.
 */
package com.garvinex.main.widget.decoration;

import android.view.View;

public interface StickyView {
    boolean isStickyView(View view);
    int getStickViewType();
}
