/*
 * Wraps one OrderDetailEntity, set once by the constructor and never reassigned.
 */
package com.garvinex.main.mvvm.order.entity

class OrderMarvelExpressEntity {

    val orderDetail:OrderDetailEntity
    constructor(orderDetail:OrderDetailEntity){
        this.orderDetail=orderDetail
    }
}
