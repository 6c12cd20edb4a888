/*
 * Holds an order's two string identifiers and the paySuccess integer; unlike the transport
 * classes, it is not Serializable.
 */
package com.garvinex.main.mvvm.main.entity

data class PreferentialSettlementResultEntity(val orderId: String, val orderNum: String, val paySuccess: Int)
