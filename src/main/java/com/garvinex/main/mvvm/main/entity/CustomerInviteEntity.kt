/*
 * Holds one user's profile and contact fields; every property is read-only and compared by value.
 */
package com.garvinex.main.mvvm.main.entity

data class CustomerInviteEntity(
    val areaStr: String,
    val createOn: String,
    val headImgUrl: String,
    val isOwnVip: Int,
    val isVip: Int,
    val nickName: String,
    val phone: String,
    val userId: Int
)
