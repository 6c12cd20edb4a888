/*
 * Holds one bond change record. Only isReceipt can be reassigned after construction.
 */
package com.garvinex.main.mvvm.user.entity

data class BondChangeDetails(
        val id: String,
        val returnMoney: String,
        val payMoney: String,
        val currentMoney: String,
        val agentName: String,
        val agentPho: String,
        var isReceipt: Int,
        val stateInfo: String,
        val state: Int,
)
