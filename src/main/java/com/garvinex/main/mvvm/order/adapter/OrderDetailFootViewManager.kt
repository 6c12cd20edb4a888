/*
 * Fills one order-detail footer row from an OrderDetailFooter. It shows order identity, referrer,
 * gift and remark info, audit and cancel data, and a price breakdown whose rows and labels depend
 * on orderType ("1", "2" or anything else) and payType, both set through setters before binding.
 * The two coupon helpers return spannable notice text and, as a side effect, rewrite
 * subPriceDetail and upPriceDetail, which onBindViewHolder reads right afterwards. Gift bags with
 * identification 1 or 2 go into a nested list, and their detail link opens either a text dialog or
 * an image dialog.
 */
package com.garvinex.main.mvvm.order.adapter

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.main.mvvm.order.dialog.GiftBagDetailDialog
import com.garvinex.main.mvvm.order.dialog.LoadImgDialog
import com.garvinex.main.mvvm.order.entity.OrderDetailFooter
import com.garvinex.main.mvvm.order.entity.OrderDetailEntity
import com.garvinex.main.mvvm.order.entity.OrderGiftBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.showViews

/**
 * The manager is bound to a FragmentActivity because the gift dialogs are shown through its
 * supportFragmentManager and colors are resolved from it.
 */
class OrderDetailFootViewManager(val localContext: FragmentActivity) :
    MultipleViewManager<OrderDetailFooter>() {
    /**
     * Read only in the branch where orderType is neither "1" nor "2". There, 0 selects the
     * receivable/payable labels and any other value selects the lower-level/own order amount
     * labels.
     */
    private var payType = 0
    /**
     * Compared only with "1" and "2". Any other value, including the empty default, takes the same
     * path as a non-"1" order, and "2" only changes some labels and hides a few extra views.
     */
    var orderType = ""
    fun setLocalOrderType(orderType: String) {
        this.orderType = orderType
    }

    fun setPayType(payType: Int) {
        this.payType = payType
    }

    /**
     * Every layout code maps to the same layout, so this manager renders a single kind of row.
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.order_detail_page1
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, footer: OrderDetailFooter) {
        val detail = footer.orderDetail
        val itemView = holder.itemView
        // Produces text of the form "orderNo(brandName)". For example, order "A1" of brand "B"
        // shows "A1(B)".
        itemView.findViewById<TextView>(R.id.orderNo).text = String.format(detail.orderNo+ "(" + detail.brandName+")")
        itemView.findViewById<TextView>(R.id.purchaseShopTv).text = detail.superiorName
        // When referInfo is null, the safe call passes null to setText, which leaves these fields
        // empty.
        itemView.findViewById<TextView>(R.id.referUserName).text = detail.referInfo?.userName
        itemView.findViewById<TextView>(R.id.referUserPhone).text = detail.referInfo?.userPhone
        itemView.findViewById<TextView>(R.id.referUserCode).text = detail.referInfo?.userCode
        itemView.findViewById<TextView>(R.id.sendOrderAddress).text = detail.orderUserfullAddress


        if (detail.ramrk.isNotEmpty()) {
            showViews(itemView.findViewById(R.id.layout_gift_title), itemView.findViewById(R.id.tv_prize_name))
            (itemView.findViewById(R.id.tv_prize_name) as TextView).text = detail.ramrk
        }
        val remarks = detail.remarks
        // A null or empty remarks list skips the whole gift section, so the gift title and the
        // nested list keep their layout default visibility.
        if (!remarks.isNullOrEmpty()) {
            showViews(itemView.findViewById(R.id.layout_gift_title))

            // Only entries with identification 1 or 2 get a row in the nested list. Entries with
            // other values can still appear in the plain name text below.
            val newGiftBags = remarks.filter { it.identification == 1 || it.identification == 2 }
            if (newGiftBags.isNotEmpty()) {
                itemView.findViewById<RecyclerView>(R.id.layout_gift_bag).visibility = View.VISIBLE
                itemView.findViewById<RecyclerView>(R.id.layout_gift_bag).layoutManager =
                    LinearLayoutManager(localContext)
                val adapter: BaseQuickAdapter<OrderGiftBean, BaseViewHolder> = object :
                    BaseQuickAdapter<OrderGiftBean, BaseViewHolder>(
                        R.layout.item_new_gift_bag,
                        newGiftBags
                    ) {
                    override fun convert(helper: BaseViewHolder, item: OrderGiftBean) {
                        helper.setText(R.id.tv_gift_bag_name, item.name)
                        // The click outcome depends on the item. Identification 1 with sub-prizes
                        // opens a text dialog, identification 2 with details opens an image
                        // dialog, and every other item does nothing when clicked.
                        helper.getView<TextView>(R.id.tv_gift_bag_detail).setOnClickListener {
                            if (item.identification == 1 && !item.subPrizeList.isNullOrEmpty()) {
                                val giftContent = SpanUtils()
                                for (i in 0 until item.subPrizeList.size) {
                                    // Each sub-prize becomes a numbered line. For example, prizes
                                    // A with count 2 and B with count 1 give "1）Ax2;" and "2）Bx1;"
                                    // on separate lines.
                                    giftContent.appendLine("${i + 1}）" + item.subPrizeList[i].prizeName + "x" + item.subPrizeList[i].count + ";")
                                }
                                GiftBagDetailDialog.newInstance(item.name, giftContent.create().toString())
                                    .show(localContext.supportFragmentManager)
                            } else if (item.identification == 2 && !item.details.isNullOrEmpty()) {
                                LoadImgDialog.newInstance(item.details)
                                    .show(localContext.supportFragmentManager)
                            }
                        }
                    }
                }
                itemView.findViewById<RecyclerView>(R.id.layout_gift_bag).adapter = adapter
            }

            val sb = StringBuilder()
            for (orderGiftBean in remarks) {
                if (orderGiftBean.idenity == 0) sb.append(orderGiftBean.name).appendLine()
            }
            if (sb.isNotEmpty()) {
                // appendLine always leaves a trailing newline. Removing its last character keeps
                // an empty line from showing under the text.
                sb.delete(sb.length - 1, sb.length)
                itemView.findViewById<TextView>(R.id.tv_prize_name).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_prize_name).text = sb.toString()
            }
        }
        itemView.findViewById<TextView>(R.id.orderTime).text = detail.orderCreateTime
        if (!detail.areaAuditTime.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.layoutAuditTime).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.areaAuditTime).text = detail.areaAuditTime
        }

        itemView.findViewById<TextView>(R.id.tv_productVolume).text = Utils.subZeroAndDot(detail.totalOrderProductValue.toString())
        if (!detail.couponsus.isNullOrEmpty()) {
            showViews(itemView.findViewById(R.id.l_giftBag))
            // Shows the number of couponsus entries inside a fixed label. For example, three
            // entries give "[新人礼包x3]".
            itemView.findViewById<TextView>(R.id.giftBag).text = String.format("[新人礼包x" + detail.couponsus?.size + "]")
        }
        itemView.findViewById<TextView>(R.id.sendOrderUserName).text =
            detail.SendOrderUserName
        itemView.findViewById<TextView>(R.id.sendOrderUserCode).text =
            detail.SendOrderAuthoryCode
        itemView.findViewById<TextView>(R.id.sendOrderUserLevel).text =
            detail.SendOrderLevelName
        itemView.findViewById<TextView>(R.id.sendOrderUserPhone).text =
            detail.SendOrderUserPhone

        if (!TextUtils.isEmpty(detail.cancelReason)) {
            itemView.findViewById<LinearLayout>(R.id.cancelLayout).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.cancelReason).text = detail.cancelReason
        }
        itemView.findViewById<TextView>(R.id.orderPrice).text = String.format(
            "¥" + Utils.subZeroAndDot(detail.OrderTotalPrice)
        )

        // The add-on purchase block appears only for a positive total. The rebate note is added as
        // a second, smaller, colored line only when the rebate amount is also positive.
        if (detail.addTotalamount > 0) {
            showViews(itemView.findViewById<FrameLayout>(R.id.layoutAddTotalAmount))
            val span = SpanUtils().append(detail.addTotalamount.priceFormat())
            if (detail.addRebateAmount > 0) {
                span.append("\n(加购奖励${detail.addRebateAmount.priceFormat()})").apply {
                    this.setFontSize(10, true)
                    this.setForegroundColor(ContextCompat.getColor(localContext, R.color.color_FF98A0))
                }
            }
            itemView.findViewById<TextView>(R.id.addTotalAmount).text = span.create()

            // Builds a label such as "加价购商品(共3件)，总金额:" with the item count in the accent color.
            val addTotalMountStr = SpanUtils()
                .append("加价购商品")
                .append("(共${detail.goodsAddCount}件)").apply {
                    this.setForegroundColor(localContext.resources.getColor(R.color.color_FF98A0))
                }
                .append("，总金额:")
            itemView.findViewById<TextView>(R.id.tv_addTotalAmount).text = addTotalMountStr.create()
        }

        // A null btnFixOrder skips this block entirely. States 0 and 4 hide the activity section.
        // Any other state fills it, using the group-buy red packet label when actType is 1 and the
        // exchange coupon label otherwise.
        detail.btnFixOrder?.apply {
            if (this.state == 0 || this.state == 4) {
                itemView.findViewById<LinearLayout>(R.id.new_activity_layout).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.exchange_coupon_name).text = if (this.actType == 1) "团购红包：" else "兑换券："
                itemView.findViewById<LinearLayout>(R.id.new_activity_layout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.exchange_goods_money_tv).text =
                    this.goodsAmount.priceFormat()
                itemView.findViewById<TextView>(R.id.exchange_coupon_tv).text =
                    "-${this.deductionAmount.priceFormat()}"
                itemView.findViewById<TextView>(R.id.exchange_pay_money_tv).text =
                    String.format(getResourceString(R.string.string_exchange_pay_money), this.payAmount.priceFormat())
            }
        }

        // getAlreadyDiscountPrice returns two amounts. Each row is visible only when its own
        // amount is positive, and the whole discount layout is hidden when both are zero or less.
        val (balance, mix) = detail.getAlreadyDiscountPrice(orderType, detail.showOrderState.toString())
        if (balance > 0 || mix > 0) {
            itemView.findViewById<LinearLayout>(R.id.discount_layout).visibility = View.VISIBLE
            itemView.findViewById<FrameLayout>(R.id.balance_container).visibility = if (balance > 0) View.VISIBLE else View.GONE
            itemView.findViewById<FrameLayout>(R.id.mix_container).visibility = if (mix > 0) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.balanceTv).text = "-${balance.priceFormat()}"
            itemView.findViewById<TextView>(R.id.mixBalanceTv).text = "-${mix.priceFormat()}"
        } else {
            itemView.findViewById<LinearLayout>(R.id.discount_layout).visibility = View.GONE
        }
        // The 5G coupon row applies only to orderType "1" with a positive coupon total. Every
        // other case hides it.
        if (orderType == "1" && detail.CouponTotal_5g > 0) {
            itemView.findViewById<TextView>(R.id.tv_5g_ticket_price).text =
                "-¥"+ Utils.subZeroAndDot(detail.CouponTotal_5g)
            itemView.findViewById<FrameLayout>(R.id.layout_5g_ticket).visibility = View.VISIBLE
        } else {
            itemView.findViewById<FrameLayout>(R.id.layout_5g_ticket).visibility = View.GONE
        }
        // Only order types "1" and "2" show the subsidy. Type "1" uses the order subsidy label and
        // type "2" uses the audit subsidy label.
        if ((orderType == "1" || orderType == "2") && detail.orderRedbag > 0) {
            itemView.findViewById<FrameLayout>(R.id.layout_makeorder_redpkg).visibility = View.VISIBLE
            val typeName = if (orderType == "1") "订单补贴" else "审单补贴"
            itemView.findViewById<TextView>(R.id.order_make_redpkg).apply {
                text = "（$typeName¥${Utils.subZeroAndDot(detail.orderRedbag)})"
                setTextColor(ContextCompat.getColor(localContext, R.color.color_FF98A0))
            }
        } else {
            itemView.findViewById<FrameLayout>(R.id.layout_makeorder_redpkg).visibility = View.GONE
        }

        if (detail.isMyOrder() && detail.redEnvelopeMoney > 0) {
            showViews(itemView.findViewById<FrameLayout>(R.id.layoutRedPkgCount))
            itemView.findViewById<TextView>(R.id.redPkgCount).setText("-" + detail.redEnvelopeMoney.priceFormat())
        } else goneViews(itemView.findViewById<FrameLayout>(R.id.layoutRedPkgCount))

        // When the red packet row is not shown, chainOrderTips is hidden too. The shown branch
        // never changes chainOrderTips.
        if (orderType == "1" && detail.prizeBalance > 0) {
            itemView.findViewById<TextView>(R.id.tv_red_packet_price).text =
                String.format("-¥"+ Utils.subZeroAndDot(detail.prizeBalance))
            itemView.findViewById<FrameLayout>(R.id.layout_red_packet).visibility = View.VISIBLE
        } else {
            itemView.findViewById<FrameLayout>(R.id.layout_red_packet).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.chainOrderTips).visibility = View.GONE
        }
        // Order type "1" is the buyer's own view. It hides the receivable row and the difference
        // layout, and shows the balance and mixed-payment deductions only when they are nonzero.
        // differPrice is still filled even though its layout stays hidden.
        if (orderType == "1") {
            itemView.findViewById<TextView>(R.id.tv_orderPrice).text = "订货商品金额："
            itemView.findViewById<FrameLayout>(R.id.layout_sub).visibility = View.GONE
            if (detail.accountdeductionBalance != 0.00) {
                itemView.findViewById<FrameLayout>(R.id.layout_up).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_up).text = "账户余额抵扣："
                itemView.findViewById<TextView>(R.id.upPrice).text = String.format("-"+ detail.accountdeductionBalance.priceFormat())
            } else {
                itemView.findViewById<FrameLayout>(R.id.layout_up).visibility = View.GONE
            }
            if (detail.currenMixedBalancePayPrice != 0.00) {
                itemView.findViewById<FrameLayout>(R.id.layout_mixed).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mixedPrice).text =
                    String.format("-"+ detail.currenMixedBalancePayPrice.priceFormat())
            } else {
                itemView.findViewById<FrameLayout>(R.id.layout_mixed).visibility = View.GONE
            }
            itemView.findViewById<LinearLayout>(R.id.layout_differ).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_differ).text = "订单总价："
            itemView.findViewById<TextView>(R.id.differPrice).text = String.format("¥" + Utils.subZeroAndDot(detail.totalOrderPrice))
        } else {
            // This branch covers type "2" and every type other than "1". It shows the remark, the
            // orderer name, and the receivable, payable and income rows.
            itemView.findViewById<TextView>(R.id.orderRemark).visibility =
                if (detail.lineRemark.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.orderRemark).text = "备注：" + detail.lineRemark
            itemView.findViewById<FrameLayout>(R.id.layout_sub).visibility = View.VISIBLE
            itemView.findViewById<FrameLayout>(R.id.layout_up).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.layoutOrderName).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.orderName).text =
                "" + detail.orderUserName + '(' + (if (detail.levelCode == 1) "待审核超V" else detail.levelName) + ')'
            itemView.findViewById<TextView>(R.id.tv_orderPrice).text = "下单人订货商品金额："
            itemView.findViewById<TextView>(R.id.upPrice).isSelected = true
            if (orderType == "2") {
                itemView.findViewById<TextView>(R.id.tv_sub).text = "应收货款："
                itemView.findViewById<TextView>(R.id.tv_up).text = "应付货款："
            } else {
                when (payType) {
                    0 -> {
                        itemView.findViewById<TextView>(R.id.tv_sub).text = "应收金额："
                        itemView.findViewById<TextView>(R.id.tv_up).text = "应付金额："
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.tv_sub).text = "下级订单金额："
                        itemView.findViewById<TextView>(R.id.tv_up).text = "我的订单金额："
                    }
                }
            }
            if ((getChildCouponDetailText(detail).isNotEmpty())) {
                itemView.findViewById<TextView>(R.id.childCouponDetailTv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.childCouponDetailTv).text = getChildCouponDetailText(detail)
            } else {
                itemView.findViewById<TextView>(R.id.childCouponDetailTv).visibility = View.GONE
            }
            if ((getParentCouponDetailText(detail).isNotEmpty())) {
                itemView.findViewById<TextView>(R.id.parentCouponDetailTv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.parentCouponDetailTv).text = getParentCouponDetailText(detail)
            } else {
                itemView.findViewById<TextView>(R.id.parentCouponDetailTv).visibility = View.GONE
            }
            // The breakdown is appended in parentheses only when it carries a sign, which happens
            // once any coupon item has been added. For example, a current coupon value of 100 plus
            // a type-3 coupon of 10 gives "(100+10)" after the price.
            if (subPriceDetail.isNotEmpty() && (subPriceDetail.contains("+") || subPriceDetail.contains("-"))) {
                itemView.findViewById<TextView>(R.id.subPrice).text =
                    "¥${getNewActPrice(detail.aInputPrice)} ($subPriceDetail)"
            } else {
                itemView.findViewById<TextView>(R.id.subPrice).text =
                    "¥" + getNewActPrice(detail.aInputPrice)
            }

            if (upPriceDetail.isNotEmpty() && (upPriceDetail.contains("+") || (upPriceDetail.contains("-")))) {
                // The main payable price uses the accent color, and the breakdown in parentheses
                // uses the grey color.
                itemView.findViewById<TextView>(R.id.upPrice).text = SpanUtils()
                    .append("¥${getNewActPrice(detail.aOutputPrice)}").setForegroundColor(color)
                    .append(" ($upPriceDetail)")
                    .setForegroundColor(getResourceColor(R.color.color_999999)).create()
            } else {
                itemView.findViewById<TextView>(R.id.upPrice).text =
                    "¥" + getNewActPrice(detail.aOutputPrice)
            }
            itemView.findViewById<LinearLayout>(R.id.layout_differ).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_differ).text = "预计差价收入："
            itemView.findViewById<TextView>(R.id.differPrice).text = "¥" + Utils.subZeroAndDot(detail.aIncomePrice)
            // This split/experience check runs last in the branch, so it overrides the visibility
            // set earlier for the receivable, payable and difference rows.
            if (ChainOrderListEntity.isShowPriceWhenSplitOrder(
                    detail.isSplit,
                    detail.isExperience
                )
            ) {
                itemView.findViewById<LinearLayout>(R.id.layout_differ).visibility = View.VISIBLE
                itemView.findViewById<FrameLayout>(R.id.layout_sub).visibility = View.VISIBLE
                itemView.findViewById<FrameLayout>(R.id.layout_up).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.layout_differ).visibility = View.GONE
                itemView.findViewById<FrameLayout>(R.id.layout_sub).visibility = View.GONE
                itemView.findViewById<FrameLayout>(R.id.layout_up).visibility = View.GONE
            }
        }
        // For orderSource 302 on a type "1" order, the consumer order number, name, phone and
        // postage are shown, and the sender, phone, address and orderer-name sections are hidden.
        if (footer.orderDetail.orderSource == 302 && orderType == "1") {
            showViews(itemView.findViewById(R.id.extra_info_layout), itemView.findViewById(R.id.post_container))
            itemView.findViewById<TextView>(R.id.postage).text = detail.postage.priceFormat()
            itemView.findViewById<TextView>(R.id.extra_order_no).text = footer.orderDetail.cnsumerOrderDetails?.orderNum
            itemView.findViewById<TextView>(R.id.order_user).text = footer.orderDetail.cnsumerOrderDetails?.orderName
            itemView.findViewById<TextView>(R.id.order_phone).text = footer.orderDetail.cnsumerOrderDetails?.orderPhone
            goneViews(itemView.findViewById(R.id.send_order_layout), itemView.findViewById(R.id.tel_layout))
            goneViews(itemView.findViewById(R.id.address_layout), itemView.findViewById(R.id.layoutOrderName))
        } else {
            goneViews(itemView.findViewById(R.id.extra_info_layout), itemView.findViewById(R.id.post_container))
        }

        // Type "2" also hides the two customDelete views, the address and the orderer name, after
        // all earlier visibility changes.
        if (orderType == "2") {
            goneViews(
                itemView.findViewById(R.id.customDelete2),
                itemView.findViewById(R.id.customDelete3),
                itemView.findViewById(R.id.address_layout), itemView.findViewById(R.id.layoutOrderName)
            )
        } else if (orderType == "1") {
        }
    }

    /**
     * Resolved once, when the manager is constructed, and reused for every accent-colored span
     * through the color getter.
     */
    private val color2 = getResourceColor(R.color.color_FF98A0)

    private fun getNewActPrice(price: Double): String {
        return price.priceFormat2()
    }

    val color: Int
        get() = color2

    /**
     * Written only by getChildCouponDetailText and read in onBindViewHolder to decorate the
     * receivable price. It holds the current coupon value followed by each item's signed amount.
     */
    var subPriceDetail: String = ""
        get() = field
        set(value) {
            field = value
        }

    /**
     * Written only by getParentCouponDetailText and read in onBindViewHolder to decorate the
     * payable price.
     */
    var upPriceDetail = ""


    /**
     * Builds the notice for the parent side from coupon types 3, 30 and 5 and ignores all other
     * types. Sections always appear in that order, separated by commas. It resets upPriceDetail
     * and then appends "+amount" for each matched item, so a current value of 100 with items of 10
     * and 5 gives "100+10+5". A null ParentCouponDetail or list returns an empty builder.
     */
    private fun getParentCouponDetailText(responseData: OrderDetailEntity): SpannableStringBuilder {
        upPriceDetail = Utils.subZeroAndDot(responseData.ParentCouponDetail?.currentPrice?.couponMoney)
        val totalCouponSb = SpannableStringBuilder()
        val userCouponeSb = SpannableStringBuilder()
        val buyCouponSb = SpannableStringBuilder()
        val exchangeCouponSb = SpannableStringBuilder()
        val noticeSb = SpannableStringBuilder()
        responseData.ParentCouponDetail?.let {
            it.list?.let { list ->
                for (item in list) {
                    when (item.couponType) {
                        3 -> {
                            totalCouponSb.append("${item.couponMoney}")
                            upPriceDetail += "+" + item.couponMoney
                            userCouponeSb.append("${item.couponMoney}元+")
                        }
                        30 -> {
                            totalCouponSb.append("${item.couponMoney}")
                            buyCouponSb.append("${item.couponMoney}元+")
                            upPriceDetail += "+" + item.couponMoney
                        }
                        5 -> {
                            exchangeCouponSb.append("${item.couponMoney}元")
                            upPriceDetail += "+" + item.couponMoney
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        // Each type-3 amount was written as "N元+". Deleting the last character drops the final
        // plus, so "10元+20元+" becomes "10元+20元".
        if (userCouponeSb.isNotEmpty()) {
            userCouponeSb.delete(userCouponeSb.length - 1, userCouponeSb.length)
            noticeSb.append("连锁店订货券分摊成本")
                .append(SpanUtils().append(userCouponeSb).setForegroundColor(color).create())
        }
        if (buyCouponSb.isNotEmpty()) {
            if (noticeSb.isNotEmpty()) {
                noticeSb.append(",")
            }
            buyCouponSb.delete(buyCouponSb.length - 1, buyCouponSb.length)
            noticeSb.append("本次订单订货券成本分摊")
                .append(SpanUtils().append(buyCouponSb).setForegroundColor(color).create())
        }
        if (exchangeCouponSb.isNotEmpty()) {
            if (noticeSb.isNotEmpty()) {
                noticeSb.append(",")
            }
            noticeSb.append("本次订单购兑换券金额")
                .append(SpanUtils().append(exchangeCouponSb).setForegroundColor(color).create())
        }

        return noticeSb

    }

    /**
     * Builds the notice for the child side. Types 1 and 2 are grouped under the "本单已使用" prefix,
     * then come types 3 and 5, then type 10, and finally a refund note. Types 1, 2 and 10 append
     * the amount to subPriceDetail with no added sign, so the number's own sign appears, while
     * their labels show the negated amount. For example, -5 adds "-5" to the detail and the label
     * shows the value 5.
     */
    private fun getChildCouponDetailText(responseData: OrderDetailEntity): SpannableStringBuilder {
        subPriceDetail = Utils.subZeroAndDot(responseData.ChildCouponDetail?.currentPrice?.couponMoney)
        val registRedPackageSb = SpannableStringBuilder()
        val userCouponeSb = SpannableStringBuilder()
        val buyCouponSb = SpannableStringBuilder()
        val procurementRedPkgSb = SpannableStringBuilder()
        val noticeSb = SpannableStringBuilder()
        responseData.ChildCouponDetail?.let {
            it.list?.let { list ->
                for (item in list) {
                    when (item.couponType) {
                        1 -> {
                            registRedPackageSb.append(
                                SpanUtils()
                                    .append("预存红包")
                                    .append("${-item.couponMoney}元").setForegroundColor(color)
                                    .create()
                            )
                            subPriceDetail += item.couponMoney
                        }
                        2 -> {
                            registRedPackageSb.append(
                                SpanUtils()
                                    .append("订货券")
                                    .append("${-item.couponMoney}元").setForegroundColor(color)
                                    .create()
                            )
                            subPriceDetail += item.couponMoney
                        }
                        3 -> {
                            userCouponeSb.append(
                                SpanUtils()
                                    .append("${item.couponMoney}元+")
                                    .setForegroundColor(color)
                                    .create()
                            )
                            subPriceDetail += "+" + item.couponMoney
                        }
                        5 -> {
                            buyCouponSb.append(
                                SpanUtils()
                                    .append("${item.couponMoney}元")
                                    .setForegroundColor(color)
                                    .create()
                            )
                            subPriceDetail += "+" + item.couponMoney
                        }
                        10 -> {
                            procurementRedPkgSb.append(
                                SpanUtils()
                                    .append("采购补贴红包")
                                    .append("${-item.couponMoney}元").setForegroundColor(color)
                                    .create()
                            )
                            subPriceDetail += item.couponMoney

                        }
                        else -> {
                        }
                    }
                }
            }
        }
        // The prefix is written when either the type-1/2 group or the type-10 group has content.
        // The type-10 text itself is appended later, after the type-3 and type-5 groups.
        if (registRedPackageSb.isNotEmpty() || procurementRedPkgSb.isNotEmpty()) {
            noticeSb.append("本单已使用").append(registRedPackageSb)
        }
        if (userCouponeSb.isNotEmpty()) {
            if (noticeSb.isNotEmpty()) {
                noticeSb.append(",")
            }
            // This removes the trailing plus left by the last type-3 entry, in the same way as in
            // the parent helper.
            userCouponeSb.delete(userCouponeSb.length - 1, userCouponeSb.length)
            noticeSb.append("连锁店订货券分摊成本").append(userCouponeSb)
        }
        if (buyCouponSb.isNotEmpty()) {
            if (noticeSb.isNotEmpty()) {
                noticeSb.append(",")
            }
            noticeSb.append("本次订单购兑换券金额").append(buyCouponSb)
        }
        if (procurementRedPkgSb.isNotEmpty()) {
            // A separator is added only when some earlier group produced text, so a notice made
            // only of type-10 items reads as the prefix followed directly by those items.
            if (registRedPackageSb.isNotEmpty() || userCouponeSb.isNotEmpty() || buyCouponSb.isNotEmpty()) {
                noticeSb.append(",")
            }
            noticeSb.append(procurementRedPkgSb)
        }
        if (responseData.ChildCouponDetail != null) {
            // Only a negative returnAccount adds the refund note, and the note shows the negated
            // value in the accent color. For example, -12 is displayed as 12元.
            if (responseData.ChildCouponDetail!!.returnAccount < 0) {
                if (noticeSb.isNotEmpty()) {
                    noticeSb.append(",")
                }
                noticeSb.append("订单生效后系统将给您返还未收金额")
                    .append(
                        SpanUtils()
                            .append("${-responseData.ChildCouponDetail!!.returnAccount}元").setForegroundColor(
                                color
                            )
                            .create()
                    )
            }
        }
        return noticeSb
    }
}
