/*
 * Wraps a list of ChainOrderSplitAgentListEntity agent entries.
 */
package com.garvinex.main.mvvm.materiel.entity

data class ChainOrderAgentRootEntity(
        val agentList: List<ChainOrderSplitAgentListEntity>
)
