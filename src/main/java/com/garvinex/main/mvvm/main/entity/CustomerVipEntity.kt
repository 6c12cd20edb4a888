/*
 * Maps a customer VIP response: Gson reads both totals from capitalized JSON keys, and the
 * customer list may be null.
 */
package com.garvinex.main.mvvm.main.entity

import com.google.gson.annotations.SerializedName

data class CustomerVipEntity(
    @SerializedName("CustomerTotal") val customerTotal: Int,
    @SerializedName("NewCustomerTotal") val newCustomerTotal: Int,
    val shopCustomer: MutableList<CustomerItemVipEntity>?
)
