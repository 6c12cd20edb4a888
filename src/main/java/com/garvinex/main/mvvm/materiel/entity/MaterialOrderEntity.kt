package com.garvinex.main.mvvm.materiel.entity

/**
 * Pairs the per-state order counts with one list of order rows; both fields are non-null.
 */
data class MaterialOrderEntity (

    var OrderStateCount: MaterialStateCountBean,
    var listData: List<MaterialDataBean>
)
