/*
 * Fills the footer of a preferential order detail: order number with brand name, creation time,
 * payment type, the amount breakdown, a plus-purchase rebate and an optional cancel reason.
 * getPayType lives in the companion object, so a payType code can be turned into its label without
 * an instance. Deductions get a leading minus sign, while the total, postage and rebate do not.
 */
package com.garvinex.main.mvvm.activities.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.utils.priceFormat

class PreferentialDetailBottomAdapter : MultipleViewManager<PreferentialOrderDetailEntity>() {

    companion object {
        /**
         * Codes 2 and 3 have their own labels; every other value, including 0, yields the WeChat
         * online-payment label.
         */
        fun getPayType(payType: Int): String {
            return when (payType) {
                2 -> "在线支付 (支付宝)"
                3 -> "零售兑换券全抵扣"
                else -> "在线支付 (微信)"
            }
        }
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: PreferentialOrderDetailEntity) {
        data.run {
            // brandId is turned into a string before the brand name lookup, and the name is shown
            // in brackets after the order number.
            holder.setText(R.id.tvOrderNum, "$orderNum" + " (" + Category.getBrandName(brandId.toString()) + ")")
                    .setText(R.id.tvCreateTime, createTimes)
                    .setText(R.id.pay_type, getPayType(payType))
                    .setGone(R.id.pay_container, payType != 0)
                    .setText(R.id.tvTotalAmount, "${totalAmount.priceFormat()}")
                    .setText(R.id.tv_already_coupon, "-${discountAmount.priceFormat()}")
                    .setText(R.id.tvpPostage, "${postage.priceFormat()}")
                    .setText(R.id.tvRedBagBalance, "-${redBalance.priceFormat()}")
                    .setText(R.id.tv_coupon_discount, "-${payMixedAmount.priceFormat()}")
                    .setText(R.id.tv_balance, "-${payAccountBalance.priceFormat()}")
                    .setText(R.id.tv_plus_reward, "${addRebateAmount.priceFormat()}")
                    .setText(R.id.tvOrderTotalAmount, "定单总价：${payAmount.priceFormat()}")
            // The plus-purchase row gets true only when addRebateAmount is positive; zero or a
            // negative amount takes the false branch.
            if (addRebateAmount > 0) {
                holder.setGone(R.id.plus_bought_container, true)
            } else {
                holder.setGone(R.id.plus_bought_container, false)
            }

            // Null or empty cancelReasons take the false branch and leave tvReason as it was.
            if (cancelReasons.isNullOrEmpty()) {
                holder.setGone(R.id.reasonLayout, false)
            } else {
                holder.setGone(R.id.reasonLayout, true)
                holder.setText(R.id.tvReason, cancelReasons)
            }
        }
    }

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_preferential_detail_foot
}
