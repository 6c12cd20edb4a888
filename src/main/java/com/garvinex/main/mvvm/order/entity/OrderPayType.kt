/*
 * One constant pairs the submitted integer code with its display label.
 */
package com.garvinex.main.mvvm.order.entity

/**
 * 订单支付方式编码（与下单时提交的 payType 一致）：线下支付（当面付）为 0
 */
enum class OrderPayType(val key: Int, val value: String) {
    FACE_TO_FACE(0, "线下支付")
}
