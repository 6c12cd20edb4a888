/*
 * Holds a mentor's profile; Gson maps three fields from capitalised JSON keys, and Serializable
 * permits Java serialization.
 */
package com.garvinex.main.mvvm.main.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only userQRcode is declared nullable.
 */
data class MentorsEntity(
    @SerializedName("Beautiful") val beautiful: String,  //美观介绍
    @SerializedName("Healthy") val healthy: String,    //健康介绍
    @SerializedName("Name") val name: String,       //导师名字
    val id: Int,            //导师id
    val userImg: String,    //导师头像
    val userPho: String,    //导师手机号
    val userQRcode: String?,   //导师二维码
) : Serializable
