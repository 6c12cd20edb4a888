/*
 * Wraps a single immutable string field named data.
 */
package com.garvinex.main.mvvm.main.entity

data class AliPayInfo(
    val data: String
)
