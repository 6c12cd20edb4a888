/*
 * Mutable holder pairing an integer type code with a state code and message.
 */
package com.garvinex.main.mvvm.order.entity

data class SubmitOrder(
    var typeCode: Int,
    var stateCode: Int,
    var stateMsg: String
)
