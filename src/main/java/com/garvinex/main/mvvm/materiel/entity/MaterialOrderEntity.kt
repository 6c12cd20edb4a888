/*
 * Pairs per-state order counts, read from the JSON key OrderStateCount, with the order list.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

data class MaterialOrderEntity (

    @SerializedName("OrderStateCount") var orderStateCount: MaterialStateCountBean,
    var listData: List<MaterialDataBean>
)
