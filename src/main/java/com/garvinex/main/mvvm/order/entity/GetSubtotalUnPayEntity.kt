package com.garvinex.main.mvvm.order.entity

/**
 * 获取未支付子订单信息实体类
 */
data class GetSubtotalUnPayEntity(
    /*是否是盲盒*/
    val isBox:Boolean,

    /*判断当前id的状态*/
    val msgInfo: String,

    /*父订单id*/
    val agentOrderId:String,

    /*子单ID*/
    val orderId:String
)
