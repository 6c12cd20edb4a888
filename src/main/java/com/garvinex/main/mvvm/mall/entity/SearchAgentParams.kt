/*
 * Groups the order, level, search text and page number of one agent search.
 */
package com.garvinex.main.mvvm.mall.entity

data class SearchAgentParams(
    var orderId: String,
    var levelId: String,
    var search: String,
    var pageIndex: Int
)
