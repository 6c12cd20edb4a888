/*
 * Launch screen. initEventAndData first passes any incoming deep-link URI to JMLinkAPI and
 * finishes, or else asks JMLink to replay and logs a parameter. It then requests platform info
 * from the view model. Each platformPlatform emission waits one second. If the current time falls
 * inside the notice window, it shows the notice. Otherwise it starts a config fetch and goes to
 * MainActivity or InputMobileActivity, depending on MDConfig.loadToken().
 */
package com.garvinex.main.mvvm.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.jmlinksdk.api.JMLinkAPI
import cn.jiguang.jmlinksdk.api.ReplayCallback

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.vm.WelcomeVM
import com.garvinex.main.mvvm.user.activity.InputMobileActivity
import com.garvinex.main.mvvm.user.entity.PlatformPlatform
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar

import android.util.Log

class WelcomeActivity : BaseViewModelActivity<WelcomeVM>() {

    override fun getModelClass(): Class<WelcomeVM> {
        return WelcomeVM::class.java
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // The whole title bar is hidden; the notice layout uses its own title view.
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getLayout(): Int {
        return R.layout.activity_welcome
    }

    override fun initEventAndData() {
        initJMLink()
        initPermission()

    }

    override fun initObserver() {
        super.initObserver()
        // Each emission schedules its own delayed check.
        mViewModel.platformPlatform.observe(this) {
            showSplash(it)
        }
    }

    // ----------------------------------------------------------------- 权限
    private fun initPermission() {
        mViewModel.platformPlatform()
    }

    @SuppressLint("SetTextI18n")
    private fun showSplash(it: PlatformPlatform) {
        // Shows the platform notice while it is active, otherwise continues into the app
        Handler().postDelayed({

            // Both bounds are strict epoch-millisecond comparisons. With beginTime 1000 and
            // endTime 2000, a time of 1500 shows the notice, and a time of exactly 2000 takes the
            // else branch.
            if (it.beginTime < System.currentTimeMillis() && System.currentTimeMillis() < it.endTime) {
                showViews(findViewById<RelativeLayout>(R.id.layout_notice))
                findViewById<TextView>(R.id.tv_notice).text = it.msg
                findViewById<TextView>(R.id.tvTitle).text = "通知"
                // Tapping rLeft only closes the screen, so nothing past the notice is opened.
                findViewById<FrameLayout>(R.id.rLeft).setOnClickListener {
                    finish()
                }
            } else {
                // Started before leaving; its result is not awaited here.
                mViewModel.getConfigInfo()
                if (MDConfig.loadToken()) {
                    // This screen is finished on the logged-in path, like the login path
                    // below.
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this, InputMobileActivity::class.java))
                    finish()
                }
            }

        }, 1000)
    }

    // ----------------------------------------------------------------- jmlink
    private fun initJMLink() {
        val uri = intent.data
        if (uri != null) {
            // The URI goes to JMLink's router, and this screen closes without waiting for a
            // result.
            JMLinkAPI.getInstance().router(uri)
            finish()
        } else {
            JMLinkAPI.getInstance().replay(object : ReplayCallback {
                override fun onSuccess() {
                    // u_id is only logged, on success and on failure alike.
                    val uid = JMLinkAPI.getInstance().getParam("u_id")
                    Log.v("+++++uid", "$uid" + "onSuccess")
                }

                override fun onFailed() {
                    val uid = JMLinkAPI.getInstance().getParam("u_id")
                    Log.v("+++++uid", "$uid" + "onFailed")
                }
            })
        }
    }
}
