package com.garvinex.main.mvvm.integral.entity

/**
 * Single flag wrapper; the IsInActiveTime key is case-sensitive for reflection-based JSON mapping.
 */
data class IntegralInTimeBean(
    val IsInActiveTime: Boolean
)
