/*
 * Immutable address record. Only FullAddress and IsAgentAddr are renamed from capitalized JSON
 * keys; all other properties use their JSON key names unchanged.
 */
package com.garvinex.main.mvvm.order.entity.comm

import com.google.gson.annotations.SerializedName

data class AddressBean(
    @SerializedName("FullAddress") val fullAddress: String,
    @SerializedName("IsAgentAddr") val isAgentAddr: Int,
    val addr_detail: String,
    val agent_id: Int,
    val countriesarea: String,
    val create_date: String,
    val id: Int,
    val pho: String,
    val phoareacode: String,
    val region_id: String,
    val region_id2: String,
    val region_id3: String,
    val region_name: String,
    val region_name2: String,
    val region_name3: String,
    val state: Int,
    val uname: String,
    val update_date: Any,
    val use_date: Any,
    val user_id: Int,
    val addressId: Int
)
