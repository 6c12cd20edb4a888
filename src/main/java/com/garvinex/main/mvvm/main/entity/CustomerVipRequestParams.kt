/*
 * Bundles member type, page size, an optional customer-name filter and sort order for one query.
 */
package com.garvinex.main.mvvm.main.entity

data class CustomerVipRequestParams(
    var type:Int, //1.顾客会员 2.分享客会员
    var pageSize :Int,
    var customerName:String?,
    var sortWay: String   //排序
)
