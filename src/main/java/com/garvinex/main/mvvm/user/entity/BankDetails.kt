package com.garvinex.main.mvvm.user.entity

/**
 * 描述：授权代理人的结算卡信息
 *  "bankCardNum":    银行卡账号
 *  "bankCode":       银联行号
 *  "bankName":       代理人银行
 */
data class BankDetails(
    val bankCardNum: String,
    val bankCode: String,
    val bankName: String
)
