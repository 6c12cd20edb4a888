/*
 * Record whose label is fixed while its checked, up and sort-type fields can be reassigned after
 * creation.
 */
package com.garvinex.main.mvvm.main.entity

data class TabSubEntity(
    val label: String,
    var isChecked: Boolean,
    var isUp: Boolean,
    var sortTypeEnum: Int
)
