/*
 * Confirms a completed shop binding. On setup it reads the isAuth flag from the intent and posts a
 * refreshHomeData event on LiveEventBus so that listeners for that key can reload. It also hides
 * the certification button when isAuth is true. The submit button returns to MainActivity with 0
 * and closes this screen. The certification button opens CertificationActivity and leaves this
 * screen in place.
 */
package com.garvinex.main.mvvm.user.activity.bindshopkeeper

import android.content.Context
import android.content.Intent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.order.activity.CertificationActivity
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_shopkeeper_success.*

class BindShopkeeperSuccessActivity : SimpleActivity() {

    private var isAuth = false

    override fun getLayout(): Int {
        return R.layout.activity_shopkeeper_success
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("店铺绑定")
            .setRightIconVisible(true)
    }

    override fun initEventAndData() {
        // The flag defaults to false when the extra is missing, which keeps the certification
        // button visible.
        isAuth = intent.getBooleanExtra("isAuth", false)

        LiveEventBus.get<String>("refreshHomeData").post("刷新首页")

        if (isAuth) {
            authBtn.visibility = View.GONE
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_submit -> {
                MainActivity.start(this@BindShopkeeperSuccessActivity, 0)
                finish()
            }

            R.id.authBtn -> {
                CertificationActivity.start(this@BindShopkeeperSuccessActivity)
            }
        }
    }

    companion object {
        fun start(context: Context, isAuth: Boolean) {
            context.startActivity(Intent().apply {
                putExtra("isAuth", isAuth)
                setClass(context, BindShopkeeperSuccessActivity::class.java)
            })
        }
    }


}
