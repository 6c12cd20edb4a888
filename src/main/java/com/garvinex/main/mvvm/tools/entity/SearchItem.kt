package com.garvinex.main.mvvm.tools.entity

/**
 * 查询页面列表分组数据
 */
data class SearchItem(
    var type: Int,
    var name: String, // 内容名称(标题)
    val data: MutableList<SearchItemBean>// 数据集合
)
