/*
 * Gson maps the capitalised JSON names Key and Value onto key and value through SerializedName.
 */
package com.garvinex.main.mvvm.main.entity

import com.google.gson.annotations.SerializedName

data class TagEntity(
    @SerializedName("Key") val key: String,
    @SerializedName("Value") val value: String
)
