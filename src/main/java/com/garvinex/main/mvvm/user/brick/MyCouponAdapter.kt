/*
 * Binds MyCoupon items into the item_my_coupon cards. The card's look depends on the brandId
 * passed to the constructor, which selects the MZ, DJK or all-category style, and on each coupon's
 * state and typeString. Every bind first sets the common price, validity, name and status stamp,
 * and then resets the tips and used-amount views. After that, the brand branch fills the
 * background, type and tips. Steps placed after the branch can override it: used or expired
 * coupons get the used background, and gift packs replace the price and hide both the tips and the
 * used amount.
 */
package com.garvinex.main.mvvm.user.brick

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.MyCoupon
import com.garvinex.main.mvvm.user.entity.TholdBean
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.priceFormat

/**
 * brandId is fixed for the whole adapter, so every coupon in one list uses the same brand branch.
 */
class MyCouponAdapter(private val brandId: String) :
    BaseQuickAdapter<MyCoupon, BaseViewHolder>(R.layout.item_my_coupon) {

    override fun convert(helper: BaseViewHolder, item: MyCoupon) {

        // The price is shown with a "¥" prefix at size 12. When the price is null, the text "200"
        // is shown instead.
        helper.setText(
            R.id.tv_coupon_price,
            SpanUtils().append("¥").setFontSize(12, true).append(item.price ?: "200").create()
        )
        helper.setText(R.id.tv_time, "有效期至：${item.endTime}")
        // The status stamp is hidden only for state 1; every other state shows a stamp image.
        helper.setVisible(R.id.iv_status, item.state != 1)
        helper.setVisible(R.id.tv_time, !item.endTime.isNullOrEmpty())
        helper.setText(R.id.tv_name, item.name)
        // These views are reset on every bind so a recycled card does not keep the previous
        // coupon's tips or used amount. The branches below may change them again.
        helper.setVisible(R.id.tv_tips, true).setGone(R.id.tv_coupon_used_amount, false)
        //优惠券状态标记0待激活,1激活,2已使用,99到期
        when(item.state){
            0-> { //未激活
                helper.setImageResource(R.id.iv_status,R.mipmap.coupon_unactived)
            }
            2->{ //已使用
                helper.setImageResource(R.id.iv_status,R.mipmap.coupon_used)
            }
            99->{ //已过期
                helper.setImageResource(R.id.iv_status,R.mipmap.coupon_expired)
            }
            else->{
                helper.setImageResource(R.id.iv_status,R.mipmap.coupon_unactived)
            }
        }

        when {
            brandId == Category.MZ.key -> {
                helper.setImageResource(R.id.iv_coupon_bg, R.mipmap.coupon_mz_bg)
                helper.setText(R.id.tv_coupon_type, "${Category.MZ.value}类可用")
                // For MZ, a CouponSu coupon shows a fixed pink owner-only line. A Ryexchange
                // coupon shows a grey purchase-order prefix followed by explain in pink. Any other
                // type shows explain with no color.
                val tips: SpanUtils = if (item.typeString == "CouponSu") {
                    SpanUtils().append("仅限店主身份使用").setForegroundColor(Color.parseColor("#FFFF98A0"))
                } else if (item.typeString == "Ryexchange") {
                    SpanUtils().append("1个采购订单").setForegroundColor(Color.parseColor("#ff999999"))
                        .append(item.explain.toString())
                        .setForegroundColor(Color.parseColor("#FFFF98A0"))
                } else {
                    SpanUtils().append(item.explain.toString())
                }
                helper.setText(R.id.tv_tips, tips.create())
                // A null usedAmount counts as 0.0, so the used-amount text is only kept visible
                // when more than zero has been used. For example, an amount of 0.0 leaves it
                // hidden by the earlier reset.
                if (item.typeString == "CouponCarveupMz") { //已使用金额为0时不显示
                    helper.setText(
                        R.id.tv_coupon_used_amount,
                        "(已用${item.usedAmount?.priceFormat()})"
                    ).setGone(R.id.tv_coupon_used_amount, (item.usedAmount ?: 0.0) > 0.0)
                }
            }
            brandId == Category.DJK.key -> {
                helper.setText(R.id.tv_coupon_type, "${Category.DJK.value}类可用")
                helper.setImageResource(R.id.iv_coupon_bg, R.mipmap.coupon_djk_bg)
                if (item.typeString == "CouponSu") {  //店主身份显示标记
                    val tips = SpanUtils().append("仅限店主身份使用").setForegroundColor(Color.parseColor("#FFFF98A0"))
                    helper.setText(R.id.tv_tips, tips.create())
                } else {
                    helper.setText(R.id.tv_tips, item.explain)
                }
            }
            else -> {
                helper.setImageResource(R.id.iv_coupon_bg, R.mipmap.coupon_red_bg)
                helper.setText(R.id.tv_coupon_type, "全品类可用")

                if (item.typeString == "CouponCarveup") {
                    helper.setText(
                        R.id.tv_coupon_used_amount,
                        "(已用${item.usedAmount?.priceFormat()})"
                    ).setGone(R.id.tv_coupon_used_amount, (item.usedAmount ?: 0.0) > 0.0)
                }
                // Coupons without thresholds show the plain explain text. When thresholds exist,
                // they are listed by buildDesc instead.
                if (item.thold.isNullOrEmpty()) {
                    helper.setText(R.id.tv_tips, item.explain)
                } else {

                    helper.setText(R.id.tv_tips, buildDesc(item.thold).create())
                }
            }
        }
        // This runs after the brand branch, so used and expired coupons lose their brand
        // background whichever branch ran.
        if(item.state==2||item.state==99){ // 2已使用\99已过期
            helper.setImageResource(R.id.iv_coupon_bg, R.mipmap.coupon_used_bg)
        }
        // This is checked last, so a gift pack overrides the price text and hides the tips and
        // used amount, whatever the brand and state are.
        if (item.typeString == "CouponGiftPack") {//回归礼包
            helper.setVisible(R.id.tv_tips, false).setGone(R.id.tv_coupon_used_amount,false)
            helper.setText(
                R.id.tv_coupon_price,
                SpanUtils().append("回归礼包").setFontSize(15, true).create()
            )
        }
    }

    /**
     * Builds one line per threshold, and each line ends in a newline. The fixed words are grey,
     * and the amount and count parts are pink. For example, a threshold with count 2 reads as the
     * order-amount prefix, then "满", the amount formatted by Utils.subZeroAndDot and "元", then
     * "可使用2张订货券". A null or empty list returns an empty SpanUtils.
     */
    private fun buildDesc(list: List<TholdBean>?): SpanUtils {
        val desc = SpanUtils()
        list?.forEach {
            desc
                .append("每次订货金额").setForegroundColor(Color.parseColor("#ff999999"))
                .append("满${Utils.subZeroAndDot(it.throud)}元")
                .setForegroundColor(Color.parseColor("#FFFF98A0"))
                .append("可").setForegroundColor(Color.parseColor("#ff999999"))
                .append("使用${it.count}张订货券\n")
                .setForegroundColor(Color.parseColor("#FFFF98A0"))
        }
        return desc
    }
}
