/*
 * Total purchase amount together with its list of sub entries.
 */
package com.garvinex.main.mvvm.materiel.entity

data class MaterialAccountDetail(
    val buyAmount: Double,
    val buyAmonutList: List<MaterialSubEntity>
)
