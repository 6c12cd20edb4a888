package com.melvitra.live.preview_live.adapter

import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter

/**
 * MultipleViewAdapter without the empty-view row: an empty or null list shows nothing, so nested
 * lists (goods, extras, prizes) take no space when they have no items.
 */
open class LiveBaseNoEmptyViewAdapter : MultipleViewAdapter() {

    /**
     * Free marker for the caller, e.g. which layout the registered managers are for, so a
     * recycled adapter can be reused only when it matches.
     */
    var tag: Int = 0

    /**
     * The base class reports one row for the empty view; here the row count is the data size.
     * setAllData(null) is allowed and counts as empty.
     */
    override fun getItemCount(): Int {
        return allData?.size ?: 0
    }
}
