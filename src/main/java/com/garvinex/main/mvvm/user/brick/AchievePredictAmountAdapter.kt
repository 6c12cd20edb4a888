/*
 * Binds predicted-amount ranking rows with a position-based rank, name, phone, amount and avatar,
 * clearing the price view's compound drawables on every bind.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.AchieveBoard

class AchievePredictAmountAdapter :
    BaseQuickAdapter<AchieveBoard, BaseViewHolder>(R.layout.item_achieve_predict) {

    override fun convert(helper: BaseViewHolder, item: AchieveBoard) {
        // As in the other ranking adapters, the rank is the 0-based position plus one.
        helper.setText(R.id.tv_rank, (helper.adapterPosition + 1).toString())
        helper.setText(R.id.tv_name, item.realName)
        helper.setText(R.id.tv_agentName, item.agentPho)
        // The price drawables of the shared layout are cleared right after, so these rows show the
        // amount with no icon.
        helper.setText(R.id.tv_price, "¥" + item.perf)
        (helper.getView(R.id.tv_price) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        // If the avatar fails to load, the small square placeholder is shown instead.
        Glide.with(mContext).load(item.headImg).error(R.mipmap.placeholder_img_square_small)
            .into(helper.getView(R.id.iv_head) as ImageView)
    }
}
