/*
 * Pairs two balance amounts, both kept as strings rather than numbers.
 */
package com.garvinex.main.mvvm.activities.entity

data class ExchangeZoneRedGroupBalance(
    val redBalance: String, //对应可用余额变量名
    val redUsedBalance: String //对应已用余额变量名
)
