/*
 * Describes one exchangeable good with price, stock and picked quantity; selectNum and
 * localLimitNum are mutable.
 */
package com.garvinex.main.mvvm.order.entity

data class ExchangeGoodsEntity(
    val good_id: String,
    val good_url: String,
    val good_urls: String,
    val good_name: String,
    val deliveryMethod: Int,//配送方式
    val specifications: String,//商品规格
    val brandId: Int,
    val actEffect: String,
    val good_price: Double,
    val sold_count: Int,//销量
    val stockNum: Int = 0,//库存数量
    var selectNum: Int = 0,//选择的数量
    var localLimitNum: Int,
    val selloutImg: String?
) :
    Comparable<ExchangeGoodsEntity> {
    // Orders by selected quantity, highest first
    override fun compareTo(other: ExchangeGoodsEntity): Int {
        // Subtracting reverses the order: this at 5 and other at 2 gives -3, so 5 sorts first.
        return other.selectNum - selectNum
    }


}
