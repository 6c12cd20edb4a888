/*
 * Immutable data class holding counts of stores under an agent, the agent's identity and level,
 * and two flags for the agent's own store type.
 */
package com.garvinex.main.mvvm.user.entity

data class GetTeamStore(
    /**
     * 属下门店总数
     */
    val chainStoreTotal: Int,
    /**
     * 属下买赠门店数量
     */
    val chainStoreMz: Int,
    /**
     * 属下大经销门店数量
     */
    val chainStoreDjk: Int,
    /**
     * 上级大经销
     */
    val chainStoreDjkagentName: String,
     /**
       *代理名称
      */
    val agentName : String,
    val agentLevel : Int,
    val agentId: String,
    /**
     * 当前代理是否是买赠门店
     */
    val isAgentMz: Boolean,
    /**
     * 当前代理是否是大经销门店
     */
    val isAgentDjk: Boolean)
