/*
 * Immutable record that pairs an express code and name with an Int id and state.
 */
package com.garvinex.main.mvvm.mall.entity

data class ExpressEntity(
    val express_code: String,
    val express_name: String,
    val id: Int,
    val state: Int
)
