/*
 * Declares payment entry points resolved through ARouter; aliPay's defaulted isShowPayLoading
 * comes before activity, so callers omitting it must pass activity by name.
 */
package com.garvinex.mvvmlib.arouter_provider

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

interface IPayProvider:IProvider {
    fun preWePay(bean: Any?)
    fun aliPay(orderInfo: String, isShowPayLoading: Boolean = true,activity: Activity)
}
