/*
 * Binds the title row of one product group on the order detail screen. One layout is used for
 * every layout code, and binding fills only the header part of it while hiding the product part
 * and the delivery-estimate text.
 */
package com.garvinex.main.mvvm.order.adapter

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.comm.OrderDetailProductTitle
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.getResourceColor

/**
 * 订单详情 商品结构 标题布局
 */
class OrderDetailTitleVManager : MultipleViewManager<OrderDetailProductTitle>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.order_detail_product_item
    }

    override fun onBindViewHolder(helper: MultipleViewHolder, position: Int, item: OrderDetailProductTitle) {
        helper.setGone(R.id.tv_order_deliver_estimate, false)
        // The count text is countString when it is non-null, else "共计N件" built from count: count 3
        // gives 共计3件. An empty countString is set as is, and the tvHeadNum visibility flag is true
        // when countString is non-empty or pickupType is 1. A pickupType of 1 also gives the
        // header the color_FFF5F6 background instead of white.
        helper.setText(R.id.tvHeadName, item.titleName).setText(R.id.tvHeadNum, item.countString
                ?: "共计${item.count}件")
                .setGone(R.id.tvHeadNum, item.pickupType == 1 || !item.countString.isNullOrEmpty())
                .setGone(R.id.layoutHead, item.count > 0)
                .setGone(R.id.layoutProduct, false)
            .setGone(R.id.mwExpirationTimeTv, item.showStoreLimitTime)
            .setGone(R.id.expire_time_line, item.showStoreLimitTime)
            .setText(R.id.mwExpirationTimeTv, "仓库可存储${item.storeLimitTime}天，到期自动为您发货")
                .setBackgroundColor(R.id.layoutHead, getResourceColor(if (item.pickupType == 1) R.color.color_FFF5F6 else R.color.colorWhite))
    }

}
