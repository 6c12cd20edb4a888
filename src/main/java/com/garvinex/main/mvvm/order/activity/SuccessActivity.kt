/*
 * Shows the order-success page for the order id passed to start. It records a refresh marker in
 * shared preferences, then asks the view model for the order details and a logo URL. Observers of
 * both LiveData values drive which labels, dividers and buttons are visible. The order's
 * certification flag also sets btn_order's text. A later click compares against that exact text to
 * choose between opening order details and opening certification. Leaving through any button
 * except the home ones finishes this activity.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.order.brick.OrderDoubleElevenHintManager
import com.garvinex.main.mvvm.order.entity.DoubleElevenHintBean
import com.garvinex.main.mvvm.order.entity.SuccessOrderInfoEntity
import com.garvinex.main.mvvm.order.vm.SuccessVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.invisibleViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_order_success.*

class SuccessActivity : BaseViewModelActivity<SuccessVM>() {
    // Holds the latest emitted order info, including null, because it is assigned before the null
    // check.
    var orderInfo: SuccessOrderInfoEntity? = null
    var orderId = ""

    companion object {
        fun start(context: Context, orderId: String) {
            val intent = Intent()
            intent.setClass(context, SuccessActivity::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("下单成功")
    }

    override fun getModelClass(): Class<SuccessVM> {
        return SuccessVM::class.java
    }

    override fun getLayout() = R.layout.activity_order_success

    override fun initEventAndData() {
        // A missing extra becomes an empty string, which is still sent to the view model.
        orderId = intent.getStringExtra("orderId") ?: ""
        // Stores "2" under "refreshList"; the value is written here and not read in this class.
        SPUtils.put(MDApplication.appContext, "refreshList", "2")
        mViewModel.successOrderInfo(orderId)
        mViewModel.getOrderSuccessLogo()
        mViewModel.orderSuccessLogoUrl.observe(this, {
            // An empty or null URL makes the logo invisible rather than gone, so it keeps its
            // space in the layout.
            if(it.isNullOrEmpty()){
                invisibleViews(logoLeft)
            }else{
                showViews(logoLeft)
                ImageUtil.showImage(this,it,logoLeft)
            }
        })
        mViewModel.successOrderInfoEntity.observe(this, {
            orderInfo = it
            // A null emission leaves every view as it was, apart from clearing orderInfo.
            if (it == null) return@observe

            order_number.text = String.format("订单编号：" + it.orderNo)
            if (it.payType == 0) {
                tv0.visibility = View.VISIBLE
            }
            // Only levelCode 1 shows tv1 and its divider; any other code changes nothing.
            when (it.levelCode) {
                1 -> {
                    tv1.visibility = View.VISIBLE
                    line2.visibility = View.VISIBLE
                }
            }
            // The two texts set here are the exact strings the btn_order click handler compares
            // against, so they must change together.
            if (it.isPassCertification) {
                btn_back_home.visibility = View.VISIBLE
                tv_back_home.visibility = View.GONE
                btn_order.text = "查看订单"
            } else {
                tv2.visibility = View.VISIBLE
                tv3.visibility = View.VISIBLE
                line3.visibility = View.VISIBLE

                btn_back_home.visibility = View.GONE
                tv_back_home.visibility = View.VISIBLE
                btn_order.text = "立即完成实名认证"
            }
            // A gotoExchange of 0 removes the exchange button and its line from the layout; any
            // other value shows them.
            if (it.gotoExchange == 0) {
                goneViews(new_act_btn, _line_1)
            } else {
                showViews(new_act_btn, _line_1)
            }
            showViews(btn_order)
            // Each non-empty tipsTxt emission builds a new adapter holding one hint bean,
            // replacing whatever the list showed before.
            if (it.tipsTxt.length > 0) {
                new_act_layout.visibility = View.VISIBLE

                val multipleViewAdapter = MultipleViewAdapter()
                multipleViewAdapter.register(
                    DoubleElevenHintBean::class.java,
                    OrderDoubleElevenHintManager(this, false)
                )
                multipleViewAdapter.initRecyclerView(new_act_tv)
                val tempList = mutableListOf<DoubleElevenHintBean>()
                tempList.add(DoubleElevenHintBean(it.tipsTxt))
                multipleViewAdapter.setAllData(tempList as List<Any>)
            }

        })

        // Builds the static reminder text, with the two name segments each followed by a colour
        // call.
        text2.text = SpanUtils()
            .append("温馨提示：请前往微信搜索")
            .append("示例助手")
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("小程序，登录示例助手获得您的专属")
            .append("示例小店")
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append("！")
            .create()
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tv_back_home -> {
                // Both home controls open MainActivity with 0 and do not finish this activity,
                // unlike the other buttons.
                MainActivity.start(mContext, 0)
            }
            R.id.btn_back_home -> {
                MainActivity.start(mContext, 0)
            }
            R.id.btn_order -> {
                // The choice rests on the button's current text, set in the order observer. For
                // example, a certified order shows "查看订单" and opens the order details.
                if (btn_order.text == "查看订单") {
                    // Reads the id from the intent again; it equals orderId unless the extra was
                    // missing, in which case both are empty.
                    OrderDetailActivity.start(this, intent.getStringExtra("orderId") ?: "")
                    finish()
                } else {
                    CertificationActivity.start(this)
                    finish()
                }
            }
            R.id.new_act_btn -> {
                // Opens the exchange zone for this order under Category.MZ.key, then closes the
                // success page.
                ExchangeZoneActivity.start(mContext, orderId, Category.MZ.key)
                finish()
            }
        }
    }
}
