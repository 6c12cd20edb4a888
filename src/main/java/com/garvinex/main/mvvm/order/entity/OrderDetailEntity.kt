package com.garvinex.main.mvvm.order.entity

// 该订单实发货品未成交
const val ACT_NOT_PAY = 0x0000
// 该订单实发货品已成交
const val ACT_ALREADY_PAY = 0x0001
// 超出货品已取消(也未成交)
const val ACT_CANCELED = 0x0002
// 超出货品已导出微信等后台
const val ACT_EXPORTED = 0x0003
// 超出货品未交换
const val ACT_NOT_EXCHANGE = 10
