/*
 * Fills each product row with name, content, effect, formatted retail price, an order-count label
 * and a product image loaded by Glide.
 */
package com.garvinex.main.mvvm.main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.HomeProductEntity
import com.garvinex.mvvmlib.utils.priceFormat

class ProductAdapter constructor(layoutResId: Int) :
    BaseQuickAdapter<HomeProductEntity, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: HomeProductEntity) {
        helper.setText(R.id.tv_productName, item.productName)
        helper.setText(R.id.tv_productContant, item.productContant)
        helper.setText(R.id.tv_productEffect, item.productEffect)
        helper.setText(R.id.tv_retailPrice, item.retailPrice.priceFormat())
        // For productVolume 12 this reads "已订购12件".
        helper.setText(R.id.tv_productVolume, "已订购${item.productVolume}件")

        // Only an error image is set, so the view keeps its old drawable until the load finishes
        // or fails.
        Glide.with(mContext)
            .load(item.url)
            .error(R.mipmap.placeholder_img_square_small)
            .into(helper.getView<ImageView>(R.id.tv_url))
    }
}
