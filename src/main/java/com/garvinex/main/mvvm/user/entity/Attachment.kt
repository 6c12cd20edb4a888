package com.garvinex.main.mvvm.user.entity

/**
 * 描述：附件信息
 */
data class Attachment(
    val agentCardFront: String,      //代理人身份证正面
    val agentCardVerso: String,      //代理人身份证反面
    val idCardNum: String,      //身份证号
    val realName: String        //身份证姓名
)
