package com.garvinex.main.mvvm.mall.entity

/**
 * 分销店铺 - 待分单待发货拆分订单详情
 */
data class GroupSaleSplitOrderDetailEntity(
    val agentinfo: Agentinfo,
    val exchangeOrderGoodsList: List<Any>,
    val fullgiftList: List<GroupSaleFullListEntity>,
    val isallot: Boolean,
    val levellist: List<Levellist>,
    val markupData: List<GroupSaleExtendEntity>,
    val order: DetailOrder,
    val deliverListGroup: List<GroupSaleOrderDeliverEntity>,
    val product: List<DetailProduct>,
    var resultList:List<Any>,
    val real_leader_group_bean: Any?
)
