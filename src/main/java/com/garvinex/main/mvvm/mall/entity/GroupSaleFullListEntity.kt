/*
 * Holds one goods line of a group-sale list and gives BuildStrByComma.Builder its id as the string
 * it needs. listOrderState is the only mutable field, so it can change after construction while
 * every other value stays fixed.
 */
package com.garvinex.main.mvvm.mall.entity

import com.garvinex.main.util.BuildStrByComma

data class GroupSaleFullListEntity(
    val activitytype: Int,
    val agentProfit: Int,
    val canChoiceDeliver: Int,
    val childGift: Any,
    val cost: Int,
    val deliver: Int,
    val deliver_type: Int,
    val deliverdate: Any,
    val good_count: Int,
    val goodsConfig: String,
    val goodsId: Int,
    val goodsType: Int,
    val goods_name: String,
    val id: Int,
    val img: String,
    val number: Int,
    val price: Int,
    val product_tag: Int,
    val sectionprice: Int,
    val shipper: List<Int>,
    val specialPrice: Double,
    val deliver_name: String,
    val deliver_num: String,
    var listOrderState: Int
) : BuildStrByComma.Builder {
    /**
     * Returns only id, so entries that share an id give the same string whatever their other
     * fields hold.
     */
    override fun getBuildString(): String {
        return id.toString()
    }
}
