/*
 * Gson-mapped record of category, head image, money, name and time, each kept as a String.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
data class RedpkgRecordBean(
        @SerializedName("Category") val category: String,
        @SerializedName("Headimage") val headimage: String,
        @SerializedName("Money") val money: String,
        @SerializedName("Name") val name: String,
        @SerializedName("Time") val time: String)
