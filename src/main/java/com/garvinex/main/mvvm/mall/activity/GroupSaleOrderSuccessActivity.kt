/*
 * Confirms that a group-sale order was placed. It sets a success title with the right icon visible
 * and inflates its layout, while its data, observer and click hooks only defer to the base
 * activity. The companion start function launches it with the order id put in the "orderId" extra.
 */
package com.garvinex.main.mvvm.mall.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.vm.OtherOrderDetailVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class GroupSaleOrderSuccessActivity : BaseViewModelActivity<OtherOrderDetailVM>() {
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("下单成功").setRightIconVisible(true)
    }

    override fun getModelClass(): Class<OtherOrderDetailVM> {
        return OtherOrderDetailVM::class.java
    }
    override fun getLayout(): Int = R.layout.activity_group_sale_order_success
    override fun initEventAndData() {

    }

    override fun initObserver() {
        super.initObserver()

    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    companion object{
        /**
         * Builds an explicit intent for this activity from the given context and starts it right
         * away; nothing on this screen reads the passed order id back.
         */
        fun start(context: Context,orderId: String){
            Intent().apply {
                setClass(context,GroupSaleOrderSuccessActivity::class.java)
                putExtra("orderId",orderId)
                context.startActivity(this)
            }
        }
    }
}
