/*
 * Pairs address entries with MiListData rows in one settlement data class.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.garvinex.main.mvvm.order.entity.comm.AddressBean

data class SettlementMiBeanEntity(
    var addressData: List<AddressBean>,
    var listData: List<MiListData>
)
