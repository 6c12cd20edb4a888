/*
 * Binds one coupon-code record row: a name-and-phone line, a date line marked with bought state
 * and brand, and call and copy buttons whose setGone flag follows whether a phone number exists.
 */
package com.garvinex.main.mvvm.user.adapter

import androidx.fragment.app.FragmentActivity
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.CouponCodeRecordEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.notNullStr

class SuperVOrderGoodsManager(val activity: FragmentActivity) :
    MultipleViewManager<CouponCodeRecordEntity>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_superv_order_goods
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: CouponCodeRecordEntity
    ) {
        val nameBuilder = SpanUtils()
            .append("姓名:")
            .append(if (!data.name.isNullOrEmpty() && data.name.length > 4) {
                data.name.substring(0, 4) + "..."
            } else data.name.notNullStr().toString())
            .append(if (!data.phone.isNullOrEmpty()) "  电话:${data.phone}" else "  电话:暂无")

        holder.setText(R.id.tv_name, nameBuilder.create())
            .setGone(R.id.superv_call, !data.phone.isNullOrEmpty())
            .setGone(R.id.superv_copy, !data.phone.isNullOrEmpty())
            .setText(
                R.id.tv_time, SpanUtils().append(data.dateTimes.notNullStr())
                    .append("  ${if (data.isBuy) "已定制" else "未定制"}${if (data.brandId == 4) "大健康" else "美妆"}")
                    .setForegroundColor(
                        if (!data.isBuy) MDApplication.appContext.resources.getColor(R.color.color_FF98A0)
                        else MDApplication.appContext.resources.getColor(R.color.color_999999)
                    ).setBold().create()
            )
            .setOnClickListener(R.id.superv_call) {
                // Each bind sets new listeners, so a recycled row dials or copies the phone of the
                // record it currently shows.
                Utils.call(activity, data.phone)
            }
            .setOnClickListener(R.id.superv_copy) {
                Utils.copy(data.phone)
                ToastUtil.shortShow("电话已复制到剪切板")
            }
    }
}
