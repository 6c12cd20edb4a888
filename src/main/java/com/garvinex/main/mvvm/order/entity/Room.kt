/*
 * Links an integer product id to its room value, kept as a string.
 */
package com.garvinex.main.mvvm.order.entity

data class Room(val productID: Int, val product_room: String)
