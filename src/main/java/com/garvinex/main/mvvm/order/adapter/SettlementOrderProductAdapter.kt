/*
 * Lists the products of one SettlementOrderInfo, one row per entry of data.products. Each row
 * shows the picture, name, content, parameter value, price and quantity.
 */
package com.garvinex.main.mvvm.order.adapter

import android.widget.ImageView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.SettlementOrderInfo
import com.garvinex.mvvmlib.utils.BaseDelegateAdapter
import com.garvinex.mvvmlib.utils.Utils

/**
 * 描述：订单结算 产品adapter
 */
class SettlementOrderProductAdapter(val data: SettlementOrderInfo):BaseDelegateAdapter(LinearLayoutHelper(),R.layout.order_product_item, data.products.size){
    /**
     * The row count handed to the base class is data.products.size at construction. position
     * indexes data.products directly, so the list must not shrink after the adapter is built.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = data.products[position]
        Glide.with(holder.itemView.context).load(item.productUrl)
                .into(holder.getView(R.id.iv_goods_img) as ImageView)
        // The whole label, prefix included, goes through subZeroAndDot. The price gets a ¥ prefix
        // and the count an x prefix, so a count of 2 shows as x2.
        holder.setText(R.id.tv_goods_name, item.productName)
                .setText(R.id.tv_goods_specifications, item.productContent)
                .setText(R.id.tv_goods_efficacy,Utils.subZeroAndDot("产品参数值：${item.productValue}") )
                .setText(R.id.tv_order_price, Utils.subZeroAndDot("¥${item.priceAgo}"))
                .setText(R.id.tv_order_num, "x${item.cartsProductCount}")
    }

}
