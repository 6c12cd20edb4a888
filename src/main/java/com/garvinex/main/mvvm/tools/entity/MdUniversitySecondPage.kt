/*
 * Gson maps capitalized JSON keys such as Datalist, IconUrl and WatchSum onto these camel-case
 * properties through SerializedName.
 */
package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

data class MdUniversitySecondPage(
    @SerializedName("Datalist") val datalist: List<Datalist>,
    @SerializedName("IconUrl") val iconUrl: String,
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Count") val count: Int,
    @SerializedName("WatchSum") val watchSum: String
)
