/*
 * Wraps one integer status field and has no logic of its own.
 */
package com.garvinex.main.mvvm.trial.entity

data class ApplyStatusEntity(
    val status: Int
)
