/*
 * Holds an experience code string with user, brand and card ids; equality compares all four
 * values.
 */
package com.garvinex.main.mvvm.materiel.entity

data class SuperCouponCodeEntity(
    val experienceCode: String,
    val userId: Int,
    val brandId: Int,
    val cardId: Int
)
