/*
 * Gson-mapped GrabNumber and Number counts, with SendId matched by field name.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
data class SendedRedpkgCountBean(
        @SerializedName("GrabNumber") val grabNumber: Int,
        @SerializedName("Number") val number: Int,
        val SendId: Int)
