/*
 * Recharge screen built only from base-class wiring: it names its view model and layout and sets
 * the title text, and initEventAndData adds no views or data.
 */
package com.garvinex.main.mvvm.user.activity

import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.RedPacketRechargeVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class RedPacketRechargeActivity :BaseViewModelActivity<RedPacketRechargeVM>(){
    override fun getModelClass(): Class<RedPacketRechargeVM> {
        return RedPacketRechargeVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_red_packet_recharge
    }

    override fun initEventAndData() {
    }
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("直播红包充值")
    }

}
