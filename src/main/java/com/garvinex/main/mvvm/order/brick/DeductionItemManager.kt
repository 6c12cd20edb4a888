/*
 * Binds the order deduction panel from a Deduction. It shows voucher, gift, discount, red-envelope
 * and newbie-coupon lines, and for eligible orders a three-way choice of how account balance is
 * used. User actions go to the OnItemTouchListener given at construction: the balance choice, the
 * coupon click, the question mark and each remark edit. Whether the balance choice appears is
 * decided by getBalanceDeductionVisible. That decision uses the payment type, the brand and the
 * identity levels held in MDConfig.
 */
package com.garvinex.main.mvvm.order.brick

import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.Deduction
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.TextWatcherBridge
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2

class DeductionItemManager(val listener: OnItemTouchListener) : MultipleViewManager<Deduction>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_deduction
    private val accentColor = getResourceColor(R.color.color_FF98A0)

    interface OnItemTouchListener {
        // The two flags encode the chosen option: (0, 0) for not using balance, (1, 0) for mixed
        // payment and (0, 1) for account balance only.
        fun onSwitchChanged(mixedChecked: Int, accountChecked: Int)

        fun onMaterialCouponClick()
        fun onEditBtnClick()
        fun onRemarkEdit(remark: String)
        fun onQuestionClick()
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: Deduction) {
        // 查找红包
        if (SPUtils.get(MDApplication.appContext, MDConfig.IS_SHOWED_FIND_RED_PACKET, false) as Boolean) {
            holder.setGone(R.id.redPacketTips, false)
        } else {
            holder.setGone(R.id.redPacketTips, true)
        }

//        抵扣劵
        holder.setText(R.id.tv_deduction, if (data.prizeBalance == 0.0) "无抵扣券可用" else "抵扣¥${data.prizeBalance.priceFormat2()}")
        val questionMark = holder.getView(R.id.questionMarkImg) as ImageView
        questionMark.setOnClickListener { listener.onQuestionClick() }

//        赠送爆品提货卷
        val coupon5G = data.coupon5G
        // The gift group's setGone flag is true only when coupon5G exists and its priceSum is
        // positive. In that case the sum is written with trailing zeros stripped.
        if (coupon5G != null && coupon5G.priceSum > 0) {
            holder.setGone(R.id.placeOrderCouponGroup, true)
            holder.setText(R.id.tv_place_coupons, "抵扣¥${Utils.subZeroAndDot(coupon5G.priceSum)}")
        } else {
            holder.setGone(R.id.placeOrderCouponGroup, false)
        }


//        大转盘抽中金额是否显示
        if (data.discountAmount > 0) {
            holder.setGone(R.id.tv100, true)
                    .setGone(R.id.tv_order_discount_differ, true)
                    .setGone(R.id.line100, true)
            holder.setText(R.id.tv_order_discount_differ, "-${data.discountAmount.priceFormat()}")
        } else {
            holder.setGone(R.id.tv100, false)
                    .setGone(R.id.tv_order_discount_differ, false)
                    .setGone(R.id.line100, false)
        }


//        是否有抽中红包
        if (data.redEnvelopeMoney > 0) {
            holder.setGone(R.id.tv99, true)
                    .setGone(R.id.tv_order_discount_differ_v2, true)
                    .setGone(R.id.line99, true)
            holder.setText(R.id.tv_order_discount_differ_v2, "共${data.redEnvelopeMoney.priceFormat()}可用")
        } else {
            holder.setGone(R.id.tv99, false)
                    .setGone(R.id.tv_order_discount_differ_v2, false)
                    .setGone(R.id.line99, false)
        }


        //新人礼包优惠券
        val couponsu = data.couponsu
        if (couponsu != null && couponsu.isShowcouponsu) {
            val canUsecoupon = couponsu.canUsecoupon
            // A null list counts as usable here: null?.isEmpty() is null, and null != true is
            // true. An empty list gives true != true, which is false and leads to the unavailable
            // text.
            if (canUsecoupon?.isEmpty() != true) {
                // A materialId of 0 chooses the "not using" label. Any other id chooses the fixed
                // newbie-voucher label.
                if (data.materialId == 0) {
                    //  未选择新人礼包
                    holder.setGone(R.id.newbieCouponGroup, true)
                    holder.setText(R.id.tv_coupons, "不使用新人礼包券")
                } else {
                    holder.setGone(R.id.newbieCouponGroup, true)
                    holder.setText(R.id.tv_coupons, "¥200新人礼包券")
                }
            } else {
                holder.setGone(R.id.newbieCouponGroup, false)
                holder.setText(R.id.tv_coupons, "无新人礼包券可用")
            }
        } else {
            holder.setGone(R.id.newbieCouponGroup, false)
            holder.setText(R.id.tv_coupons, "无新人礼包券可用")
        }

        val tvCoupons = holder.getView(R.id.tv_coupons) as TextView
        tvCoupons.setOnClickListener {
            listener.onMaterialCouponClick()
        }
        holder.setGone(R.id.coupon_pack_container, data.isShowCouponGiftPack)



        var discountOn = getBalanceDeductionVisible(data)
        if (discountOn) {
            // The not-pay option's setGone flag is true only when realLevelCode is at or below
            // Level.GREEN_LEVEL.key.
            holder.setGone(R.id.tvNotPay, data.realLevelCode <= Level.GREEN_LEVEL.key)
            holder.setGone(R.id.layoutDiscount, true)
            holder.setText(R.id.tv_balance, "共¥${Utils.subZeroAndDot(data.accountBalance)}可用")
            holder.setText(R.id.tv_mixed, "共¥${Utils.subZeroAndDot(data.mixedAmount)}可用")
            // brandId is compared as a string with Brand.MW.key. A match labels the account with
            // Category.DJK.value, and any other brand uses Category.MZ.value.
            holder.setText(R.id.tv_account_name, "${if (data.brandId.toString() == Brand.MW.key) Category.DJK.value else Category.MZ.value}账户余额抵扣")
            holder.setText(R.id.tvAccountPay, "${if (data.brandId.toString() == Brand.MW.key) Category.DJK.value else Category.MZ.value}账户余额")

            val tvMixedPay = holder.getView(R.id.tvMixedPay) as AppCompatCheckedTextView
            val tvAccountPay = holder.getView(R.id.tvAccountPay) as AppCompatCheckedTextView
            val tvNotPay = holder.getView(R.id.tvNotPay) as AppCompatCheckedTextView
            // The three options behave as one radio group. A click on an already checked option
            // does nothing. Otherwise it checks itself, unchecks the other two and reports the
            // matching flag pair once.
            tvNotPay.setOnClickListener {
                if (!tvNotPay.isChecked) {
                    tvNotPay.isChecked = true
                    tvMixedPay.isChecked = false
                    tvAccountPay.isChecked = false
                    listener.onSwitchChanged(0, 0)
                }
            }
            tvMixedPay.setOnClickListener {
                if (!tvMixedPay.isChecked) {
                    tvMixedPay.isChecked = true
                    tvNotPay.isChecked = false
                    tvAccountPay.isChecked = false
                    listener.onSwitchChanged(1, 0)
                }
            }
            tvAccountPay.setOnClickListener {
                if (!tvAccountPay.isChecked) {
                    tvAccountPay.isChecked = true
                    tvNotPay.isChecked = false
                    tvMixedPay.isChecked = false
                    listener.onSwitchChanged(0, 1)
                }
            }
        } else {
            holder.setGone(R.id.layoutDiscount, false)
        }

        val remarkEt = holder.getView(R.id.et_message) as EditText
        // The watcher from the previous bind is removed before a new one is added, so each
        // edit fires onRemarkEdit once.
        (remarkEt.getTag(R.id.et_message) as? TextWatcher)?.let { remarkEt.removeTextChangedListener(it) }
        remarkEt.addTextChangedListener(TextWatcherBridge().apply {
            afterTextChanged {
                listener.onRemarkEdit(it.toString())
            }
        }.also { remarkEt.setTag(R.id.et_message, it) })
    }

    /**
     * Returns false unless the payment type is the online-payment string. For XM and FJS brands it
     * checks MDConfig.MZ_IDENTITY_LEVEL, and for MW it checks MDConfig.DJK_IDENTITY_LEVEL. If that
     * level is above Level.NEW_LEVEL.key, the result is true. Otherwise the result is true only
     * when accountBalance or mixedAmount is positive, so a new-level XM user with both at 0 gets
     * false. Every other brand gets false.
     */
    private fun getBalanceDeductionVisible(data: Deduction):Boolean{
        if(data.payType!="在线支付")return false
        when (data.brandId.toString()){
            Brand.XM.key,Brand.FJS.key->{
                return if(MDConfig.MZ_IDENTITY_LEVEL> Level.NEW_LEVEL.key){
                    true
                }else{
                    if(data.accountBalance>0||data.mixedAmount>0){
                        true
                    }else{
                        false
                    }
                }
            }
            Brand.MW.key->{
                return if(MDConfig.DJK_IDENTITY_LEVEL> Level.NEW_LEVEL.key){
                    true
                }else{
                    if(data.accountBalance>0||data.mixedAmount>0){
                        true
                    }else{
                        false
                    }
                }
            }
            else->return false
        }
    }

    /**
     * True only for the online-payment type together with a level code of exactly 2.
     */
    private fun getSwitchVisible(payType: String?, realleveCode: Int) = payType == "在线支付" && realleveCode == 2
    /**
     * True only when switchVisible is true, accountBalance is positive and isUseBalancePay is set.
     */
    private fun getEditBtnVisible(switchVisible: Boolean, accountBalance: Double, isUseBalancePay: Boolean): Boolean = switchVisible && (accountBalance > 0) && isUseBalancePay
}
