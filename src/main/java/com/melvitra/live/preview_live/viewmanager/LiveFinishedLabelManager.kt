/*
 * Binds a heading row on the finished-live screen, showing the bean's title in the top label.
 */
package com.melvitra.live.preview_live.viewmanager

import android.widget.TextView
import com.melvitra.live.preview_live.bean.LiveFinishValueBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class LiveFinishedLabelManager: MultipleViewManager<LiveFinishValueBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_finish_label
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveFinishValueBean) {
        // Only the title is used and value is ignored. LiveFinishedTextManager shows both the
        // title and the value.
        holder.getView<TextView>(R.id.mLiveFinishTopLabel).text = data.title
    }
}
