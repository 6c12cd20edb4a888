/*
 * Implements IPayProvider by forwarding to payment helpers, and init does nothing, so no setup
 * call is needed first.
 */
package com.garvinex.main.service

import android.app.Activity
import android.content.Context

import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.main.util.showWePayPage
import com.garvinex.mvvmlib.arouter_provider.IPayProvider

class PayServiceImpl : IPayProvider {
    override fun init(context: Context) {

    }

    override fun preWePay(bean: Any?) {
        // Any other type, null included, is silently ignored, since the parameter is typed Any?.
        if (bean is WePayBean) {
            bean.showWePayPage()
        }
    }

    override fun aliPay(orderInfo: String, isShowPayLoading: Boolean, activity: Activity) {
        // Qualified so the call reaches the util function and not this override
        com.garvinex.main.util.aliPay(orderInfo, isShowPayLoading, activity)
    }
}
