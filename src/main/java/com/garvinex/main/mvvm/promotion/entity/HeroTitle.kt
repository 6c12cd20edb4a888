/*
 * Header row data for a ranking section, laid out by HeroRankTitleManager.
 */
package com.garvinex.main.mvvm.promotion.entity

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

data class HeroTitle(
    val title: String,
    val count: Int = 0,
    val icon: Int = 0,
    val titleType: Int = 0,
    val listId: Int = 0,
    var invisible: Boolean = false
) : MultipleLayoutSupport {
    /**
     * titleType is the layout code; the default 0 gives the plain title layout.
     */
    override fun getMultipleLayoutCode() = titleType
}
