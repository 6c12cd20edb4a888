/*
 * Carries one non-null tips string as an immutable value.
 */
package com.garvinex.main.mvvm.order.entity

/**
 * Equality and hashCode compare only the tips text.
 */
data class LogisticsTips(
        val tips: String
)
