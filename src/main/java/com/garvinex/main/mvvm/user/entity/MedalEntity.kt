/*
 * Gson fills title from the JSON key Title, and the four content fields from keys that match their
 * names.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class MedalEntity(
    @SerializedName("Title") val title: String,
    val content1: String,
    val content2: String,
    val content3: String,
    val content4: String
)
