/*
 * Shows the success screen after a pickup order is created, reusing the shared success layout with
 * the order number from the intent. start packs orderNo and orderId as extras. initEventAndData
 * reads orderNo for display. A click reads orderId to open the pickup order detail, or goes to the
 * main screen, and then closes this screen.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.user.activity.marvelaccount.PickupOrderDetailActivity
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * Result of creating a pickup order from the MW account (MarvelAccountVM.createPickUpOrder).
 */
class MWPickSuccess2Activity : SimpleActivity() {

    companion object {
        fun start(context: Context, orderNo: String, orderId: String) {
            val intent = Intent(context, MWPickSuccess2Activity::class.java)
            intent.putExtra("orderNo", orderNo)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("提货成功")
    }

    override fun getLayout(): Int = R.layout.activity_mw_success

    override fun initEventAndData() {
        findViewById<TextView>(R.id.tv_success_title).text = "提货成功"
        findViewById<TextView>(R.id.order_number).text =
            "订单编号：" + (intent.getStringExtra("orderNo") ?: "")
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_back_home -> MainActivity.start(mContext, 0)
            R.id.btn_order -> PickupOrderDetailActivity.start(this, intent.getStringExtra("orderId") ?: "")
        }
        // finish runs for every click routed here, matched or not, so after either button this
        // result page is not left behind in the back stack.
        finish()
    }
}
