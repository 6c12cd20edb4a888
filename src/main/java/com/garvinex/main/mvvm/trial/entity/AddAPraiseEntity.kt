/*
 * Holds a praise response's type and count as plain integers.
 */
package com.garvinex.main.mvvm.trial.entity

data class AddAPraiseEntity(
    val type: Int,
    val count: Int
)
