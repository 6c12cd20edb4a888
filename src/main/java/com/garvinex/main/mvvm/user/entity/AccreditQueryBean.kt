/*
 * Holds an agency's identity, contact and authorization details, with its state and pass status
 * kept as integers.
 */
package com.garvinex.main.mvvm.user.entity

data class AccreditQueryBean(
    val agencyId: String,
    val agencyName: String,
    val agencySex: String,
    val agencyLevelName: String,
    val agencyPhone: String,
    val agencyWeChat: String,
    val agencyIdCart: String,
    val accreditCode: String,
    val agencyState: Int,
    val agencyUser: String,
    val agentIsPassed: Int
)
