package com.garvinex.main.mvvm.user.entity

/**
 * All fields are non-null, so each must be present; stateStr carries the numeric status code as a
 * String, so compare it against "1".."9", not against Int values.
 */
data class StoreInfoEntity(
        val achievement: Int, //特权店铺首单额度
        val agentCode: String, //归属码
        val agentName: String, //归属人
        val agentLevel: Int, //当前门店可吸纳该专营等级
        val chainStoreTotal: Int, //连锁码剩余
        val examineStore: Int,// 审核中的门店数量
        val headImgUrl: String, //总代图片
        val lessenPerson: Int, //门店裂变下级数
        val levelName: String, //归属等级
        val newPerson: Int,  //门店裂变数
        val openTimes: String, //上次打开时间
        val orderNum: Int,  //当日下单数量
        val phone: String, //手机号（登录账号）
        val stateStr: String //1：新加盟，2：认证中，3：认证成功，4：营业中，5：异常，6：合作中，7：注销，8：认证失败，9：终止
)
