/*
 * One agent entry: name, phone, head image, id, level name and two string fields.
 */
package com.garvinex.main.mvvm.materiel.entity

data class ChainOrderSplitAgentListEntity(
        val MvStr: String,
        val MzStr: String,
        val agent_name: String,
        val agent_pho: String,
        val headimg: String,
        val id: Int,
        val levelName: String
)
