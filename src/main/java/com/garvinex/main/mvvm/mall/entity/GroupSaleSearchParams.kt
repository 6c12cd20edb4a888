/*
 * Mutable holder for group-sale search filters; prices and times are kept as strings, and
 * splitType is an Int.
 */
package com.garvinex.main.mvvm.mall.entity

data class GroupSaleSearchParams(
    var searchStr: String,
    var minPrice: String,
    var maxPrice: String,
    var startTime: String,
    var endTime: String,
    var sortType: String,
    var splitType: Int
)
