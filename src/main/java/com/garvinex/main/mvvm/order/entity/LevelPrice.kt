package com.garvinex.main.mvvm.order.entity

import com.google.gson.annotations.SerializedName

/**
 * Holds one price pair per levelId and productId; equality compares all four fields.
 */
data class LevelPrice(
   @SerializedName("LevelId") val levelId:Int,

   val priceAgo:Double,

   @SerializedName("Price") val price:Double,

   @SerializedName("ProductId") val productId:Int
)
