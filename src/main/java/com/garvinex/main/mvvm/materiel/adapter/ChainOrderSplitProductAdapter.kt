/*
 * Binds one split-order product row in a multiple-view list. Every layout code gets the same
 * order-detail product layout, and each bind loads the product image through Glide with a square
 * placeholder, then writes the name and the quantity.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.SplitProduct
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class ChainOrderSplitProductAdapter(val context: Context):MultipleViewManager<SplitProduct>() {
    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_group_sale_order_detail_product

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: SplitProduct) {
        Glide.with(context).load(data.productUrl)
                .placeholder(R.mipmap.placeholder_img_square_small).into(holder.getView<ImageView>(R.id.group_sale_detail_img))
        holder.setText(R.id.group_sale_detail_name, data.productName)
        // The price, single-price and mark views all get false from setGone, so this row fills
        // only the image, name and count.
        holder.setGone(R.id.group_sale_detail_single_price, false)
        holder.setGone(R.id.group_sale_detail_total_price, false)
        holder.setGone(R.id.group_sale_detail_mark, false)
        holder.setText(R.id.group_sale_detail_count, "x" + data.productCount)
    }

}
