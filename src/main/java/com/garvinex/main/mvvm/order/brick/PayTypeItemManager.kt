/*
 * Binds a pay-type row with two mutually exclusive checkable options, online and offline. It
 * reports the chosen label string through onCheckedChanged only when a tap actually switches the
 * selection.
 */
package com.garvinex.main.mvvm.order.brick

import androidx.appcompat.widget.AppCompatCheckedTextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.PayType
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class PayTypeItemManager(
    var onCheckedChanged: (String) -> Unit
) : MultipleViewManager<PayType>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_pay_type

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: PayType) {
        with(holder) {
            // An option starts checked only when payType equals its exact label literal, so any
            // other value leaves both unchecked.
            setChecked(R.id.tv_online_pay, data.payType == "在线支付")
                .setChecked(R.id.tv_offline_pay, data.payType == "线下支付")
                .setGone(R.id.tv_online_pay, data.isCanOnlinePay)
                .setGone(R.id.tv_offline_pay, data.isShowOfflinePay)
        }

        val onlinePayView = holder.getView<AppCompatCheckedTextView>(R.id.tv_online_pay)
        val offlinePayView = holder.getView<AppCompatCheckedTextView>(R.id.tv_offline_pay)

        // Listeners are replaced on every bind and capture this row's data; tapping an already
        // checked option reports nothing.
        onlinePayView.setOnClickListener {
            if (!onlinePayView.isChecked) {
                onlinePayView.isChecked = true
                offlinePayView.isChecked = false
                onCheckedChanged.invoke("在线支付")
            }
        }

        offlinePayView.setOnClickListener {
            // Switching to offline is also gated on isCanOnlinePay.
            if (data.isCanOnlinePay && !offlinePayView.isChecked) {
                onlinePayView.isChecked = false
                offlinePayView.isChecked = true
                onCheckedChanged.invoke("线下支付")
            }
        }
    }
}
