/*
 * Wraps two lists of GroupSaleExtendEntity; Gson fills orderMarkup from the JSON key OrderMarkup,
 * and HotOnebyOneGoods from its own name.
 */
package com.garvinex.main.mvvm.mall.entity

import com.google.gson.annotations.SerializedName

data class Extend(
    val HotOnebyOneGoods: List<GroupSaleExtendEntity>,
    @SerializedName("OrderMarkup") val orderMarkup: List<GroupSaleExtendEntity>
)
