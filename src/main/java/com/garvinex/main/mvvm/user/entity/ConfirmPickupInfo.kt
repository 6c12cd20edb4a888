/*
 * Pairs an Address with a level code and its name.
 */
package com.garvinex.main.mvvm.user.entity

data class ConfirmPickupInfo(
    val address: Address,
    val levelCode: Int,
    val levelName: String
)
