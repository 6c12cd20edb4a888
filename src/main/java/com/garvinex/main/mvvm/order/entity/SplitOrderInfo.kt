/*
 * Holds the agentName, agentCode, agentPhone and agentPho strings, all non-null.
 */
package com.garvinex.main.mvvm.order.entity

data class SplitOrderInfo(
    val agentName: String,
    val agentCode: String,
    val agentPhone: String,
    val agentPho: String
) {
}
