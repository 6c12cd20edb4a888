/*
 * One entry in a ranking list. It can be shown with different row layouts, and its invisible flag
 * and list id can be changed after creation.
 */
package com.garvinex.main.mvvm.promotion.entity

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

data class HeroRankChildBean(
    var childType: Int = 1,// 类型
    val agentRank: Int = 0,
    val headImgUrl: String = "",// 头像
    val realName: String = "",//昵称
    val agentId: String = "",// 用户id
    val agentCode: String = "",// 用户编号
    val agentPerf: String = "",// 团队销售额
    var invisible: Boolean = false,
    var listId: Int = 0
) : MultipleLayoutSupport {
    /**
     * childType is the row's layout code: 1 by default, and mutable so callers can switch layouts.
     */
    override fun getMultipleLayoutCode() = childType
}
