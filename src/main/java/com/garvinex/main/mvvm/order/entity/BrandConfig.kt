/*
 * Per-brand ordering rules: minimum order count, merge scope (series or brand) and newest-brand
 * flag.
 */
package com.garvinex.main.mvvm.order.entity

import java.io.Serializable

data class BrandConfig(var minCount: Int,            //品牌起订量
                       val isSimilarOrders: Boolean,     //是否合并计算（是:以系列为单位   false：以品牌为单位）
                       var isNewProCurrent: Boolean ):Serializable  //是否最新品牌
