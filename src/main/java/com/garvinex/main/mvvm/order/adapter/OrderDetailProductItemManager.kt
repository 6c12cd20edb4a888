/*
 * Binds one product line of an order detail: loads the product image with a placeholder on error,
 * fills name, spec, product value and price with trailing zeros trimmed, and shows the quantity.
 */
package com.garvinex.main.mvvm.order.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.Utils

@Deprecated("no longer use")
class OrderDetailProductItemManager : MultipleViewManager<ProductBean>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.order_detail_product_item
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, item: ProductBean) {
        Glide.with(holder.itemView.context).load(item.productUrl).error(R.mipmap.placeholder_img_square_small)
            .into(holder.getView<ImageView>(R.id.iv_goods_img))
        holder.setText(R.id.tv_goods_name, item.productName)
            .setText(R.id.tv_goods_specifications, item.productContent)
            .setText(R.id.tv_goods_efficacy, "产品参数值：" + Utils.subZeroAndDot(item.productValue))
            .setText(R.id.tv_order_price, "¥" + Utils.subZeroAndDot(item.priceAgo))
        // For example, buyNumBase 3 with productCount 2 shows the bundle note that it holds 3
        // items, then x2; a base of 1 or less shows only x2.
        if (item.buyNumBase > 1)
            holder.setText(R.id.tv_order_num, "（该组合包含${item.buyNumBase}件商品）x${item.productCount}")
        else
            holder.setText(R.id.tv_order_num, "x${item.productCount}")
    }
}
