/*
 * Search entry that Gson reads from the JSON keys Id and Name.
 */
package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

data class SearchItemBean(
    @SerializedName("Id") var id:Int,
    @SerializedName("Name") var name:String
)
