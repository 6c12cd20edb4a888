/*
 * Confirms a finished password change and returns to MainActivity. initEventAndData starts a
 * five-second countdown that rewrites tvTimer on each tick and, when it ends, opens MainActivity
 * and closes this screen. The timer is kept in a field so that onDestroy and the submit button can
 * cancel it, and the button gives the same exit without waiting.
 */
package com.garvinex.main.mvvm.user.activity.securitycenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.user.vm.BindShopkeeperVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_modify_pw_success.*

@SuppressLint("CheckResult")
class ModifyPWSuccessActivity : BaseViewModelActivity<BindShopkeeperVM>() {
    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, ModifyPWSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getModelClass() = BindShopkeeperVM::class.java

    override fun getLayout(): Int = R.layout.activity_modify_pw_success

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("安全中心")
                .setRightIconVisible(true)
    }

    // Null until initEventAndData runs, which is why each use goes through a null-safe call.
    private var timer: CountDownTimer? = null

    override fun initEventAndData() {
        // Runs 5000 ms in total and ticks every 1000 ms.
        timer = object : CountDownTimer(5 * 1000L, 1 * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so with 4300 ms left the text reads 4s.
                val rightSecond = (millisUntilFinished / 1000).toInt()
                // Builds three spans: grey lead text, the seconds in the highlight colour, and a
                // grey tail.
                tvTimer.text = SpanUtils()
                        .append("页面在")
                        .setForegroundColor(getResourceColor(R.color.color_999999))
                        .append("${rightSecond}s")
                        .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                        .append("后将自动关闭！")
                        .setForegroundColor(getResourceColor(R.color.color_999999))
                        .create()
            }

            override fun onFinish() {
                MainActivity.start(this@ModifyPWSuccessActivity, 0)
                finish()
            }
        }.start()
    }

    override fun initObserver() {
    }

    override fun onDestroy() {
        // Cancelling here keeps onTick from writing to tvTimer and onFinish from opening
        // MainActivity after the screen is gone.
        timer?.cancel()
        super.onDestroy()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // Leaves at once; the timer started in initEventAndData is cancelled first, so
            // onFinish does not start MainActivity again later.
            R.id.btn_submit -> {
                timer?.cancel()
                MainActivity.start(this, 0)
                finish()
            }
        }
    }

}
