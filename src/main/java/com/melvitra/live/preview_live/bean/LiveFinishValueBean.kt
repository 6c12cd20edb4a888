/*
 * Holds a keyed title and value row whose type also serves as its multiple-layout code.
 */
package com.melvitra.live.preview_live.bean

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

data class LiveFinishValueBean(
    var key: String,
    var title: String,
    var value:String,
    // 类型
    var type:Int
):MultipleLayoutSupport{
    override fun getMultipleLayoutCode(): Int {
        return type
    }
}
