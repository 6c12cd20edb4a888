/*
 * Binds each RefundFlowBean to the row layout passed in at construction, setting the step name,
 * its result and a date line prefixed with a handling-time label.
 */
package com.garvinex.main.mvvm.user.activity.bond

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.RefundFlowBean

class BondProgressAdapter(layoutResId: Int) : BaseQuickAdapter<RefundFlowBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, refundFlowBean: RefundFlowBean) {
        helper.setText(R.id.tv_result_name, refundFlowBean.flowName)
        helper.setText(R.id.tv_result, refundFlowBean.result)
        helper.setText(R.id.tv_date_time, "办理时间：" + refundFlowBean.dateTime)
    }
}
