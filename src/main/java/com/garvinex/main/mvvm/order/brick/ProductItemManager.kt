/*
 * Binds one ordered product row from a ProductBean. It loads the product image, fills name, spec,
 * price and count texts, and toggles the parameter-value, activity-count, cover-border and
 * delivery-estimate views from the bean's values.
 */
package com.garvinex.main.mvvm.order.brick

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.comm.ProductBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.setCustomMaxLines

class ProductItemManager : MultipleViewManager<ProductBean>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.order_product_item

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, item: ProductBean) {
        // A failed image load shows the small square placeholder instead.
        Glide
            .with(holder.itemView.context)
            .load(item.productUrl)
            .error(R.mipmap.placeholder_img_square_small)
            .into(holder.getView<ImageView>(R.id.iv_goods_img))
        holder.setText(R.id.tv_goods_name, item.productName)
            .setText(R.id.tv_goods_specifications, item.productContent)
            .setText(R.id.tv_order_price, Utils.subZeroAndDot("¥${item.priceAgo}"))
            .setText(R.id.tv_goods_efficacy, Utils.subZeroAndDot("产品参数值：${item.productValue}"))
            .setGone(R.id.tv_goods_efficacy, item.productValue > 0.00)
            .setText(R.id.tv_order_num, "x${item.cartsProductCount}")
            .setText(R.id.tv_goods_activity_efficacy, "活动期间产品数:${item.buyNumBase}")
            .setGone(R.id.tv_goods_activity_efficacy, (item.buyNumBase > 1))
            .setGone(R.id.iv_goods_border, (item.coverImgBox.isNotEmpty()))

        ImageUtil.showImage(holder.itemView.context,item.coverImgBox,holder.getView(R.id.iv_goods_border))

        holder.setGone(R.id.tv_order_deliver_estimate, !(item.deliveryTimeStr.isNullOrEmpty()))

        // The delivery text is wrapped in parentheses and limited to two lines through
        // setCustomMaxLines.
        holder.getView<TextView>(R.id.tv_order_deliver_estimate).setCustomMaxLines(2,"(${item.deliveryTimeStr})")
        // Gravity is set in code on every bind, so the quantity text ends up end-aligned and
        // vertically centred whatever the layout declares.
        holder.getView<TextView>(R.id.tv_order_num).gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }
}
