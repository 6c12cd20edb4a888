/*
 * Immutable value holder carrying a single flag named isPrompt.
 */
package com.garvinex.main.mvvm.activities.entity

data class SuccessOrderEntity (
    val isPrompt:Boolean
)
