package com.garvinex.main.mvvm.mall.viewmodel

//执行退货
fun GroupSaleOrderListVM.returnGroupSaleOrder(
    orderId: String,
    refundType: Int,
    reason: String,
    block: () -> Unit
) {
    // The callback runs only on success; failures are left to requestResp.
    requestResp(apiBlock = { returnGroupSaleOrderRequest(orderId, refundType, reason) }, onSuccess = {
        if (it.isSuccess) {
            block.invoke()
        }
    })
}
