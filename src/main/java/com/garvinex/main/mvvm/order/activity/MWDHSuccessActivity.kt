/*
 * Success page for a brand order. It stores "2" under "refreshList" and asks SuccessVM for the
 * order by id. When the order info arrives, it shows the order number and reveals the pick button.
 * Each button opens the home tab, the order detail or the goods pick page, and the page then
 * closes.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.order.vm.SuccessVM
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * MW brand order success page. Unlike SuccessActivity it offers choosing the goods that ship for
 * self use (ProductsActivity).
 */
class MWDHSuccessActivity : BaseViewModelActivity<SuccessVM>() {
    private var orderId = ""
    private var orderNo = ""

    companion object {
        fun start(context: Context, orderId: String) {
            val intent = Intent()
            intent.setClass(context, MWDHSuccessActivity::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("下单成功")
    }

    override fun getModelClass(): Class<SuccessVM> = SuccessVM::class.java

    override fun getLayout(): Int = R.layout.activity_mw_success

    override fun initEventAndData() {
        orderId = intent.getStringExtra("orderId") ?: ""
        findViewById<TextView>(R.id.tv_success_title).text = "下单成功"
        // Same "refreshList" value as SuccessActivity.
        SPUtils.put(MDApplication.appContext, "refreshList", "2")
        mViewModel.successOrderInfoEntity.observe(this) {
            // A null answer changes nothing on screen, and orderNo stays empty.
            if (it == null) return@observe
            orderNo = it.orderNo ?: ""
            findViewById<TextView>(R.id.order_number).text = "订单编号：$orderNo"
            // The pick button is made visible only here, after an order number is known.
            findViewById<View>(R.id.btn_pick).visibility = View.VISIBLE
        }
        mViewModel.successOrderInfo(orderId)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_back_home -> MainActivity.start(mContext, 0)
            R.id.btn_order -> OrderDetailActivity.start(this, orderId)
            // Passes both ids, so the pick page gets the order number read above.
            R.id.btn_pick -> ProductsActivity.start(this, orderId, orderNo)
        }
        // Every click routed here closes the page, including clicks on ids not listed above.
        finish()
    }
}
