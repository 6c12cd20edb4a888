/*
 * An order-placed confirmation screen, opened through start(), which puts orderId, orderNum and
 * orderType into the intent. On creation it shows the order number and saves "refreshList" as "5"
 * through SPUtils. Every click that reaches clickButtonActivity navigates away and then finishes
 * this screen, except when the order extras are missing.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar

import kotlinx.android.synthetic.main.activity_other_pay_success.*

class OtherPaySuccessActivity : SimpleActivity() {

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("下单成功")
    }

    override fun getLayout(): Int {
        return R.layout.activity_other_pay_success
    }

    override fun initEventAndData() {
        // A missing orderNum extra is shown as the text "null".
        order_number.text = String.format("订单编号：" + intent.getStringExtra("orderNum"))
        // Saved on every creation, before any click.
        SPUtils.put(MDApplication.appContext, "refreshList", "5")
        btn_back_home.text="继续购物"
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.rLeft -> {
                MainActivity.start(mContext,0)
            }
            R.id.btn_back_home -> {
                // Only orderType "5" goes to MiMallActivity; any other value, null included, opens
                // MaterialAreaActivity.
                if (intent.getStringExtra("orderType") == "5") {
                    MiMallActivity.start(this)
                } else {
                    startActivity(Intent(this, MaterialAreaActivity::class.java))
                }
            }
            R.id.btn_order -> {
                // If either extra is missing, return leaves before finish(), so this screen stays
                // open.
                OtherOrderDetailActivity.start(this, intent.getStringExtra("orderId") ?: return,intent.getStringExtra("orderType") ?: return )
            }
        }
        // Runs after super for any other view id too, closing the screen.
        finish()
    }

    companion object {
        fun start(context: Context, orderId: String, orderNum: String, orderType: String) {
            val intent = Intent()
            intent.setClass(context, OtherPaySuccessActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderNum", orderNum)
            intent.putExtra("orderType", orderType)
            context.startActivity(intent)
        }
    }
}
