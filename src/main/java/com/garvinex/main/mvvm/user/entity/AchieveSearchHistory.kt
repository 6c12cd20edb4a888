/*
 * Wraps the past search terms in a list that may be null.
 */
package com.garvinex.main.mvvm.user.entity

data class AchieveSearchHistory(
    val searchList: List<String>?
)
