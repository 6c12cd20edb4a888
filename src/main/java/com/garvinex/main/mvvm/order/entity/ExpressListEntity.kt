package com.garvinex.main.mvvm.order.entity

/**
 * Only expressNo is var; libraryId and deliveryMethod stay fixed once built.
 */
data class ExpressListEntity (
    /*快递单号*/
    var expressNo: String,

    /*快递公司ID*/
    val libraryId: Int,

    /*生服单 同城配送*/
    val deliveryMethod: Int
)
