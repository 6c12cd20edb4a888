/*
 * Binds the bottom summary shared by the settlement screen and the order-detail screen, using one
 * layout for PreferentialSettlmentEntity and PreferentialOrderDetailEntity and skipping every
 * other item type. Each branch fills the amount texts and copies payAmount, mixedAmount and
 * accountBalance into locals. After the branch these values go to the PayTypeView, whose
 * caculateAllowType result is then set back on the same view with setAllowType. The listener
 * passed to the constructor is handed to that view on every bind. The class is open, so subclasses
 * can override the binding.
 */
package com.garvinex.main.mvvm.main.viewmanager

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.brick.PreferentialDetailBottomAdapter
import com.garvinex.main.mvvm.activities.entity.PreferentialOrderDetailEntity
import com.garvinex.main.mvvm.activities.view.PayTypeView
import com.garvinex.main.mvvm.main.entity.PreferentialSettlmentEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.utils.priceFormat

/**
 * 结算 订单详情 底部布局展示部分
 * 使用的是同一个布局文件
 *
 */
open  class PreferentialSettlementInfoVManager(val listener:OnItemTouchListener) :MultipleViewManager<Any>(){
    /**
     * 布局文件
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_preferential_bottom_info
    }
    /**
     * 相关布局二次赋值操作
     */
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: Any) {
        if (data !is PreferentialSettlmentEntity && data !is PreferentialOrderDetailEntity) return
        // 可用余额
        var accountCoastPrice = 0.0
        var shopCouponCoastPrice = 0.0
        var payAmount = 0.0
        // On settlement the goods total gets a "共:" prefix and the discount and red-packet amounts
        // get "-". Postage is shown with no sign.
        if (data is PreferentialSettlmentEntity) {
            payAmount = data.payAmount
            shopCouponCoastPrice = data.mixedAmount
            accountCoastPrice = data.accountBalance
            // 需要展示的部分
            holder.setText(R.id.tv_total_amount, "共:" + data.goodsTotalAmount.priceFormat())
                .setText(R.id.tv_shop_coupon_cost, "共" + data.mixedAmount.priceFormat() + "可用")
                .setText(R.id.tv_health_balance_cost, "共" + data.accountBalance.priceFormat() + "可用")
                .setText(R.id.tv_already_deduction, "-" + data.discountAmount.priceFormat())
                .setText(R.id.tv_postage, data.postage.priceFormat().toString())
                .setText(R.id.tv_presave_redpkg_use, "-" + data.redBalance.priceFormat())
        } else if (data is PreferentialOrderDetailEntity) {
            // Order detail also shows the order number with the brand name, the creation time and
            // the pay type. It relabels the pay row and toggles pay_container by whether state is
            // nonzero.
            payAmount = data.payAmount
            shopCouponCoastPrice = data.mixedAmount
            accountCoastPrice = data.accountBalance
            holder.setText(R.id.tv_shop_coupon_cost, "共" + data.mixedAmount.priceFormat() + "可用")
                .setText(R.id.tv_total_amount, data.totalAmount.priceFormat())
                .setText(R.id.tv_health_balance_cost, "共" + data.accountBalance.priceFormat() + "可用")
                .setText(R.id.tv_already_deduction, "-" + data.discountAmount.priceFormat())
                .setText(R.id.tv_postage, data.postage.priceFormat().toString())
                .setText(R.id.tv_presave_redpkg_use, "-" + data.redBalance.priceFormat())
                .setText(R.id.pay_layout_label, "优先抵扣\n金额")
                .setGone(R.id.top_container_0, true)
                .setGone(R.id.pay_container, data.state != 0)
                .setText(
                    R.id.tvOrderNum,
                    "${data.orderNum} (${Category.getBrandName(data.brandId.toString())})"
                )
                .setText(
                    R.id.tvCreateTime, data.createTimes
                )
                .setText(R.id.pay_type, PreferentialDetailBottomAdapter.getPayType(data.payType))
        }

        // This runs for both entity types. The allowed payment type depends only on the pay amount
        // compared with the coupon and balance amounts copied in the branch above.
        val payTypeView = holder.getView<PayTypeView>(R.id.pay_type_view)
        payTypeView.setCustomOnTouchListener(listener)
        val allowType = payTypeView.caculateAllowType(
            payAmount,
            couponCost = shopCouponCoastPrice,// 这是金额条件
            balanceCost = accountCoastPrice // 这是金额条件
        )
        payTypeView.setAllowType(type = allowType)
    }

    /**
     * The constructor takes an implementation of this interface and passes it to PayTypeView
     * through setCustomOnTouchListener on each bind.
     */
    interface OnItemTouchListener {
        /**
         * mixedChecked  是否全部抵扣
         * accountChecked 余额是否参与抵扣
         */
        fun onSwitchChanged(mixedChecked: Int, accountChecked: Int)
    }
}
