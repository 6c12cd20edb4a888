package com.garvinex.main.mvvm.materiel.entity

/**
 * One goods row of the material zone. goodsCount is the quantity the keeper picked and is changed
 * by the list's number chooser; buyNum is the step the chooser counts in.
 */
data class MaterialAreaListEntity(
    var ID: String,
    var name: String,
    var specifications: String?,
    var message: String,
    var price: Double,
    var url: String,
    var buyNum: Int,
    var goodsCount: Int,
    var cartId: String
)
