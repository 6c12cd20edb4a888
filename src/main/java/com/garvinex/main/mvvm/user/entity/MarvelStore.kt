/*
 * Holds two mutable Double balances, one for pickup and one for agent accounts.
 */
package com.garvinex.main.mvvm.user.entity

data class MarvelStore(
    var pickupAccountBalance: Double,
    var agentAccountBalance: Double
)
