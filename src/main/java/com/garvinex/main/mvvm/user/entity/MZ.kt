package com.garvinex.main.mvvm.user.entity

/**
 * Property names mirror the server's JSON keys exactly, so renaming one breaks parsing of the
 * amounts.
 */
data class MZ(
        val CqYcPxAmount: Double,
        val DpAmount: Double,
        val LzJlAmount: Double,
        val OtherAmount: Double,
        val PfAmount: Double,
        val TotalAmount: Double,
        val YcPxxAmount: Double
)
