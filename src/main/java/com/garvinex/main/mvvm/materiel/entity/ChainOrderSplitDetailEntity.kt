/*
 * Holds an order's split detail: the order, its products, level list, state name and agent info,
 * plus related gift, markup and delivery lists. resultList is the only var and is an ArrayList, so
 * it can be replaced or filled after construction.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.garvinex.main.mvvm.mall.entity.GroupSaleExtendEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleFullListEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDeliverEntity

data class ChainOrderSplitDetailEntity(
        val agentinfo: Agentinfo,
        val isallot: Boolean,
        val levellist: List<SplitOrderLevellist>,
        val order: SplitOrder,
        val product: List<SplitProduct>,
        var resultList: ArrayList<Any>,
        val stateName: String,
        val exchangeOrderGoodsList: List<Any>,
        val fullgiftList: List<GroupSaleFullListEntity>,
        val markupData: List<GroupSaleExtendEntity>,
        val deliverListGroup: List<GroupSaleOrderDeliverEntity>
)
