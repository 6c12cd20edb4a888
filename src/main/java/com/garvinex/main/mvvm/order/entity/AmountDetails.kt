/*
 * Holds two amounts kept as strings, so callers must parse them before doing arithmetic.
 */
package com.garvinex.main.mvvm.order.entity

data class AmountDetails(
        val mjeAmount: String,
        val mxdpAmount: String
)
