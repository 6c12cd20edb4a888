/*
 * Holds two immutable Boolean flags, isChecked and isShowDeal, nothing more.
 */
package com.garvinex.main.mvvm.integral.entity

data class RemarkEntity(
    val isChecked: Boolean,
    val isShowDeal: Boolean
)
