/*
 * Immutable referee record of agent, brand and level fields; the nullable superior nests another
 * RefereeInfo, forming a chain that ends at null.
 */
package com.garvinex.main.mvvm.order.entity

data class RefereeInfo(
    val authCode: String,
    val brandId: Int,
    val brandName: String,
    val serverAgengPhone: String,
    val serverAgentHeadImg: String,
    val serverAgentId: Int,
    val serverAgentName: String,
    val serverLevelId: Int,
    val serverLevelName: String,
    val serverParentAgentId: Int,
    val serverState: Int,
    val serverUserId: Int,
    val superior: RefereeInfo?
)
