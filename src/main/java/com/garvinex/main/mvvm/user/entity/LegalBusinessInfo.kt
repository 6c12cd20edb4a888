package com.garvinex.main.mvvm.user.entity

/**
 * All fields are non-null Strings. code and imgUrl carry no comment here. imgUrl stays a separate
 * field from accountImgUrl, the license image address.
 */
data class LegalBusinessInfo(
    //营业执照图片地址
    val accountImgUrl: String,
    //营业地址
    val businessAddress: String,
    val code: String,
    //公司名
    val companyName: String,
    //邮箱
    val email: String,
    val imgUrl: String,
    //法人身份证正面
    val legalCardFront: String,
    //法人身份证反面
    val legalCardVerso: String,
    //法定代表人身份证号
    val legalIdCard: String,
    //法定代表人名称
    val legalName: String,
    //负责人联系电话
    val phone: String
)
