/*
 * Holds one address record read from JSON by Gson: recipient, phone, region ids and names, dates,
 * and state and agent flags.
 */
package com.garvinex.main.mvvm.order.entity

import com.google.gson.annotations.SerializedName

/**
 * Only FullAddress and IsAgentAddr use renamed JSON keys; the other keys match the property names.
 */
data class AddressInfoDetail(
        @SerializedName("FullAddress") val fullAddress: String,
        @SerializedName("IsAgentAddr") val isAgentAddr: Int,
        val addr_detail: String?,
        val agent_id: Int,
        val countriesarea: String,
        val create_date: String,
        val id: Int,
        val pho: String,
        val phoareacode: String,
        val region_id: String,
        val region_id2: String,
        val region_id3: String,
        val region_name: String?,
        val region_name2: String,
        val region_name3: String,
        val state: Int,
        val uname: String,
        val update_date: String,
        val use_date: Any,
        val user_id: Int
)
