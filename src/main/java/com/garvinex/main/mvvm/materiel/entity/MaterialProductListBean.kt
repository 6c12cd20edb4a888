package com.garvinex.main.mvvm.materiel.entity

//产品列表
data class MaterialProductListBean(
    var id:String,
    var brandTypeId:String,
    var brand_id:String,
    var user_id:String,
    var order_id:String,
    var product_id:String,
    var product_name:String,
    var product_url:String,
    var product_price:String,
    var is_limit_product:String,
    var total_count:String,
    var total_price:String,
    var state:String,
    var buy_num:String,
    var limit_num:String
)
