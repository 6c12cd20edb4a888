/*
 * Fills the footer of a group-sale order detail screen from one GroupSaleOrderDetailEntity: order
 * number, dates, payment and delivery labels, the amount breakdown, ID card text and images,
 * cancel info, and the receiver with copy-to-clipboard buttons. It ends by building a styled
 * notice with SpanUtils whose lines depend on the full-gift list, markup goods, consumer red
 * packet and on listOrderState compared against GroupSaleCategoryEnum values.
 */
package com.garvinex.main.mvvm.mall.viewmanager

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.GroupSaleCategoryEnum
import com.garvinex.main.mvvm.mall.entity.GroupSaleOrderDetailEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.priceFormat

class GroupSaleOrderDetailVManager : MultipleViewManager<GroupSaleOrderDetailEntity>() {
    /**
     * layoutCode is ignored, so every item bound by this manager uses the footer layout.
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.group_sale_order_detail_foot
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: GroupSaleOrderDetailEntity) {
        val order = data.order

        //显示或隐藏身份证信息
        holder.setGone(R.id.identify_container,data.idCardInfo != null && data.isMVOrder())
        holder.setGone(R.id.order_detail_top_hint,false)
        holder.setText(R.id.order_number, order.mi_order_num)
        holder.setText(R.id.order_create_time, order.create_date)
        // An isonlinepay value of 1 gives the WeChat Pay label; any other value shows the unpaid
        // label.
        holder.setText(R.id.order_pay_type, if (data.order.isonlinepay == 1) "微信支付" else "待支付")
        holder.setText(R.id.order_deliver_type, notNullStr(data.deliver_typeName,"暂无"))
        holder.setText(R.id.goods_total_amount, data.orderSum.priceFormat())
        holder.setText(R.id.order_deliver_amount, data.postage.priceFormat())
        // Deduction rows are prefixed with "-" so they read as subtractions from the goods total.
        holder.setText(R.id.order_coupon_price, "-" + data.couponSum.priceFormat())
        holder.setText(R.id.order_cost_regpkg, "-" + data.consumerRed.priceFormat())
        holder.setGone(R.id.order_cost_regpkg_container,data.consumerRed>0)
        // redPacketAmount is divided by 100.0 before formatting, unlike the other amounts, so 250
        // is shown as 2.5.
        holder.setText(R.id.order_presave_redpkg, "-" + (data.redPacketAmount / 100.0).priceFormat())
        holder.setGone(R.id.order_presave_redpkg_container,data.redPacketAmount > 0)
        // The paid amount subtracts the same converted red packet from totalAmount: totalAmount
        // 30.0 with redPacketAmount 250 gives 27.5 before priceFormat.
        holder.setText(R.id.order_actual_cost, (data.totalAmount - (data.redPacketAmount / 100.0)).priceFormat())
        holder.setVisible(R.id.address_copy, !data.getDetailAddress().isNullOrEmpty())
        holder.setText(R.id.deliver_start_time, notNullStr( data.order?.audit_time,"暂无"))
        // The points row is toggled by an exact comparison with 0.00, and the value on the next
        // line is shown without priceFormat.
        holder.setGone(R.id.intergal_container, !(data.integral == 0.00))
        holder.setText(R.id.intergal_cost,"-" + data.integral)
        // The click copies the same getDetailAddress() string that is shown as the receiver
        // address further down.
        holder.setOnClickListener(R.id.address_copy) {
            //复制收货地址
            Utils.copy(data.getDetailAddress())
            ToastUtil.shortShow("已成功将收货地址复制到剪切板")
        }

        //身份证信息
        holder.setText(R.id.order_detail_idcard_name, "姓名: ${data.idCardInfo?.id_card_name.notNullStr()}")
        holder.setText(R.id.order_detail_idcard_number, "身份证号码: ${data.idCardInfo?.id_card.notNullStr()}")

        // id_card_url holds front and back URLs separated by commas: "a,b" loads a into the front
        // and b into the back, while "a" leaves the back load with null through getOrNull(1).
        val idcardUrls = data.idCardInfo?.id_card_url?.let{ it.split(",")}
        Glide.with(MDApplication.appContext).load(idcardUrls?.get(0))
            .transform(CenterCrop())
            .placeholder(R.mipmap.placeholder_img_rectangle_small)
            .into(holder.getView<ImageView>(R.id.order_detail_idcard_front))
        Glide.with(MDApplication.appContext).load(idcardUrls?.getOrNull(1))
            .transform(CenterCrop())
            .placeholder(R.mipmap.placeholder_img_rectangle_small)
            .into(holder.getView<ImageView>(R.id.order_detail_idcard_back))

        // The cancel rows are toggled on null-or-empty, and their text is written on every bind
        // either way.
        holder.setGone(R.id.cancel_reason_container, !data.order?.cancel_reason.isNullOrEmpty())
        holder.setGone(R.id.cancel_date_container, !data.order?.cancel_date.isNullOrEmpty())
        holder.setText(R.id.cancel_reason, data.order?.cancel_reason)
        holder.setText(R.id.cancel_date,data.order?.cancel_date)
        holder.setText(R.id.goods_receiver, data.order.name)
        holder.setText(R.id.goods_receiver_phone, data.order.phone)
        // The phone copy button is toggled by whether the phone is non-empty; its click copies
        // that same phone string.
        holder.setGone(R.id.phone_copy,!data.order.phone.isNullOrEmpty())
        holder.getView<View>(R.id.phone_copy).setOnClickListener {
            Utils.copy(data.order.phone)
            ToastUtil.shortShow("已成功复制到剪切板")
        }
        holder.setText(R.id.goods_receiver_address, data.getDetailAddress())


        // The notice always starts with the service-fee line. Each setForegroundColor follows the
        // append whose segment it colours.
        val str = SpanUtils()
                .append("系统扣除0.7%微信支付服务费\n")
        // The costs of all gift items are summed, so gifts costing 3 and 5 make the colored
        // segment read "8元".
        var fullGiftMoney = 0
        data.fullgiftList.forEach { fullGiftMoney += it.cost }
        //满赠成本仅在订单状态不为已取消时显示
        if (fullGiftMoney > 0 && data.listOrderState != GroupSaleCategoryEnum.HAD_CANCELED.value) {
            // The gift cost is shown as three segments, grey text around the pink amount.
            str.append("系统扣除免费送商品的")
                    .setForegroundColor(MDApplication.appContext.resources.getColor(R.color.color_999999))
            str.append("${fullGiftMoney}元")
                    .setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_FF98A0))
            str.append("承担成本,订单加价购金额店主得。\n")
                    .setForegroundColor(MDApplication.appContext.resources.getColor(R.color.color_999999))
        }
        if (data.consumerRed>0){
            // consumerRed appears twice, once as the consumed amount and once as the generated
            // group-buy red packet.
            str.append("该订单使用${data.consumerRed}金额消费红包，系统扣除同等金额并为您生成${data.consumerRed}元团购红包，可在公众号/APP[团购兑换]专区兑换商品！ \n\n")
        }

        // Gift names are joined with "/" and the last one is followed by "为": gifts A and B give
        // "A/B为", which the delivery tag below completes.
        if (!data.fullgiftList.isNullOrEmpty() && data.listOrderState > GroupSaleCategoryEnum.UNPROCESS.value) {
            var gift = StringBuilder()
            data.fullgiftList.forEachIndexed { index, fullGiftListEntity ->
                if (index == data.fullgiftList.size - 1) {
                    gift.append("${fullGiftListEntity.goods_name}为")
                } else {
                    gift.append("${fullGiftListEntity.goods_name}/")
                }
            }
            str.append("该订单免费送商品:$gift")
            // Only the first gift's deliver value picks the tag; 1 gives company delivery, and any
            // other value or null gives shop-owner delivery.
            when ((data.fullgiftList.firstOrNull())?.deliver) {
                1 -> {
                    //公司发货
                    str.append("[公司发货]")
                            .setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_FF98A0))
                            .append("\n")
                }
                else -> {
                    //店主发货
                    str.append("[店主发货]")
                            .setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_FF98A0))
                            .append("\n")
                }
            }

        }

        //加价购商品信息
        if (!data.extend?.markupOrderGoods.isNullOrEmpty() && data.listOrderState > GroupSaleCategoryEnum.UNPROCESS.value) {
            // The markup goods text is built like the gift text, joining pName values with "/" and
            // ending with "为".
            val extends = data.extend?.markupOrderGoods
            var markUpOrderGoods = java.lang.StringBuilder()
            extends?.forEachIndexed { index, goods ->
                if (index == (extends.size - 1)) {
                    markUpOrderGoods.append("${goods.pName}为")
                } else {
                    markUpOrderGoods.append("${goods.pName}/")
                }
            }
            str.append("该订单加价购商品:$markUpOrderGoods")
                    .setForegroundColor(MDApplication.appContext.resources.getColor(R.color.color_999999))
            // The first markup item's deliver value of 1 adds the company tag plus a note that the
            // shop owner does not get the markup amount.
            when ((extends?.firstOrNull())?.deliver) {
                1 -> {
                    //公司发货
                    str.append("[公司发货]")
                            .setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_FF98A0))
                    if ((extends?.firstOrNull())?.deliver?:0 == 1){
                        str.append(",订单加价购金额店主无法获得")
                    }
                    str.append("\n")
                }
                else -> {
                    //店主发货
                    str.append("[店主发货]")
                            .setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_FF98A0))
                    str.append("\n")
                }
            }
        }
        //已取消的订单不显示底部提示
        if (data.listOrderState != GroupSaleCategoryEnum.HAD_CANCELED.value) {
            // The bottom hint string resource is appended in pink only for orders that are not
            // canceled.
            str.append(MDApplication.getInstance().getString(R.string.group_sale_order_detail_bottom_hint))
                    .setForegroundColor(MDApplication.getInstance().resources.getColor(R.color.color_FF98A0))
        }
        // create() turns the accumulated segments into the text set on the extra-amount view.
        holder.setText(R.id.order_detail_extra_amount, str.create())
    }

}
