/*
 * Binds one product line of an exchange group order: the goods image through Glide with a
 * placeholder while it loads, the name, specifications, formatted price and count. Each bind
 * overwrites all fields.
 */
package com.garvinex.main.mvvm.activities.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupGoodsBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat

class ExchangeGroupProductItemManager : MultipleViewManager<ExchangeZoneGroupGoodsBean>() {

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, item: ExchangeZoneGroupGoodsBean) {
        Glide.with(holder.itemView.context)
                .load(item.goodsImg)
                .placeholder(R.mipmap.placeholder_img_square_big)
                .into(holder.getView<ImageView>(R.id.iv_goods_img))
        holder.setText(R.id.tv_goods_name, item.goodsName)
        holder.setText(R.id.tv_goods_specifications, item.goodsSpecifications)
        // The priceFormat result is turned into text with toString before it is shown.
        holder.setText(R.id.tv_order_price, item.goodsPrice.priceFormat().toString())
        // A goodsCount of 3 shows as "x3".
        holder.setText(R.id.tv_order_num, "x" + item.goodsCount)
    }

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.order_product_item

}
