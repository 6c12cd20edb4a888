package com.garvinex.main.mvvm.mall.viewmodel

//执行退款
fun GroupSaleOrderListVM.refundGroupSaleOrder(
    orderId: String,
    refundType: Int,
    block: () -> Unit
) {
    // The callback runs only on success; failures are left to requestResp.
    requestResp(apiBlock = { refundGroupSaleOrderRequest(orderId, refundType) }, onSuccess = {
        if (it.isSuccess) {
            block.invoke()
        }
    })
}
