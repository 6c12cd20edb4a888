/*
 * Immutable holder of five non-null strings describing an agent, with no default values.
 */
package com.garvinex.main.mvvm.order.entity

data class RefereeInfoDefault(
    val agentName: String,
    val agentPho: String,
    val agentCode: String,
    val agentLevel: String,
    val headImgUrl: String
)
