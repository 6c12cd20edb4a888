package com.garvinex.main.mvvm.materiel.entity

/**
 * The answer to a Mi-bean payment of a material order. payType 1: the beans covered the order and
 * it is paid; otherwise orderPrice is still to be paid.
 */
data class MaterialPayEntity(
    val payType: Int,
    val orderId: String,
    val orderNum: String,
    val orderPrice: Double
)
