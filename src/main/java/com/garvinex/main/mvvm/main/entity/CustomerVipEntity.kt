package com.garvinex.main.mvvm.main.entity

/**
 * Customer totals plus one page of customers; shopCustomer is nullable, so callers must handle
 * null as well as empty.
 */
data class CustomerVipEntity(
    val CustomerTotal: Int,
    val NewCustomerTotal: Int,
    val shopCustomer: MutableList<CustomerItemVipEntity>?
)
