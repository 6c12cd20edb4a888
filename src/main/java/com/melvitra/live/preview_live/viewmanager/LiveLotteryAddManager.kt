/*
 * Renders the add-lottery entry of the live lottery log list. The bean is never read, and the row
 * only reacts to a tap.
 */
package com.melvitra.live.preview_live.viewmanager

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 * 直播抽奖日志 --- 添加抽奖
 */
class LiveLotteryAddManager: MultipleViewManager<LiveLotteryDrawBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_liven_lotterydraw_add
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveLotteryDrawBean) {
        // A tap posts a null payload on the "live_lottery_draw_add" LiveEventBus key. Observers of
        // that key receive the event, but no data from this row is sent.
        holder.getView<View>(R.id.mLiveLotteryDrawAdd).setOnClickListener {
            LiveEventBus.get<Any>("live_lottery_draw_add").post(null)
        }
    }
}
