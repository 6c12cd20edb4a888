/*
 * Gson-mapped record: the JSON key "Count" fills count, alongside a total price and an order
 * number.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

data class MiCountEntity(
        @SerializedName("Count") val count: Int,
        var total_price: Double,
        var order_num: String
)
