/*
 * Receives each MultipleViewHolder that the adapter's onViewRecycled passes on.
 */
package com.garvinex.mvvmlib.adapter.multiple;

public interface OnMultipleViewRecycledListener {
    void onViewRecycled(MultipleViewHolder holder);
}
