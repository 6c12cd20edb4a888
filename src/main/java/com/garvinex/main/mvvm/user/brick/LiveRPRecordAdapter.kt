/*
 * Shows a summary card for each live stream's red packets. The card gives the cash and gift
 * totals, their counts and how much of each has been grabbed, each as a label followed by its
 * value in one spanned text.
 */
package com.garvinex.main.mvvm.user.brick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.LiveRPRecord
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.priceFormat

class LiveRPRecordAdapter : BaseQuickAdapter<LiveRPRecord, BaseViewHolder>(R.layout.item_live_rp_record) {
    /**
     * Resolved once when the adapter is built and reused for every row, not looked up again on
     * each bind.
     */
    val c666 = getResourceColor(R.color.color_666666)
    override fun convert(helper: BaseViewHolder, item: LiveRPRecord) {
        // Money fields go through priceFormat() and counts through toString().
        // setForegroundColor(c666) is called after the value is appended, before create() builds
        // the text.
        helper.setText(R.id.titleTv,item.liveTitle)
            .setText(R.id.timeTv,item.date)
            .setText(R.id.cashTv,SpanUtils().append("现金红包金额：").append(item.amount.priceFormat().toString()).setForegroundColor(c666).create())
            .setText(R.id.cashNumTv,SpanUtils().append("现金红包数量：").append(item.number.toString()).setForegroundColor(c666).create())
            .setText(R.id.cashedTv,SpanUtils().append("已抢现金红包：").append(item.amounted.priceFormat().toString()).setForegroundColor(c666).create())
            .setText(R.id.giftTv,SpanUtils().append("礼品红包金额：").append(item.giftAmount.priceFormat().toString()).setForegroundColor(c666).create())
            .setText(R.id.giftNumTv,SpanUtils().append("礼品红包数量：").append(item.giftNumber.toString()).setForegroundColor(c666).create())
            .setText(R.id.giftedTv,SpanUtils().append("已抢礼品红包：").append(item.giftAmounted.priceFormat().toString()).setForegroundColor(c666).create())

    }
}
