/*
 * Describes one product entry whose goods fields default to zero or empty strings; value and type
 * stay mutable, and type also serves as the adapter's item type.
 */
package com.garvinex.main.mvvm.main.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProductHotBean(
        val goodsId: Int = 0,
        val goodsImg: String = "",
        val goodsName: String = "",
        val goodsContent: String = "",
        val goodsEffect: String = "",
        val goodsPrice: String = "",
        var value: String,
        val text: String,
        var type: Int,
) : MultiItemEntity {
        /**
         * Read on each access, so any later reassignment of type shows up here.
         */
        override val itemType: Int
                get() {
                        return type
                }

}
