/*
 * Mutable product line whose fields, price and count included, are nullable strings.
 */
package com.garvinex.main.mvvm.materiel.entity

data class OtherOrderProductBean(
    var productName: String?,
    var productUrl : String?,
    var orderType : String?,
    var productPrice : String?,
    var productCount : String?
)
