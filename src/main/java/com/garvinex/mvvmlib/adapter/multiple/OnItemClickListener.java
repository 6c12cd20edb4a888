package com.garvinex.mvvmlib.adapter.multiple;

import android.view.View;

/**
 * 点击事件回调
 */
public interface OnItemClickListener {
    /**
     * On item click.
     *
     * @param adapter  the baseView adapter
     * @param view     the view
     * @param position the position
     */
    void onItemClick(MultipleViewAdapter adapter, View view, int position);
}
