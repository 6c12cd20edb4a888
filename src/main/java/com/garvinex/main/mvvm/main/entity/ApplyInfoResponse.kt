/*
 * Bundles agent and price details with flags, a result and a message; agent and price may be null.
 */
package com.garvinex.main.mvvm.main.entity

data class ApplyInfoResponse(
    val agent: Agent?,
    val isAgent: Boolean,
    val isOtherAgent: Boolean,
    val price: Price?,
    val result: Boolean,
    val message: String
)
