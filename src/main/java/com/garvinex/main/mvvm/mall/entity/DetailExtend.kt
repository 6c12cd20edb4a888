/*
 * Holds two GroupSaleExtendEntity lists; Gson reads the second from the MarkupOrderGoods key.
 */
package com.garvinex.main.mvvm.mall.entity

import com.google.gson.annotations.SerializedName

data class DetailExtend(
    val HotOnebyOneGoods: List<GroupSaleExtendEntity>,
    @SerializedName("MarkupOrderGoods") val markupOrderGoods: List<GroupSaleExtendEntity>
)
