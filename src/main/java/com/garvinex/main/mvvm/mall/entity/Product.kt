/*
 * Holds one order line item with per-unit and total prices, each in an original and a new form.
 * Fields typed Any have no fixed type here, so callers must check or cast them before use.
 */
package com.garvinex.main.mvvm.mall.entity

/**
 * As a data class, equals, hashCode and copy cover all twenty-three fields, so two lines match
 * only when every value matches.
 */
data class Product(
        val ProductTag: Int,
        val agent_id: Int,
        val cancel_date: Any,
        val create_date: Any,
        val delete_date: Any,
        val deliver: Int,
        val good_code: Any,
        val good_count: Int,
        val good_id: Int,
        val good_name: String,
        val good_name_eng: Any,
        val good_price: Double,
        val good_price_new: Double,
        val good_price_total: Double,
        val good_price_total_new: Double,
        val good_url: String,
        val id: Int,
        val mi_order_id: Int,
        val parent_id: Int,
        val remark: Any,
        val shipper: Int,
        val stock_quantity: Int,
        val user_id: Int
)
