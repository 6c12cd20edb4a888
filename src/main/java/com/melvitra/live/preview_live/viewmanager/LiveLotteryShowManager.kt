/*
 * Renders a read-only prize row with its name, an HTML-formatted price with the amount in a
 * highlighted colour, and a rounded-corner image loaded from the prize's stored image path.
 */
package com.melvitra.live.preview_live.viewmanager

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.melvitra.live.preview_live.extensions.formatHtmlStr
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.priceFormat2

/**
 * ==========================================
 *
 * @desc 抽奖展示
 *
 * ==========================================
 */
class LiveLotteryShowManager(var mContext: FragmentActivity):MultipleViewManager<LiveLotteryDrawBean>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_notice_showreward

    override fun onBindViewHolder(
        helper: MultipleViewHolder,
        position: Int,
        data: LiveLotteryDrawBean
    ) {

        val image = helper.getView(R.id.mLiveLotteryDrawImage) as ImageView

        (helper.getView(R.id.mLiveLotteryName) as TextView).text = data.prize_name.notNullStr()
        (helper.getView(R.id.mLiveLotteryValue) as TextView).text =
            ("价值: <font color='#ff98a0'> ${(data.prize_price?.priceFormat2()).notNullStr()}</font>").formatHtmlStr()
        // A missing image is passed as an empty string rather than null.
        ImageUtil.showLocalImageWithCorner(mContext, data.prize_image ?: "", image)
    }
}
