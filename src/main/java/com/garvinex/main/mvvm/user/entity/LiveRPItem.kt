/*
 * Gson fills each entry from JSON with capitalized keys, except Fair_userid, whose key matches its
 * name; money and time stay strings.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class LiveRPItem(
    @SerializedName("Category") val category: String,
    val Fair_userid: Int,
    @SerializedName("Headimage") val headimage: String,
    @SerializedName("Money") val money: String,
    @SerializedName("Name") val name: String,
    @SerializedName("Time") val time: String
)
