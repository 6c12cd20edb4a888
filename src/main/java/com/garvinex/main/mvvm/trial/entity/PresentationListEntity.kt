/*
 * Holds one presentation list item as read by Gson.
 */
package com.garvinex.main.mvvm.trial.entity

import com.google.gson.annotations.SerializedName

/**
 * Only oName carries an annotation; Gson matches every other property by its own name.
 */
data class PresentationListEntity(
    var Pid: String,
    var AName: String,
    var APType: Int,
    var APraise: Int,
    var APraiseType: Boolean,
    @SerializedName("OName") var oName: String,
    var PImage: String,
    var PTime: String,
    var PContent: String,
    var headimgurl: String,
)
