package com.garvinex.main.mvvm.user.entity

/**
 * @ClassName : AgentListBean
 * @Description : 整体数据
 */
data class AgentListBean(val brandId: String,//": "string",
                         val agentId: String ,//": "string",
                         val agentName: String,//": "string",
                         val agentCode: String,//": "string",
                         val chainStoreTotal: String,//": 0,
                         val chainStoreNew:String,//": 0,
                         val chainStoreLessen: String,//": 0,
                         val isMonthNew: Boolean,//": true,
                         val agentLevel: Int,//": 0,
                         val headImgUrl: String,//": "string"
)
