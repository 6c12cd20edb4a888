/*
 * Renders the order variant of the goods message. It decodes with the order bean, then after the
 * base setupData it overwrites the order number, the price with orderAmount, and the nested list
 * with goodsList.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder

import android.view.View

import com.garvinex.mvvmlib.utils.priceFormat
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomGoodsMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomOrdersMessageBean

/**
 * Description 自定义订单消息
 */
class CustomOrdersMessageHolder(itemView: View) : CustomGoodsMessageHolder(itemView) {
    override fun getCustomGoodsOrOrderBean(): CustomGoodsMessageBean = CustomOrdersMessageBean()
    override fun setupData(data: ChatSelectOrderBean) {
        super.setupData(data)
        // These calls run after super, so their values replace the base texts and list.
        setText(R.id.mChatItemGoodsCategory, "订单号:${data.orderNo}")
        setText(R.id.mChatGoodsPrice, "商品总额: ${data.orderAmount.priceFormat()}")
        addSubGoodsList(data.goodsList)
    }
}
