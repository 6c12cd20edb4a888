package com.garvinex.main.mvvm.tools.entity

/**
 * @description 套餐类
 */

data class GoodsBean(
    /**
     * ID
     */
    val id: Int,

    /**
     * 套餐名称
     */
    val good_name: String,

    /**
     * 价格
     */
    val good_price: Long,

    /**
     * 销量
     */
    val buyedcount: Int,
    /**
     * product_content
     */
    val product_content: String,

    /**
     * product_effect_detail
     */
    val product_effect_detail: String,
)
