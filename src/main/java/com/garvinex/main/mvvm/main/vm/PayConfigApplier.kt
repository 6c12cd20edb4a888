/*
 * Writes PayConfig flags into MDConfig globals: 1 enables WeChat or Alipay, but yeePay 1 clears
 * openOriginalWxAliPay.
 */
package com.garvinex.main.mvvm.main.vm

import com.garvinex.main.mvvm.order.entity.PayConfig
import com.garvinex.mvvmlib.app.MDConfig

val payConfigApplier: (PayConfig) -> Unit = { data ->
    MDConfig.openOriginalWxAliPay = data.yeePay != 1
    MDConfig.enableWxPay = data.weChatPay == 1
    MDConfig.enableAliPay = data.aliPay == 1
}
