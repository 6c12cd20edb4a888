package com.garvinex.main.mvvm.user.entity

import java.util.ArrayList

/**
 * 用户中心
 */
data class UserCenterHome(
    var userPhone: String,//电话号码
    var userName: String,//用户名
    var headImgUrl: String,//头像
    var sex: String,//性别
    var sexText: String,//性别
    var bankName: String,//开户银行
    var bankCardNum: String,//银行卡号
    var idCardNum: String,//身份证号码
    var address: String,//地址
    var agentList: ArrayList<AgentsData>
)
