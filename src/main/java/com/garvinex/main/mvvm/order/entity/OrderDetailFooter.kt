/*
 * Wraps one OrderDetailEntity as a type kept separate from the header wrapper.
 */
package com.garvinex.main.mvvm.order.entity

class OrderDetailFooter(val orderDetail: OrderDetailEntity)
