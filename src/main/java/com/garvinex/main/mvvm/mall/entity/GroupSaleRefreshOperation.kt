package com.garvinex.main.mvvm.mall.entity

enum class GroupSaleRefreshOperation(val value: Int) {
    //手动取消订单
    CANCEL(1),
    //手动确认收货
    CONFIRM_SUCCESS(2),
    /**
     * Value 3 follows CONFIRM_SUCCESS; the Int values run 1 to 8 without gaps.
     */
    CONFIRM_SUCCESS_AND_RETURN(3),
    //同意退货
    AGREE_RETURN_GOODS(4),
    //拒绝退货
    REFUSE_RETURN_GOODS(5),
    //退款待发货
    REFUND_WAIT_DELIVER(6),
    //同意退款
    AGREE_REFUND(7),
    //拒绝退款
    REFUSE_REFUND(8)
}
