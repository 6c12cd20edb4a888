package com.garvinex.main.mvvm.user.entity

/**
 * One entry of a live red packet detail; Money and Time stay strings as received.
 */
data class LiveRPItem(
    val Category: String,
    val Fair_userid: Int,
    val Headimage: String,
    val Money: String,
    val Name: String,
    val Time: String
)
