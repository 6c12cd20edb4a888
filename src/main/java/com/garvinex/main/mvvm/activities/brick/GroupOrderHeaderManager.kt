/*
 * Binds the order header row of a group exchange order: the state text and icon, recipient name,
 * address, phone, a fixed goods label and a countdown to automatic cancellation. Everything is
 * read from one ExchangeZoneGroupAddressBean per bind. The onRemainValueChanged callback given to
 * the constructor runs once the countdown ends. PreferentialDetailHeader calls this bind first and
 * then redraws the icon, so changes made here also show up there.
 */
package com.garvinex.main.mvvm.activities.brick

import android.annotation.SuppressLint
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupAddressBean
import com.garvinex.main.mvvm.activities.entity.GroupOrderStatus
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.goneViews

/**
 * desc: 订单头部信息
 */
open class GroupOrderHeaderManager(val onRemainValueChanged: () -> Unit) : MultipleViewManager<ExchangeZoneGroupAddressBean>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_order_header

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ExchangeZoneGroupAddressBean) {
        data.let {
            holder.setText(R.id.orderState, it.stateTxt)
                    .setText(R.id.tv_user_name, "收货人：${it.name}")
                    .setText(R.id.tv_address, "收货地址：${it.fullAddress ?: ""}")
                    .setText(R.id.certificationOrPhone, it.phone)
                    .setText(R.id.tv_brandName, "兑换商品")
                    .setGone(R.id.orderTimer, it.state == GroupOrderStatus.EXCHANGE_PAYING.key)

            val stateTv = holder.getView<TextView>(R.id.orderState)
            // The icon is chosen from the state key; paid and undelivered share one icon, and any
            // unknown state falls back to that same icon.
            stateTv.setCompoundDrawablesRelativeWithIntrinsicBounds(when (it.state) {
                GroupOrderStatus.EXCHANGE_PAYING.key -> R.mipmap.order_state_forpay
                GroupOrderStatus.EXCHANGE_PAID.key, GroupOrderStatus.EXCHANGE_UNDELIVERED.key -> R.mipmap.order_state_dcl
                GroupOrderStatus.EXCHANGE_SHIPPED.key -> R.mipmap.order_state_shipped
                GroupOrderStatus.EXCHANGE_CANCELED.key -> R.mipmap.order_state_cancel
                else -> R.mipmap.order_state_dcl
            }, 0, 0, 0)

            val tvTimer = holder.getView<TextView>(R.id.orderTimer)
            // A countdown is started on every bind from the order's overdueTimes and serverTimes;
            // the callback writes into tvTimer, the view taken from this holder.
            CountDownUtil.start(it.overdueTimes, it.serverTimes, object : CountDownUtil.OnCountDownCallBack {
                @SuppressLint("SetTextI18n")
                override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                    // Each unit is zero-padded to two digits, e.g. hour 1, minute 5, second 9
                    // gives "01:05:09" followed by the auto-cancel suffix.
                    val stringHour = if (hour < 10) "0$hour" else hour.toString()
                    val stringMinute = if (minute < 10) "0$minute" else minute.toString()
                    val stringSecond = if (second < 10) "0$second" else second.toString()
                    tvTimer.text = "$stringHour:$stringMinute:$stringSecond" + "后自动取消"
                }

                // On expiry the owner is told first, then the timer view is gone-ed and
                // CountDownUtil.onDestroy is called.
                override fun onFinish() {
                    onRemainValueChanged.invoke()
                    goneViews(tvTimer)
                    CountDownUtil.onDestroy()
                }
            })
        }
    }
}
