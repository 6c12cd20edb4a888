/*
 * Supplies a product card for a multiple-view list through the manager's layout and bind hooks,
 * showing a rounded image, a name and a formatted price.
 */
package com.garvinex.main.mvvm.main.adapter

import android.content.Context

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.ProductHotBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.priceFormat

open class MzProductAdapter(val context: Context) : MultipleViewManager<ProductHotBean>(){
    /**
     * The layout code is ignored, so every view type of this manager inflates the same card.
     */
    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_mz_product_layout

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ProductHotBean) {
        val url = data.goodsImg
        // Loading through the application context ties the request to the application's lifecycle
        // instead of the host screen's.
        Glide.with(MDApplication.getInstance()).load(url)
            .placeholder(R.mipmap.placeholder_img_square_small)
            .transform(GlideRoundTransform(6))
            .into(holder.getView(R.id.mItemMzProductImg))
        holder.setText(R.id.mItemMzProductName,data.goodsName)
        // The 14 is passed to the shared priceFormat helper; the styling it produces comes from
        // there.
        holder.setText(R.id.mItemMzProductPrice,(data.goodsPrice).priceFormat(14))
    }

}
