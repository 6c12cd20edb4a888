/*
 * Binds one logistics tracking entry per row. It splits the timestamp into a date label and a time
 * label, marks the first row with a success icon and the rest with a dot, and makes links in the
 * status text tappable.
 */
package com.garvinex.main.mvvm.order.adapter

import android.text.method.LinkMovementMethod
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.TimeNode
import com.garvinex.mvvmlib.utils.setPhoneHighLight

class ExpressAdapter: BaseQuickAdapter<TimeNode, BaseViewHolder>(R.layout.item_express_info) {
    override fun convert(helper: BaseViewHolder, item: TimeNode) {
        item.time?.let {
            // time must contain a space, or temp[1] throws. For a value shaped Y-M-D h:m:s, the
            // month label gets M-D (the text after the first dash) and the time label gets h:m
            // (seconds dropped).
            val temp = it.split(" ")
            helper.setText(R.id.monthTv,temp[0].substringAfter("-"))
            helper.setText(R.id.timeTv,temp[1].substringBeforeLast(":"))
        }
        // layoutPosition 0 is the row at the top of the list, which gets the success icon instead
        // of the dot.
        if (helper.layoutPosition==0){
            helper.setGone(R.id.successImg,true)
            helper.setGone(R.id.dotImg,false)
        }else{
            helper.setGone(R.id.successImg,false)
            helper.setGone(R.id.dotImg,true)
        }
        helper.setText(R.id.detailTv, setPhoneHighLight(mContext,item.status))
        // LinkMovementMethod is what lets clickable spans in the highlighted text respond to taps.
        helper.getView<TextView>(R.id.detailTv).movementMethod=LinkMovementMethod.getInstance()
    }
}
