package com.garvinex.main.mvvm.main.entity

import java.io.Serializable

/**
 * Serializable so it can travel in a Bundle or Intent; userQRcode may be null, all other fields
 * are required.
 */
data class MentorsEntity(
    val Beautiful: String,  //美观介绍
    val Healthy: String,    //健康介绍
    val Name: String,       //导师名字
    val id: Int,            //导师id
    val userImg: String,    //导师头像
    val userPho: String,    //导师手机号
    val userQRcode: String?,   //导师二维码
) : Serializable
