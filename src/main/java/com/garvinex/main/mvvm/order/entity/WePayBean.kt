/*
 * Payment request parameters, all as strings, plus the isAccountBalanceDeAll flag and the
 * leftPayMoney amount.
 */
package com.garvinex.main.mvvm.order.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson fills packageNm from the JSON key "package", since package is a Kotlin keyword.
 */
data class WePayBean(var appid: String,
                     var partnerid: String,
                     var prepayid: String,
                     @SerializedName("package")
                     var packageNm: String,
                     var nonceStr: String,
                     var timeStamp: String,
                     var sign: String,
                     var isAccountBalanceDeAll: Boolean,
                     var leftPayMoney: Double)
