/*
 * An order-placed confirmation for the preferential area, backed by PreferentialAreaVm. On
 * creation it registers an observer on successOrderHint, shows the order number, saves
 * "refreshList" as "5" through SPUtils and calls successOrder with the order id. The observer
 * shows label_hint when the result is true and hides it otherwise. The back and home buttons both
 * open MainActivity at index 0, the order button opens PreferentialOrderDetailActivity, and each
 * handled click finishes the screen.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.vm.PreferentialAreaVm
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.order.activity.PreferentialOrderDetailActivity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar

import kotlinx.android.synthetic.main.activity_preferential_pay_success.*

class PreferentialPaySuccessActivity : BaseViewModelActivity<PreferentialAreaVm>() {


    override fun getModelClass(): Class<PreferentialAreaVm> {
        return PreferentialAreaVm::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("下单成功")
    }

    override fun getLayout(): Int {
        return R.layout.activity_preferential_pay_success
    }

    override fun initEventAndData() {
        // Registered before successOrder is called, so the hint result of that call reaches this
        // observer.
        mViewModel.successOrderHint.observe(this, {
            label_hint.visibility = if (it) View.VISIBLE else View.GONE
        })
        order_number.text = String.format("订单编号：" + intent.getStringExtra("orderNum"))
        SPUtils.put(MDApplication.appContext, "refreshList", "5")
        // A missing orderId extra is sent as an empty string.
        mViewModel.successOrder(intent.getStringExtra("orderId") ?: "")

    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.rLeft -> {
                MainActivity.start(mContext,0)
            }
            R.id.btn_back_home -> {
                // 回到主页
                MainActivity.start(this,0)
            }
            R.id.btn_order -> {
                //查看订单詳情
                PreferentialOrderDetailActivity.start(this, intent.getStringExtra("orderId"))
            }
        }
        // Runs after every click handled here, including ids not matched above.
        finish()
    }


    companion object {
        /**
         * Unlike the other success screen, no order type is passed; the detail screen needs only
         * orderId.
         */
        fun start(context: Context, orderId: String, orderNum: String) {
            val intent = Intent()
            intent.setClass(context, PreferentialPaySuccessActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderNum", orderNum)
            context.startActivity(intent)
        }
    }
}
