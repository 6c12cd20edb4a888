/*
 * One ranking list: its id, count, name, type and ranked entries.
 */
package com.garvinex.main.mvvm.promotion.entity

data class HeroRankBean(
    val listId: Int,
    val listCount: Int,
    val listName: String,
    val rankType: Int,
    val list: List<HeroRankChildBean>
)
