package com.garvinex.main.mvvm.user.entity

/**
 * @ClassName : AllotAgentInfo
 * @Description :  门店品牌分配对应的代理商列表
 * "agentCode": "string",
"agentId": 0,
"agentName": "string",
"headImgUrl": "string",
"phone": "string",
"pushManId": 0
 */
data class AllotAgentInfo(
 val agentCode: String,//": "string",
 val agentId: Int,//": 0,
 val agentName: String,//": "string",
 val headImgUrl: String,//": "string",
 val phone: String,//": "string",
 val pushManId: Int //": 0
)
