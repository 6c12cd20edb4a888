package com.garvinex.main.mvvm.main.entity

/**
 * @Desc 首页头条
 */
data class HomeHeadLineEntity(
    var userCou: Int = 0,
    var newMiUser: MutableList<NewMiUserBean>
)
