/*
 * Wraps a list of search column names that may be null.
 */
package com.garvinex.main.mvvm.user.entity

data class AchieveSearchColumnList(
    val searchColumnList:List<String>?
)
