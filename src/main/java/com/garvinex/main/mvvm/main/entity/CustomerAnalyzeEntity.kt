/*
 * Holds a count under an id and name; only count is mutable.
 */
package com.garvinex.main.mvvm.main.entity

data class CustomerAnalyzeEntity(
    var count: Double,
    val id: Int,
    val name: String
)
