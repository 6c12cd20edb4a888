/*
 * Binds shopkeeper ranking rows into the shared predict layout with rank, name, agent, amount and
 * order counts, clearing the price icons on every bind.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.AchieveBoard

class AchieveShopkeeperAdapter : BaseQuickAdapter<AchieveBoard, BaseViewHolder>(R.layout.item_achieve_predict) {
    override fun convert(helper: BaseViewHolder, item: AchieveBoard) {
        helper.setText(R.id.tv_rank, (helper.adapterPosition + 1).toString())
        helper.setText(R.id.tv_name, item.realName)
        // Shows the agent's name, or the phone when the name is null.
        helper.setText(R.id.tv_agentName, item.agentName ?: item.agentPho)
        helper.setText(R.id.tv_price, "¥" + item.perf)
        // Shown with spaced slashes; for example, an orderValue of 3 and an orderCount of 5 give
        // "3 / 5".
        helper.setText(R.id.tv_order, "${item.orderValue} / ${item.orderCount}")
        (helper.getView(R.id.tv_price) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            0,
            0
        )
        // If the avatar fails to load, the round launcher icon is shown.
        Glide.with(mContext).load(item.headImg).error(R.mipmap.ic_launcher_round)
            .into(helper.getView(R.id.iv_head) as ImageView)
    }
}
