package com.garvinex.main.mvvm.order.entity

// 双十一弹框
data class DoubleElevenHintBean(
        val str: String
)
