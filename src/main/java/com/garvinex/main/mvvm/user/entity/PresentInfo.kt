/*
 * Groups an authCode with a level's numeric id and name.
 */
package com.garvinex.main.mvvm.user.entity

data class PresentInfo(
    val authCode: String,
    val levelId: Int,
    val levelName: String
)
