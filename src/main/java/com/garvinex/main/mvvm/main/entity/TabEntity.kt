/*
 * Mutable record where isChecked defaults to false and may be omitted; the other four constructor
 * arguments are required.
 */
package com.garvinex.main.mvvm.main.entity

data class TabEntity(var label: String,var content: String, var isChecked: Boolean = false,var headTypeEnum: Int,val suffixStr: String)
