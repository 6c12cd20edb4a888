/*
 * Builds a one-line summary of the reward chances an order earns: red packets, lucky draws and
 * luxury-gift flips. Each non-zero count appears in pink inside grey connecting text. When all
 * three counts are zero, the reward layout is hidden.
 */
package com.garvinex.main.mvvm.order.brick

import android.graphics.Color
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.CalculateRewardConfig
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.SpanUtils

/**
 *  活动奖励管理类
 */
class OrderRewardItemManager : MultipleViewManager<CalculateRewardConfig>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_order_reward
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: CalculateRewardConfig
    ) {
        // With nothing to show, the layout is hidden and no text is built.
        if (data.orderRedPacketsNum == 0 && data.luckydrawNum == 0 && data.luxurygiftsNum == 0) {
            holder.setGone(R.id.layout_reward, false)
        } else {
            // A separator is appended after a part only when a later count is non-zero. For
            // example, counts 2, 0 and 1 give "享受2次下单红包机会、1次豪礼大翻盘机会", with no trailing separator.
            val spanUtils = SpanUtils()
            spanUtils.append("享受").setForegroundColor(Color.parseColor("#FF999999"))
            if (data.orderRedPacketsNum != 0) {//下单红包
                spanUtils.append("${data.orderRedPacketsNum}次下单红包").setForegroundColor(
                    Color.parseColor(
                        "#FFFF98A0"
                    )
                ).append("机会${if (data.luckydrawNum == 0 && data.luxurygiftsNum == 0) "" else "、"}")
                    .setForegroundColor(Color.parseColor("#FF999999"))
            }
            if (data.luckydrawNum != 0) {//幸运抽奖
                spanUtils.append("${data.luckydrawNum}次幸运抽奖").setForegroundColor(
                    Color.parseColor(
                        "#FFFF98A0"
                    )
                ).append("机会${if (data.luxurygiftsNum == 0) "" else "、"}")
                    .setForegroundColor(Color.parseColor("#FF999999"))
            }
            if (data.luxurygiftsNum != 0) {//豪礼大翻盘
                spanUtils.append("${data.luxurygiftsNum}次豪礼大翻盘").setForegroundColor(
                    Color.parseColor(
                        "#FFFF98A0"
                    )
                ).append("机会").setForegroundColor(Color.parseColor("#FF999999"))
            }
            // The text is set before the layout is shown, so a recycled row does not briefly
            // display an older summary.
            holder.setText(R.id.tv_reward, spanUtils.create())
            holder.setGone(R.id.layout_reward, true)
        }
    }
}
