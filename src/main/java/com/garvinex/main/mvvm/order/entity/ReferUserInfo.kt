package com.garvinex.main.mvvm.order.entity

/**
 * 推荐人信息
 */
data class ReferUserInfo(
    var userPhone: String = "",
    var userName: String = "",   //用户名
    var userCode: String = "",    //用户码
    var levelCode: Int = 1,    //等级码
    var levelName: String = "",    //等级名称
    var canEdit: Boolean = false,    //是否可编辑
    var refereeInfoDefault: RefereeInfoDefault? = null, //系统默认的代理人
    var superior: ReferUserInfo? = null, //上级
    var checkDefault: Int = 0, //检查默认
    var checkPhone: String = ""  //检查手机号
)
