/*
 * Wraps one integer state code and holds no other fields.
 */
package com.garvinex.main.mvvm.user.entity

data class CancelAuthStatus(
        val state: Int
)
