/*
 * Wraps a single reassignable Int, platform, with data-class equality and copy.
 */
package com.garvinex.main.mvvm.user.entity

data class WithdrawalSwitch(
    var platform: Int
)
