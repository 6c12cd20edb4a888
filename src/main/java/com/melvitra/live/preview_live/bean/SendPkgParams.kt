/*
 * Mutable parameters, each nullable and null by default, so fields can be filled one by one.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
class SendPkgParams(
        var id: Int? = null,
        @SerializedName("Category") var category: Int? = null,
        @SerializedName("Type") var type: Int? = null,
        @SerializedName("Amount") var amount: Double? = null,
        @SerializedName("Number") var number: Int? = null,
        var password: String? = null,
        @SerializedName("GiftL") var giftL: String? = null
)
