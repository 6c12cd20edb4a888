package com.garvinex.main.mvvm.order.entity

/**
 * needMakeUp is 0 or 1; difference holds the gap as text.
 */
data class CheckMakeUpDiffEntity(
    val presentLevel:Int,          //实际等级
    val needMakeUp:Int,             //是否有金额差额（0：没有 1：有）
    val difference:String           //差价金额
)
