/*
 * Groups the coupon entries with a separate list of coupon statistics.
 */
package com.garvinex.main.mvvm.user.entity

data class MyCouponRootEntity(
    val dataList: List<MyCoupon>,
    val statisticsList: List<CouponStatisticsData>
)
