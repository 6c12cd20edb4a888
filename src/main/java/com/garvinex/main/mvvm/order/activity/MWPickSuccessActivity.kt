/*
 * Shows the submit-success screen for a self-use goods choice, with the order number and a summary
 * of how the goods were split. start carries the order ids and the three counts as extras.
 * initEventAndData sets the "refreshList" flag, fills the shared success layout and reveals the
 * count line. clickButtonActivity opens the main screen or OrderDetailActivity, then finishes.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * Result of choosing self-use goods in ProductsActivity: shows the split counts it returned.
 */
class MWPickSuccessActivity : SimpleActivity() {

    companion object {
        fun start(
            context: Context, orderNo: String, orderId: String,
            totalCount: Int, useCount: Int, notUseCount: Int
        ) {
            val intent = Intent(context, MWPickSuccessActivity::class.java)
            intent.putExtra("orderNo", orderNo)
            intent.putExtra("orderId", orderId)
            intent.putExtra("totalCount", totalCount)
            intent.putExtra("useCount", useCount)
            intent.putExtra("notUseCount", notUseCount)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("提交成功")
    }

    override fun getLayout(): Int = R.layout.activity_mw_success

    override fun initEventAndData() {
        // Written on every init, before any view work; PreferentialOrderDetailActivity writes "1"
        // under the same key after an order state change.
        SPUtils.put(MDApplication.appContext, "refreshList", "2")
        findViewById<TextView>(R.id.tv_success_title).text = "提交成功"
        findViewById<TextView>(R.id.order_number).text =
            "订单编号：" + (intent.getStringExtra("orderNo") ?: "")
        findViewById<TextView>(R.id.tv_pick_info).apply {
            visibility = View.VISIBLE
            // A missing count shows as 0. For totalCount 5, useCount 2 and notUseCount 3, the text
            // reads 共5件商品, a line break, then 自用发货2件，国内发货3件.
            text = "共${intent.getIntExtra("totalCount", 0)}件商品\n" +
                    "自用发货${intent.getIntExtra("useCount", 0)}件，" +
                    "国内发货${intent.getIntExtra("notUseCount", 0)}件"
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_back_home -> MainActivity.start(mContext, 0)
            R.id.btn_order -> OrderDetailActivity.start(this, intent.getStringExtra("orderId") ?: "")
        }
        finish()
    }
}
