/*
 * Binds the header row of an activity gift group: the title and a tip with the label from
 * countTitle, or a default label, followed by the remaining count. The tip is shown when
 * remainValue is positive, or when the group is shown and its gift list contains an add/subtract
 * item (btnType 3).
 */
package com.garvinex.main.mvvm.order.brick

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.ActivityGifts
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor

class ActTitleItemManager : MultipleViewManager<ActivityGifts>() {
    companion object {
        /**
         * An mbConsume at or above this value is treated as unlimited, and the tip then reads
         * "不限数量".
         */
        const val MAX_CHOOSE_MB = 99999
    }

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_act_title
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ActivityGifts) {
        with(holder) {
            //1.标题
            setText(R.id.title, data.title)
            //2.提示,活动赠品、奖品
            setText(R.id.tips,
                SpanUtils()
                    .append(data.countTitle.takeUnless { it.isNullOrBlank() } ?: "当前可选赠品商品数量:")
                    .append(if (data.mbConsume >= MAX_CHOOSE_MB) "不限数量" else 0.0.coerceAtLeast(data.remainValue)
                        .toString())
                    .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                    .create()
            )
            // Here setGone's true means visible, so the tip is hidden once nothing remains.
            if (data.remainValue > 0) {
                setGone(R.id.tips, true)
            } else {
                setGone(R.id.tips, false)
            }
            //3.如果展示的是额外赠品，并且还存在加减购类型的，则显示提示
            if (data.isShow && !data.zpList.isNullOrEmpty()){
                 // A single add/subtract gift is enough to show the tip again, even when
                 // remainValue is zero or negative.
                 val subAndReduceItem = data.zpList.find { it.btnType == 3 }
                if (subAndReduceItem != null){
                    setGone(R.id.tips, true)
                }
            }
        }
    }
}
