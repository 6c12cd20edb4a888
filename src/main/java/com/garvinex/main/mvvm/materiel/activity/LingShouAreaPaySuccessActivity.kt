/*
 * Order-placed confirmation screen for a LingShou area order. initEventAndData shows the order
 * number from the extras, writes a refreshList preference value and asks LingShouAreaAreaVm to
 * process the order id. The view model's successOrderHint result then toggles a hint label. Every
 * click that reaches clickButtonActivity closes this screen, after optionally navigating home or
 * to the order detail.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.vm.LingShouAreaAreaVm
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.order.activity.LingshouAreaOrderDetailActivity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_preferential_pay_success.*

class LingShouAreaPaySuccessActivity : BaseViewModelActivity<LingShouAreaAreaVm>() {

    override fun getModelClass(): Class<LingShouAreaAreaVm> = LingShouAreaAreaVm::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("下单成功")
    }

    override fun getLayout(): Int = R.layout.activity_preferential_pay_success

    override fun initEventAndData() {
        // true shows the hint label and false hides it.
        mViewModel.successOrderHint.observe(this){
           label_hint.visibility =  if(it)View.VISIBLE else View.GONE
        }
        order_number.text = String.format("订单编号：" + intent.getStringExtra("orderNum"))
        // Stores the string "5" under refreshList through SPUtils each time the screen is
        // initialised.
        SPUtils.put(MDApplication.appContext, "refreshList", "5")
        mViewModel.successOrder(intent.getStringExtra("orderId")?:"")
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // The title bar's left button and the home button both open MainActivity with 0.
            R.id.rLeft -> MainActivity.start(getMContext(), 0)
            R.id.btn_back_home -> MainActivity.start(this, 0)
            R.id.btn_order -> {
                LingshouAreaOrderDetailActivity.start(
                    this,
                    intent.getStringExtra("orderId")
                )
            }
        }
        // Runs after the when for every view, so this screen closes even after it navigates
        // elsewhere.
        finish()
    }

    companion object {
        /**
         * Both ids are needed: orderNum is only displayed, while orderId drives successOrder and
         * the detail screen.
         */
        fun start(context: Context,orderId: String,orderNum:String) {
            val intent = Intent()
            intent.setClass(context, LingShouAreaPaySuccessActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderNum", orderNum)
            context.startActivity(intent)
        }
    }
}
