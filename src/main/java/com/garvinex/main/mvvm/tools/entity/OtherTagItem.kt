package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

/**
 * id and name are mutable and both count toward equality and hashCode.
 */
data class OtherTagItem(
    @SerializedName("Id") var id: Int,
    @SerializedName("Name") var name: String
)
