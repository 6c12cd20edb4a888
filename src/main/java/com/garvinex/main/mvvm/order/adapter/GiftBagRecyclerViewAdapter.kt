/*
 * Binds one new-user gift bag coupon card: a fixed styled amount, a validity range, and a look
 * that depends on the constructor's type. A non-zero type gives a greyed unusable card with a
 * state badge, while 0 gives a selectable checkbox. type is fixed per adapter, so one instance
 * renders all its cards the same way.
 */
package com.garvinex.main.mvvm.order.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.comm.GiftBagBean
import com.garvinex.mvvmlib.utils.SpanUtils

class GiftBagRecyclerViewAdapter(layoutResId: Int, data: List<GiftBagBean>?,private var  type:Int) :
    BaseQuickAdapter<GiftBagBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GiftBagBean) {
        // The amount text is built the same for every item and does not read from item. SpanUtils
        // applies each setFontSize to the segment appended just before it.
        helper.setText(R.id.tv1, SpanUtils()
            .append("¥")
            .setFontSize(15, true)
            .appendLine("200")
            .setFontSize(30, true)
            .append("兑换新人礼包使用")
            .setFontSize(12, true)
            .create())

        // Each date keeps only its first ten characters, so any date string present must be at
        // least that long. A missing endtime shows 永久 as the end.
        if (item.endtime == null) {
            helper.setText(R.id.tv_date, (item.createtime?.substring(0, 10)) + " - " + "永久")
        } else {
            helper.setText(R.id.tv_date, (item.createtime?.substring(0, 10)) + " - " + (item.endtime?.substring(0, 10)))
        }

        // Any non-zero type greys both text areas and shows the badge image, whose picture and tip
        // text come from item.state.
        if (type!=0){
        //不可用
            helper.getView<TextView>(R.id.tv1).backgroundTintList=ColorStateList.valueOf(Color.parseColor("#FFCCCCCC"))
            helper.getView<TextView>(R.id.tv2).backgroundTintList=ColorStateList.valueOf(Color.parseColor("#FFCCCCCC"))
            helper.setGone(R.id.img_unuse,true)
            // States 0 and 99 show a tip line and state 2 hides it. Other states leave the badge
            // and tip as they were.
            when(item.state){
                0->{//未激活
                    helper.setGone(R.id.tipsTv,true)
                    helper.setText(R.id.tipsTv,"前面的券使用后可激活")
                    helper.setImageResource(R.id.img_unuse,R.mipmap.icon_not_active_coupon)
                }
                2->{//已使用
                    helper.setGone(R.id.tipsTv,false)
                    helper.setImageResource(R.id.img_unuse,R.mipmap.icon_used_coupon)
                }
                99->{//已过期
                    helper.setGone(R.id.tipsTv,true)
                    helper.setText(R.id.tipsTv,"已过期")
                    helper.setImageResource(R.id.img_unuse,R.mipmap.bg_gift_bag_unuse)
                }
            }
        }else{
        //可用
            helper.setGone(R.id.img_unuse,false)
            helper.setGone(R.id.tipsTv,false)

            // Only usable cards show the checkbox, and its selected state mirrors item.isSelected.
            helper.setGone(R.id.checkbox,true)
            helper.getView<ImageView>(R.id.checkbox).isSelected=item.isSelected
        }
    }

}
