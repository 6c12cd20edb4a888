/*
 * Lists who grabbed a live red packet, showing the nickname, the time they joined, the amount and
 * whether it was cash or a gift.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.LiveRPItem
import com.garvinex.mvvmlib.utils.priceFormat

class LiveRPDetailAdapter : BaseQuickAdapter<LiveRPItem, BaseViewHolder>(R.layout.item_live_rp_detail) {
    override fun convert(helper: BaseViewHolder, item: LiveRPItem) {
        // Only the exact category "现金红包" counts as cash. Any other value, including an unexpected
        // one, shows the gift text and gift icon.
        val isCash = item.category == "现金红包"
        helper.setText(R.id.nicknameTv,item.name)
            .setText(R.id.dateTv,"本次参与：${item.time}")
            .setText(R.id.moneyTv, item.money.priceFormat(14))
            .setText(R.id.rpTypeTv,if (isCash) "抢到现金红包" else "抢到礼品红包")
            .setImageResource(R.id.rpTypeImg, if (isCash) R.mipmap.icon_cash_rp else R.mipmap.icon_gift_rp)

        // The placeholder is shown while the avatar loads.
        Glide.with(mContext).load(item.headimage)
            .placeholder(R.mipmap.avatar_default_placeholder)
            .into(helper.getView<ImageView>(R.id.avatar))

    }
}
