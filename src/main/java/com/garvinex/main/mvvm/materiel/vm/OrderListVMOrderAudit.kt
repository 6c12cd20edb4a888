/*
 * Submits an order audit: when invoked from a coroutine, the stored order id, type, password,
 * balance, mixed amount and deduct type go in that order to the order repository.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.mvvm.order.entity.AuditOrderResult
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 审核订单
 */
class OrderListVMOrderAudit(
    private val orderId: String, private val type: Int, private val password: String,
    private val balance: Double, private val mixedAmount: Double, private val deductType: Int
) {
    suspend operator fun invoke(): BaseResponse<AuditOrderResult> {
        return OrderRepository.auditOrder(orderId, type, password, balance, mixedAmount, deductType)
    }
}
