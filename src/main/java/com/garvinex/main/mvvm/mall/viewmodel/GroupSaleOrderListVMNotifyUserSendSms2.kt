package com.garvinex.main.mvvm.mall.viewmodel

import com.garvinex.mvvmlib.utils.ToastUtil

/**
 * 发货提醒
 */
fun GroupSaleOrderListVM.notifyUserSendSms(
    orderId: String,
    deliverType: Int,
    block: (() -> Unit)? = null
) {
    requestResp(apiBlock = { notifyUserSendSmsRequest(orderId, deliverType) }, onSuccess = {
        if (it.isSuccess) {
            // A caller-supplied callback replaces the default success toast; both never run
            // together.
            if (null == block) {
                ToastUtil.shortShow("发送成功")
            } else {
                block.invoke()
            }
        }
    })
}
