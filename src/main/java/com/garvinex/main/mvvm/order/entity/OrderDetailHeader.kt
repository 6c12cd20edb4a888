/*
 * Wraps one OrderDetailEntity as a type kept separate from the footer wrapper.
 */
package com.garvinex.main.mvvm.order.entity

class OrderDetailHeader(val orderDetail: OrderDetailEntity)
