package com.garvinex.main.mvvm.materiel.entity

import com.garvinex.main.mvvm.order.entity.comm.AddressBean

/**
 * Data class equality compares every field, including the mutable lists, so changing a list after
 * use as a key changes its equality.
 */
data class SettlementMaterialEntity(
    var AgentAddressList:List<AddressBean>,
    var Title:String,
    var listData: List<MaterialListData>,
    var sumCount:Int,
    var sumPrice:Double,
    var miDouCount:Int,
    var levelName:String
)
