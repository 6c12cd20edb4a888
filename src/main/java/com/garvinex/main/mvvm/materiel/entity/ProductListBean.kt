/*
 * Plain data holder for one product line of an order, with every field, including prices and
 * counts, kept as a String.
 */
package com.garvinex.main.mvvm.materiel.entity

/**
 * Callers must parse numeric fields such as total_price, buy_num and limit_num before doing any
 * arithmetic on them.
 */
data class ProductListBean(
        var id: String,
        var brandTypeId: String,
        var brand_id: String,
        var user_id: String,
        var order_id: String,
        var product_id: String,
        var product_name: String,
        var product_url: String,
        var product_price: String,
        var is_limit_product: String,
        var total_count: String,
        var total_price: String,
        var state: String,
        var buy_num: String,
        var limit_num: String
)
