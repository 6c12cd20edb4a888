package com.garvinex.main.mvvm.order.entity

/**
 * Holds one price pair per LevelId and ProductId; equality compares all four fields.
 */
data class LevelPrice(
   val LevelId:Int,

   val priceAgo:Double,

   val Price:Double,

   val ProductId:Int
)
