/*
 * Captures an order id, search text, level id and paging values, and when invoked inside a
 * coroutine passes them unchanged to the order repository's split-agent list query.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.mvvm.materiel.entity.ChainOrderAgentRootEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 获取拆单的代理商列表
 */
class OrderListVMGetSplitAgentList(
    private val orderId: String,
    private val searchStr: String,
    private val levelid: String,
    private val pageIndex: Int,
    private val pageSize: Int
) {

    suspend operator fun invoke(): BaseResponse<ChainOrderAgentRootEntity> {
        return OrderRepository.getSplitAgentList(orderId, searchStr, levelid, pageIndex, pageSize)
    }
}
