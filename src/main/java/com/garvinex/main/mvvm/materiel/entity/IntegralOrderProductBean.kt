package com.garvinex.main.mvvm.materiel.entity

/**
 * Prices, counts and points are all strings, so arithmetic needs explicit parsing first.
 */
data class IntegralOrderProductBean(
    var goods_code: String,
    var goods_name: String,
    var goods_url: String,
    var goods_count: String,
    var Standard: String, //规格
    var Price: String,//单价
    var totalPoints: String,//总积分
    var pointsPrice: String//积分单价
)
