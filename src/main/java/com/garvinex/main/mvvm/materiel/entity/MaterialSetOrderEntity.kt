/*
 * Carries an order's number and its id, both as strings.
 */
package com.garvinex.main.mvvm.materiel.entity

data class MaterialSetOrderEntity(
    var orderNum:String,
    var orderId:String
)
