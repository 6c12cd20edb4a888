/*
 * Lists junior accounts with name, phone, used money and remaining balance. Each avatar is loaded
 * through Glide with a circle crop.
 */
package com.garvinex.main.mvvm.user.brick

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.JuniorAccountItem
import android.widget.ImageView

class JuniorAccountAdapter(layoutResId: Int, data: List<JuniorAccountItem>) : BaseQuickAdapter<JuniorAccountItem, BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: JuniorAccountItem) {
        helper.setText(R.id.name,item.agenc_Name)
            .setText(R.id.phone,item.agenc_Ipho)
            .setText(R.id.usedMoney,item.usedMoney)
            .setText(R.id.residueMoney,item.balance)

        val avatarImg = helper.getView<ImageView>(R.id.avatar)
        // mContext is supplied by BaseQuickAdapter. If the image load fails, default_photo is
        // shown instead, still inside the circular avatar view.
        Glide.with(mContext)
            .load(item.agenc_headimage)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .error(R.mipmap.default_photo)
            .into(avatarImg)
    }
}
