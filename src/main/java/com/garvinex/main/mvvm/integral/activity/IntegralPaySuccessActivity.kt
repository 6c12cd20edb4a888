/*
 * Confirms a paid points-mall order. It shows the order number and stores "5" under "refreshList".
 * Its two buttons go either to the home tab or to the order detail, passing on the same orderId
 * and orderNum extras.
 */
package com.garvinex.main.mvvm.integral.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * 积分商城支付成功，由 "/integralMall/success" 打开（PayDialog 订单类型 "10"），extras "orderId"、"orderNum"
 */
class IntegralPaySuccessActivity : SimpleActivity() {

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("兑换成功")
    }

    override fun getLayout(): Int = R.layout.activity_zone_pay_success

    override fun initEventAndData() {
        // A missing "orderNum" extra shows as the text "null" after the label, because Kotlin
        // string concatenation turns null into "null".
        findViewById<TextView>(R.id.order_number).text = String.format("订单编号：" + intent.getStringExtra("orderNum"))
        SPUtils.put(MDApplication.appContext, "refreshList", "5")
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_back_home -> MainActivity.start(this, 0)
            R.id.btn_order -> {
                ARouter.getInstance().build("/integralMall/orderDetail")
                    .withString("orderId", intent.getStringExtra("orderId"))
                    .withString("orderNum", intent.getStringExtra("orderNum"))
                    .navigation()
            }
        }
        // Every click routed here closes this page, including clicks on ids not handled above.
        finish()
    }
}
