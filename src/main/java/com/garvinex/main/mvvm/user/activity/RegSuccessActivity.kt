/*
 * Success screen shown after registration or a password change, counting down to the main screen.
 * start() passes the phone and an isForget flag. A value of "1" swaps the headline and message for
 * the password-change wording, and any other value keeps the layout's text. A Timer fires every
 * second from the start, and each tick runs on the UI thread. Each tick lowers count and updates
 * the countdown text until count reaches zero; the tick after that cancels the task and opens
 * MainActivity. The next button and onDestroy both cancel the timer.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_reg_success.*
import java.util.Timer
import java.util.TimerTask

class RegSuccessActivity : SimpleActivity() {
    companion object {
        fun start(context: Context, phone : String,isForget : String = "0") {
            val intent = Intent()
            intent.setClass(context, RegSuccessActivity::class.java)
            intent.putExtra("phone",phone)
            intent.putExtra("isForget",isForget)
            context.startActivity(intent)
        }
    }

    /**
     * Created lazily on first use; this one Timer serves the countdown, the next button and
     * onDestroy.
     */
    private val timer : Timer by lazy { Timer() }
    /**
     * Seconds left, changed only inside runOnUiThread, so it is read and written on the main
     * thread. Starting from 5, the ticks at 0 to 4 s show 4 down to 0, and the tick at 5 s opens
     * the main screen.
     */
    var count = 5
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getLayout(): Int {
        return R.layout.activity_reg_success
    }

    override fun initEventAndData() {
        setStatusColor(getResourceColor(R.color.colorAccent), false, false)

        layout_back.visibility = View.GONE
        val phone = intent.getStringExtra("phone")
        val isForget = intent.getStringExtra("isForget")
        tv_success_phone.text = phone
        val headImg:String = SPUtils.get(MDApplication.appContext, "headImg", "") as String
        Glide.with(getMContext()).load(headImg).error(R.mipmap.default_photo).into(iv_headimgurl)
        if (isForget == "1"){
            tv_success_dec.text = "修改成功"
            tv_success_info.text = "恭喜您密码修改成功!"
        }
        startTimer()
    }
    private fun startTimer(){
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (count >= 1){
                        count --
                        tv_count_info.text = String.format("页面在${count}s后将自动跳转到首页")
                    }else{
                        // A Kotlin lambda has no this of its own: this is the TimerTask, so the
                        // countdown ends here.
                        this.cancel()
                        startActivity(Intent(this@RegSuccessActivity, MainActivity::class.java))
                    }
                }
            }
        }, 0L, 1000L)//开启定时器任务
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when {
            v.id == R.id.tv_success_next -> {
                // The countdown stops, so it does not open the main screen a second time.
                timer.cancel()
                startActivity(Intent(this, MainActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops scheduling ticks once the screen is destroyed.
        timer.cancel()
    }
}
