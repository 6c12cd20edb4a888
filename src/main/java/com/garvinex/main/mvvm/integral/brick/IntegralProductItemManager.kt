/*
 * Binds one line of an IntegralGoods list with the same order_product_item layout that
 * IntegralOrderGoodsManager uses. The image comes from goods_url, and the name, standard, points
 * price and goods count fill the same text views. Only the entity fields that feed them differ.
 */
package com.garvinex.main.mvvm.integral.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.integral.entity.IntegralGoods
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat2

class IntegralProductItemManager : MultipleViewManager<IntegralGoods>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.order_product_item
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, item: IntegralGoods) {
        item.apply {
            Glide.with(holder.itemView.context).load(item.goods_url)
                    .placeholder(R.mipmap.placeholder_img_square_big)
                    .into(holder.getView(R.id.iv_goods_img) as ImageView)
            holder.setText(R.id.tv_goods_name, item.goods_name)
            holder.setText(R.id.tv_goods_specifications, item.standard)
            // The price shows pointsPrice formatted by priceFormat2, with the points unit added.
            holder.setText(R.id.tv_order_price, item.pointsPrice.priceFormat2() + "积分")
            // A goods_count of 2, for example, shows "x2".
            holder.setText(R.id.tv_order_num, "x${item.goods_count}")
        }

    }

}
