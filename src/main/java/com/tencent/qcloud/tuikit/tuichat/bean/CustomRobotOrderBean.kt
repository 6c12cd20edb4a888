package com.tencent.qcloud.tuikit.tuichat.bean

//下单流程消息体
data class CustomRobotOrderBean(
    val __history: Boolean,
    val answerPrefix: String,
    val chatID: String,
    val chatTime: String,
    val choiceType: Int,
    val content: String,//消息内容
    val hasNeedFeedback: Boolean,
    val hasTransferText: Boolean,
    val imgUrlList: Any,
    val isProcedureEnd: Boolean,//流程是否结束
    val labelList: List<String>,
    val productList: List<CustomRobotOrderListBean>,//订单列表
    val searchNone: String,
    val skinProblemList: List<Any>,
    val skipType: Int,
    val title: Any,
    val transferText: Any,
    val type: Int
)
