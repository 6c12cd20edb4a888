/*
 * Plain read-only record of an id, a title, a value and an integer image.
 */
package com.garvinex.main.mvvm.user.entity

data class MineInfoEntity(
    val id: Int,
    val title: String,
    val value: String,
    val image: Int
)
