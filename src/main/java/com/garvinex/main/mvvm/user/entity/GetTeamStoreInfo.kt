/*
 * Carries string-typed tallies, one Int count and a list of AgentListBean entries.
 */
package com.garvinex.main.mvvm.user.entity

data class GetTeamStoreInfo(
    val greenZuan: String, val pinkZuan: String, val blueZuan: String,
    val newPerson: String, val lessenPerson: String, val cvCount: Int, val agentlist: List<AgentListBean>
)
