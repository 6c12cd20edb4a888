/*
 * Holds one account balance value as a Double.
 */
package com.garvinex.main.mvvm.user.entity

data class AccountBalance(val pickupAccountBalance: Double)
