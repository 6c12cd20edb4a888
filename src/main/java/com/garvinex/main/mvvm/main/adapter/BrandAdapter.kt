/*
 * Fills each brand product row: Glide loads the image or video URL with a small square
 * placeholder, and the name, specification and curative fields go into three text views.
 */
package com.garvinex.main.mvvm.main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.BrandProductEntity

class BrandAdapter(layoutResId: Int) : BaseQuickAdapter<BrandProductEntity, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: BrandProductEntity) {
        Glide.with(mContext).load(item.imgOrVideoUrl).placeholder(R.mipmap.placeholder_img_square_small).into(helper.getView<ImageView>(R.id.iv_brand_img))
        helper.setText(R.id.iv_brand_name,item.name)
                .setText(R.id.iv_brand_specification,item.specification)
                .setText(R.id.iv_brand_curative,item.curative)
    }
}
