/*
 * Holds one level record: ids, codes, names, date strings and a state, all under snake_case
 * property names.
 */
package com.garvinex.main.mvvm.materiel.entity

/**
 * Dates stay plain strings; nothing in this class parses them.
 */
data class SplitOrderLevellist(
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
