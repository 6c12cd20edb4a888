/*
 * Models a user address record, including the receiver name, phone and three levels of region ids
 * and names.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("FullAddress") val fullAddress: String,
    @SerializedName("IsAgentAddr") val isAgentAddr: Int,
    val addr_detail: String,
    val agent_id: Int,
    val countriesarea: String,
    val create_date: String,
    val id: Int,
    val pho: String,
    val phoareacode: Any,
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
    val user_id: Int
)
