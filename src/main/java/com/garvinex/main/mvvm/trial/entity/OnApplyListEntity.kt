/*
 * Mutable data for one apply list row, and TryApplyAdapter edits APraise and APraiseType in place
 * when praise is toggled.
 */
package com.garvinex.main.mvvm.trial.entity

data class OnApplyListEntity(
    var Aid: String,
    var AName: String,
    var APType: Int,
    var ApplyType: String,
    var APraiseType: Boolean, //点赞
    var APraise: Int,   //赞的数量
    var headimgurl: String,
    var ApplyTime: String,  //申请时间
    var ALmessage: String,  //申请留言
)
