/*
 * Immutable data class of product detail fields; flags such as isShelves and isSoldOut are plain
 * Ints, and shipper holds a list of Ints.
 */
package com.garvinex.main.mvvm.mall.entity

data class DetailProduct(
    val ProductTag: Int,
    val deliver: Int,
    val good_count: Int,
    val good_name: String,
    val good_price_new: Double,
    val good_url: String,
    val id: Int,
    val isShelves: Int,
    val isSoldOut: Int,
    val layerImgUrl: String,
    val parent_id: Int,
    val shelvesImg: String,
    val shipper: List<Int>,
    val shipperConfig: Int,
    val stock_quantity: Int
)
