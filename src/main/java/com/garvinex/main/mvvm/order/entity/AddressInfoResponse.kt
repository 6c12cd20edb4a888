/*
 * Pairs an optional address with a Boolean marking the user as an agent.
 */
package com.garvinex.main.mvvm.order.entity

data class AddressInfoResponse(
        val address: AddressInfoDetail?,
        val isAgent: Boolean
)
