package com.garvinex.main.mvvm.activities.entity

/**
 * describe: 物流商品
 */
data class PreferentialExpressListEntity(

    val orderDetail: PreferentialOrderDetailEntity

)
