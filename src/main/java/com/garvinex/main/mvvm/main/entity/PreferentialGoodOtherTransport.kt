/*
 * Carries the other products' count and summed price as a Serializable value.
 */
package com.garvinex.main.mvvm.main.entity

import java.io.Serializable

/**
 * Both fields are val, so changing the totals means assigning a new object to the transport's var
 * otherProducts.
 */
data class PreferentialGoodOtherTransport(
    val otherTotalCount: Int,
    val otherTotalPrice: Double
): Serializable
