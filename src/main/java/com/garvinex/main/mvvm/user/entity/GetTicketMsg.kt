/*
 * Gson fills name and num from the JSON keys Name and Num; totalPrice keeps its field name.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class GetTicketMsg(@SerializedName("Name") val  name : String,
                         @SerializedName("Num") val  num : Int,
                         val  totalPrice : String)
