/*
 * Describes one level of a brand: its id, numeric level, code and names, parent link, state, and
 * start, end, create and update dates.
 */
package com.garvinex.main.mvvm.mall.entity

data class Levellist(
    val authoriy_pic: Any,
    val brand_id: Int,
    val create_date: String,
    val creator: Any,
    val end_date: String,
    val id: Int,
    val level: Int,
    val level_code: String,
    val level_name: String,
    val level_name_eng: Any,
    val modifier: Any,
    val parent_code: Any,
    val parent_id: Int,
    val start_date: String,
    val state: Int,
    val update_date: String
)
