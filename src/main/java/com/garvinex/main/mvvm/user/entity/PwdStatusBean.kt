/*
 * Value holder for an Int password state, two Boolean flags and a display string.
 */
package com.garvinex.main.mvvm.user.entity

data class PwdStatusBean(
    val pwdState: Int,
    val parentState: Boolean,
    val isHaveIdCard:Boolean,
    val isHaveIdCardStr:String
)
