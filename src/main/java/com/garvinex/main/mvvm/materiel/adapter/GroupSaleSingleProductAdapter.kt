/*
 * Fills one BaseQuickAdapter row per mall Product with its image and name, using the layout id the
 * caller passes in.
 */
package com.garvinex.main.mvvm.materiel.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.Product
import com.garvinex.mvvmlib.utils.ImageUtil

class GroupSaleSingleProductAdapter(layoutResId: Int, products: List<Product>)
    : BaseQuickAdapter<Product, BaseViewHolder>(layoutResId, products) {

    override fun convert(helper: BaseViewHolder, bean: Product) {
        ImageUtil.showImage(mContext, bean.good_url, helper.getView<ImageView>(R.id.iv_productUrl), R.mipmap.placeholder_img_square_small)
        helper.setText(R.id.tv_productName, bean.good_name)
        // Passing false to setGone hides content, count and price, leaving a row with only image
        // and name.
        helper.setGone(R.id.tv_productContent, false)
        helper.setGone(R.id.tv_count, false)
        helper.setGone(R.id.tv_price, false)
    }
}
