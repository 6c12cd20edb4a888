/*
 * Wraps one mutable agent name for order details.
 */
package com.garvinex.main.mvvm.order.entity

data class AgentOrderDetailsEntity(
        var agentName: String
)
