/*
 * Shows a confirmation screen once a registration order has been submitted. It reads an amount
 * string from the launching intent and fills one formatted amount line and two notices with
 * colored phrases. Button taps either open the shopkeeper order screen or close this screen.
 * Launch it through start so the "money" extra is set.
 */
package com.garvinex.main.mvvm.main.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.ShopkeeperOrderActivity
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_a_key_register_success.*

class AKeyRegisterSuccessActivity : SimpleActivity() {
    companion object {
        /**
         * The amount is passed as ready-made text and is put into the string resource as it is.
         */
        fun start(context: Context, money: String) {
            val intent = Intent(context, AKeyRegisterSuccessActivity::class.java)
            intent.putExtra("money", money)
            context.startActivity(intent)
        }
    }

    private var money: String = ""

    override fun getLayout(): Int = R.layout.activity_a_key_register_success

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("提交成功")
    }

    override fun initEventAndData() {
        // If the extra is missing, the value falls back to an empty string, so formatting still
        // works and simply shows no amount.
        money = intent.getStringExtra("money") ?: ""
        text.text = String.format(getResourceString(R.string.string_place_order_money), money)
        // Each setForegroundColor colors only the segment appended just before it, so only the key
        // phrases are highlighted.
        text1.text = SpanUtils().append("你正在注册成为超V体验店主，应2019年1月1日《电子商务法》要求，蜜蛋网需你提前完成")
            .append("实名认证").setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("。").create()
        text2.text = SpanUtils().append("温馨提示：请前往微信搜索")
            .append("蜜蛋管理").setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("小程序，登录蜜蛋管理获得您的专属")
            .append("蜜蛋店铺").setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("！").create()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.placeOrderBtn -> {
                ShopkeeperOrderActivity.start(this)
                // Finishing here means pressing back on the order screen skips this confirmation.
                finish()
            }
            R.id.goHomeTv -> finish()
        }
    }
}
