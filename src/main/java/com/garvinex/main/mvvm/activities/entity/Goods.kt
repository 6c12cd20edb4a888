/*
 * One goods line; picture is typed Any, so callers must cast it.
 */
package com.garvinex.main.mvvm.activities.entity

data class Goods(
    val goodsName: String,
    val num: Int,
    val picture: Any,
    val price: Int
)
