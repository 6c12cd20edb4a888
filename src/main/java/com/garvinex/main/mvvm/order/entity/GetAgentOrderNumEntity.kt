package com.garvinex.main.mvvm.order.entity

/**
 * 创建订单数据
 */
data class GetAgentOrderNumEntity(
    /*提示消息*/
    val txtMsg:String?,

    /*父订单id*/
    val agentOrderId: String,

    /*父订单编号*/
    val agentOrderNum: String
)
