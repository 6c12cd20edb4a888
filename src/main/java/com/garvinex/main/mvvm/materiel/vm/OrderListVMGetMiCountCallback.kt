/*
 * Stamps the stored order number and total price onto a fetched MiCount entity, then publishes
 * that same entity on the view model.
 */
package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.mvvm.materiel.entity.MiCountEntity

/**
 * 把订单号和总价写入统计结果，并发布到 miCountEntity
 */
class OrderListVMGetMiCountCallback(
    private val orderNum: String, private val totalPrice: Double, private val vm: OrderListVM
) {

    operator fun invoke(it: MiCountEntity) {
        it.order_num = orderNum
        it.total_price = totalPrice
        vm.miCountEntity.value = it
    }
}
