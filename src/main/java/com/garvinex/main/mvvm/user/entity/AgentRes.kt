package com.garvinex.main.mvvm.user.entity

/**
 * @ClassName : AgentRes
 * @Description :  （这里是引荐码中对应的模块展示）Description
 */
data class AgentRes (
        val QRImg: String,//": "string",          //二维码url
        val agentName: String,//": "string",         //所属代理商
        val headImg: String,//": "string",            //头像
        val nikeName: String,//": "string",
        val serviceType: Int//": 0,
)
