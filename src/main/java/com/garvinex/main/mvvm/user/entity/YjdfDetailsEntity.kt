/*
 * Holds an order record: a Long id with name and number kept as strings.
 */
package com.garvinex.main.mvvm.user.entity

data class YjdfDetailsEntity(
    val orderId: Long,
    val orderName: String,
    val orderNum: String
)
