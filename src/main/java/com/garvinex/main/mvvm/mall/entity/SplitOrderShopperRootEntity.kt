/*
 * Wraps a list of split-order agent entries in a single agentList field.
 */
package com.garvinex.main.mvvm.mall.entity

import com.garvinex.main.mvvm.materiel.entity.ChainOrderSplitAgentListEntity

data class SplitOrderShopperRootEntity(
    val agentList: List<ChainOrderSplitAgentListEntity>
)
