/*
 * Maps a JSON object with capitalised keys onto Kotlin properties through Gson's SerializedName
 * annotations.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class BillList(
        @SerializedName("IsCanOpen") val isCanOpen: Boolean,
        @SerializedName("SourceName") val sourceName: String,
        @SerializedName("SourceType") val sourceType: Int,
        @SerializedName("TotalAmount") val totalAmount: Double
)
