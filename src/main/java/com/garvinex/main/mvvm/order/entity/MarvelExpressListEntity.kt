/*
 * Groups express entries under a label with a separate total count.
 */
package com.garvinex.main.mvvm.order.entity

data class MarvelExpressListEntity(
        val label: String,
        val totalCount: Int,
        val expressList: List<ExpressListEntity>)
