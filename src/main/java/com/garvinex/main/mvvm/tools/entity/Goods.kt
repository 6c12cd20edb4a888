/*
 * Immutable record of one goods entry; as a data class, its equals, hashCode and copy cover every
 * constructor property.
 */
package com.garvinex.main.mvvm.tools.entity

data class Goods(
    val brand_id: Int,
    val brand_typeid: Int,
    val brandtype_subid: Int,
    val buyedcount: Int,
    val coupon_num: Int,
    val create_date: String,
    val creater: Int,
    val good_code: String,
    val good_detail: Any,
    val good_intro: String,
    val good_intro_eng: Any,
    val good_name: String,
    val good_name_all: String,
    val good_name_all_eng: Any,
    val good_name_eng: Any,
    val good_price: Int,
    val good_price_new: Int,
    val good_type_id: Int,
    val good_url: String,
    val good_url_member: String,
    val good_url_mi: String,
    val good_url_new: String,
    val id: Int,
    val is_activity: Int,
    val is_hot: Int,
    val is_mi: Int,
    val is_mi_home: Int,
    val modifier: Int,
    val product_content: String,
    val product_effect: String,
    val product_value: Int,
    val remark: Any,
    val sort: Int,
    val state: Int,
    val update_date: String
)
