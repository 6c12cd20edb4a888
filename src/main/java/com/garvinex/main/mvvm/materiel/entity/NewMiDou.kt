/*
 * Gson reads JSON key "Soul" into soul; only isSevenStr may be null.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

data class NewMiDou(
    @SerializedName("Soul") val soul: String,
    val playDou: String,
    val addDou: String,
    val totalDou: String,
    val isSevenStr: String?
)
