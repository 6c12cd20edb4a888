/*
 * Holds two read-only strings, userEwm and payEwm.
 */
package com.garvinex.main.mvvm.user.entity

data class MyQRcode(
    val userEwm : String,
    val payEwm : String
)
