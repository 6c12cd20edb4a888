/*
 * Carries settlement data for Gson to parse: addresses, a title, material rows and totals.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

import com.garvinex.main.mvvm.order.entity.comm.AddressBean

/**
 * Only the first two fields name their JSON keys; Gson matches the rest by property name.
 */
data class SettlementMaterialEntity(
    @SerializedName("AgentAddressList") var agentAddressList:List<AddressBean>,
    @SerializedName("Title") var title:String,
    var listData: List<MaterialListData>,
    var sumCount:Int,
    var sumPrice:Double,
    var miDouCount:Int,
    var levelName:String
)
