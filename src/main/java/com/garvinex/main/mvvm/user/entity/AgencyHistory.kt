/*
 * Holds one brand's agency level, cancel flag and agency log entries.
 */
package com.garvinex.main.mvvm.user.entity

data class AgencyHistory(
    val brandType: String,
    val brandId: String,
    val level: Int,
    val isCancel: Boolean,
    val agenciesList: List<AgencyLogBean>,
)
