/*
 * One manager entry of a live notice; Serializable so the notice holding it can be serialized too.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LiveQueryManagerBean(
    val OpenId: String,
    @SerializedName("RealName") val realName: String,
    @SerializedName("UserId") val userId : Int,
    val headimgurl: String,
    val unionid: String
): Serializable
