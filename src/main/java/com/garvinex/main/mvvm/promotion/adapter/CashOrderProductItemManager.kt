/*
 * Binds one ordered goods row in a multi-type list. It uses the same layout for every layout code,
 * loads the image through Glide, and writes the name and quantity.
 */
package com.garvinex.main.mvvm.promotion.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.promotion.entity.PuzzleOrderGoodsBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class CashOrderProductItemManager : MultipleViewManager<PuzzleOrderGoodsBean>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_exchange_order_product
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: PuzzleOrderGoodsBean) {
        Glide.with(holder.itemView.context).load(data.imgUrl)
            .placeholder(R.mipmap.placeholder_img_square_small)
            .into(holder.getView(R.id.iv_goods_img) as ImageView)
        // The quantity gets an x prefix, so a cou of 3 shows as x3.
        holder.setText(R.id.tv_goods_name, data.prizename)
            .setText(R.id.tv_order_num, "x" + data.cou)
    }

}
