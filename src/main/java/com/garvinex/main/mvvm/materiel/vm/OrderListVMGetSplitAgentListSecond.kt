/*
 * Fetches the split-order agent list from the customer order repository by level, search text and
 * page index, when invoked from a coroutine.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.CustomerOrderRepository
import com.garvinex.main.mvvm.mall.entity.SplitOrderShopperRootEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 按 levelidResult 获取拆单的代理方列表，每页 10 条
 */
class OrderListVMGetSplitAgentListSecond(
    private val orderId: String,
    private val levelidResult: String,
    private val searchStr: String,
    private val pageIndex: Int
) {
    suspend operator fun invoke(): BaseResponse<SplitOrderShopperRootEntity> {
        // Page size is fixed at 10 here, unlike OrderListVMGetSplitAgentList, which takes it from
        // its caller.
        return CustomerOrderRepository.getSplitOrderAgentList(
            orderId,
            levelidResult,
            searchStr,
            pageIndex,
            10
        )
    }
}
