/*
 * One supplies item for a list: name, unit price, sales count as text, specification, image and
 * ids.
 */
package com.garvinex.main.mvvm.materiel.entity

data class MaterialListData(
    var suppliesName: String,
    var suppliesPrice: Double, //单价
    var suppliesBuyNum: String, //销量
    var specifications: String, //规格
    var message: String,
    var productImage: String,
    var suppliesCount: Int,
    var brandTypeId: Int,
    var suppliesId: Int
)
