/*
 * Shows the screen that follows a successful recharge. It reads a "type" extra, labels the action
 * button by it, shows loading and schedules a ticket request on the view model five seconds later.
 * When ticketMsg emits, it hides loading and fills three text views with styled spans. onDestroy
 * drops the pending request so it cannot fire after the screen is gone. The buttons return to
 * MainActivity or, for type "2", open ShopkeeperOrderActivity.
 */
package com.garvinex.main.mvvm.main.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.vm.ShopRechargeSuccessVM
import com.garvinex.main.mvvm.order.activity.ShopkeeperOrderActivity
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class ShopRechargeSuccessActivity : BaseViewModelActivity<ShopRechargeSuccessVM>() {

    companion object {
        /**
         * Puts type under the "type" key that initEventAndData reads back.
         */
        fun start( context: Context,type: String) {
            val starter = Intent(context, ShopRechargeSuccessActivity::class.java)
                .putExtra("type", type)
            context.startActivity(starter)
        }
    }


    /**
     * Defaults to "1", and only "2" makes bt_action open the order screen.
     */
    private var type = "1"
    /**
     * The no-argument Handler posts to the looper of the thread that creates the activity.
     */
    private val handler = Handler()
    /**
     * One Runnable instance is kept so removeCallbacks in onDestroy matches the task that was
     * posted.
     */
    private val ticketTask = Runnable { mViewModel.getTicketMsg() }
    override fun getModelClass() = ShopRechargeSuccessVM::class.java
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("充值成功")
    }

    override fun getLayout(): Int {
        return R.layout.activity_recharge_success
    }

    override fun initEventAndData() {
        // With no extra this returns early: the button keeps its layout text, type stays "1" and
        // no request is ever scheduled.
        type = intent.getStringExtra("type") ?: return
        // Any value other than "1" gets the second label.
        findViewById<Button>(R.id.bt_action).text = if (type == "1") "返回投资推荐使用订货券" else "前往店主订货"
        initRequest()

    }

    override fun initRequest() {
        super.initRequest()
        showLoading()
        // The ticket is fetched after a delay so the recharge can be processed first
        handler.postDelayed(ticketTask, 5000)
    }

    override fun onDestroy() {
        // Removed before super so the five-second task cannot reach the view model after
        // destruction.
        handler.removeCallbacks(ticketTask)
        super.onDestroy()
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.ticketMsg.observe(this) {
            // Ends the loading that initRequest started.
            hideLoading()
            // For example, totalPrice 100, name A and num 2 give the text followed by
            // "100元（Ax2张）".
            findViewById<TextView>(R.id.tv_price_show).text = SpanUtils()
                .append("恭喜您获得订货券")
                .append("${it.totalPrice}元")
                .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .append("（${it.name}x${it.num}张）").create()
            // For example, num 3 shows "x3", with the "x" set to size 14.
            findViewById<TextView>(R.id.tv_num_show).text =
                SpanUtils().append("x").setFontSize(14, true)
                    .append(it.num.toString()).create()
            findViewById<TextView>(R.id.tv_tips_show).text = SpanUtils()
                .append("温馨提示：请前往微信搜索")
                .append("蜜蛋管理")
                .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .append("小程序，登录蜜蛋管理获得您的专属")
                .append("蜜蛋店铺")
                .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .append("！").create()
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // Both back buttons open MainActivity with 0 and close this screen.
            R.id.btn_back, R.id.btn_back_home -> {
                MainActivity.start(this,0)
                finish()
            }
            R.id.bt_action -> {
                // For type "1", the button only closes this screen.
                if (type == "2") {
                    ShopkeeperOrderActivity.start(this)
                }
                finish()
            }
        }
    }
}
