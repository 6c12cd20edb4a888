/*
 * Pairs a goods id string with an integer count for an exchange request.
 */
package com.garvinex.main.mvvm.order.entity

data class RequestOrderExchange(val good_id: String, val good_count: Int)
