// Stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper), which is not served here: the view holder that BaseQuickAdapter creates for each item view.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one item view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
