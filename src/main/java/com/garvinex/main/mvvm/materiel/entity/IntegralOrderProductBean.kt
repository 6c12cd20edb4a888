/*
 * One product line of a points order, with every value held as a string.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

data class IntegralOrderProductBean(
    var goods_code: String,
    var goods_name: String,
    var goods_url: String,
    var goods_count: String,
    @SerializedName("Standard") var standard: String, //规格
    @SerializedName("Price") var price: String,//单价
    var totalPoints: String,//总积分
    var pointsPrice: String//积分单价
)
