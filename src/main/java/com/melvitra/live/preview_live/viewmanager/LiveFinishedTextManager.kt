/*
 * Binds one statistics row of the finished-live screen, pairing a title with its value in two text
 * views.
 */
package com.melvitra.live.preview_live.viewmanager

import android.widget.TextView
import com.melvitra.live.preview_live.bean.LiveFinishValueBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 * 数据统计信息manager
 */
class LiveFinishedTextManager: MultipleViewManager<LiveFinishValueBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_finish_text_label
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveFinishValueBean) {
        // Both fields are set on every bind, so a recycled row never keeps the previous item's
        // title or value.
        holder.getView<TextView>(R.id.mLiveFinishLabelText).text = data.title
        holder.getView<TextView>(R.id.mLiveFinishLabelValue).text = data.value
    }
}
