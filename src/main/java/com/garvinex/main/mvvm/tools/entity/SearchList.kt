/*
 * Search row data that reports its own itemType through MultipleLayoutSupport as its layout code.
 */
package com.garvinex.main.mvvm.tools.entity

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

data class SearchList(
    val labid: String,
    val id: Int,
    val type: Int,
    val name: String,
    val imgUrl: String,
    val isHot: Boolean,
    val detail: String,
    val size: String,
    var itemType:Int
) : MultipleLayoutSupport {
    /**
     * itemType is a var, so the returned code can change after construction.
     */
    override fun getMultipleLayoutCode(): Int {
        return itemType
    }


}
