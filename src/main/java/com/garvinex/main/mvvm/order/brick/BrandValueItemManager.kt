/*
 * Binds one row in a multi-type list that shows a brand's name, its total product value and an
 * optional logo from a BrandProductValue.
 */
package com.garvinex.main.mvvm.order.brick

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.BrandProductValue
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.Utils

class BrandValueItemManager : MultipleViewManager<BrandProductValue>() {
    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_brand_value

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: BrandProductValue) {
        // The total is turned into a string and passed through Utils.subZeroAndDot before it is
        // displayed.
        holder.setText(R.id.tv_brandName, data.brandName)
                .setText(R.id.tv_product_volume, Utils.subZeroAndDot(data.totalProductValue.toString()))

        val brandImg = holder.getView(R.id.brand_img) as ImageView
        // Visibility is set in both branches because a recycled row may come from a brand whose
        // logo state was different. With a URL, Glide loads the image center-cropped and shows the
        // placeholder until the load completes.
        if (data.brandUrl != null) {
            brandImg.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                    .load(data.brandUrl)
                    .centerCrop()
                    .placeholder(R.mipmap.placeholder_img_square_small)
                    .into(holder.getView(R.id.brand_img) as ImageView)
        } else {
            brandImg.visibility = View.GONE
        }
    }
}
