/*
 * Pairs a phone string with an agent indicator stored as an Int rather than a Boolean.
 */
package com.garvinex.main.mvvm.order.entity

data class AgentPhone(
    val isAgent: Int,
    val phone: String
)
