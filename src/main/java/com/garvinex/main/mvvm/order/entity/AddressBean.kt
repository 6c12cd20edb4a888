/*
 * Gson-mapped address record; the JSON key FullAddress fills fullAddress, other keys match
 * property names.
 */
package com.garvinex.main.mvvm.order.entity

import com.google.gson.annotations.SerializedName

data class AddressBean(
    var id: Int = 0,
    var region_name: String?,
    var state: Int = 0,
    var uname: String?,
    var pho: String?,
    @SerializedName("FullAddress") var fullAddress: String?
)
