/*
 * Gson-mapped record; DelieveType keeps its own name as the JSON key, and isFirst and isLast are
 * mutable flags.
 */
package com.garvinex.main.mvvm.integral.entity

import com.google.gson.annotations.SerializedName

data class ExpressBean (val DelieveType: Int,
                        @SerializedName("DelieveNum") val delieveNum: String,
                        var isFirst: Boolean,
                        var isLast: Boolean)
