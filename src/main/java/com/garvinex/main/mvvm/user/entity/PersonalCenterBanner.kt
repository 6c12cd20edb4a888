/*
 * Pairs a list of Banner entries with two integer level values, djkLevel and mzLevel.
 */
package com.garvinex.main.mvvm.user.entity

data class PersonalCenterBanner(
    val banner: List<Banner>,
    val djkLevel: Int,
    val mzLevel: Int
)
