/*
 * Binds one goods line of a points order. It loads the cover image with a placeholder and sets the
 * name, contents, points price and quantity. Inside apply, name, contents, pointNum and number
 * refer to the Good being bound.
 */
package com.garvinex.main.mvvm.integral.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.integral.entity.Good
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.priceFormat2

class IntegralOrderGoodsManager : MultipleViewManager<Good>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.order_product_item
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, item: Good) {
        item.apply {
            Glide.with(holder.itemView.context).load(item.coverImg)
                    .placeholder(R.mipmap.placeholder_img_square_big)
                    .into(holder.getView(R.id.iv_goods_img) as ImageView)
            holder.setText(R.id.tv_goods_name, name)
            holder.setText(R.id.tv_goods_specifications, contents)
            // The points value is formatted by priceFormat2 and then the points unit is added.
            holder.setText(R.id.tv_order_price, pointNum.priceFormat2() + "积分")
            // The quantity gets an "x" prefix, so a number of 3 shows "x3".
            holder.setText(R.id.tv_order_num, "x$number")
        }

    }

}
