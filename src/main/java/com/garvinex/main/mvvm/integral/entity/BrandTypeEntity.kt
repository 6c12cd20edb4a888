/*
 * Immutable holder pairing a string value with two independent boolean flags.
 */
package com.garvinex.main.mvvm.integral.entity

data class BrandTypeEntity(
    val value: String,

    val isMZAgent: Boolean,

    val isDJKAgent: Boolean
)
