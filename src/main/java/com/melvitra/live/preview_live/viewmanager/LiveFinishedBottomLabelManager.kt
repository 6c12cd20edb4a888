/*
 * Supplies the bottom-label layout for the finished-live list, with nothing bound from the data.
 */
package com.melvitra.live.preview_live.viewmanager

import com.melvitra.live.preview_live.bean.LiveFinishValueBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class LiveFinishedBottomLabelManager : MultipleViewManager<LiveFinishValueBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_finish_bottom_label
    }

    /**
     * No field of the bean is read, so every item of this type shows only what the layout itself
     * holds.
     */
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveFinishValueBean) {
    }
}
