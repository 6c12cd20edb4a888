/*
 * Binds a plain String into a test layout, showing the string together with its adapter position.
 */
package com.melvitra.live.preview_live.viewmanager

import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class LiveEmptyTestManager: MultipleViewManager<String>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_test_empty_layout
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: String) {
        // For data "a" at position 2, the text reads "a --- 2".
        holder.setText(R.id.mEmptyTestText, "$data --- $position")
    }
}
