/*
 * Displays one pickup record: initEventAndData calls initRequest, which asks MoonCakePickUpVM for
 * the detail. The detailLV observer then writes the address and five labelled lines into text
 * views.
 */
package com.garvinex.main.mvvm.activities.activity

import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.vm.MoonCakePickUpVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_moon_cake_pick_up.*

//月饼提货页面
class MoonCakePickUpActivity : BaseViewModelActivity<MoonCakePickUpVM>() {
    override fun getModelClass(): Class<MoonCakePickUpVM> {
        return MoonCakePickUpVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_moon_cake_pick_up
    }

    override fun initEventAndData() {
        initRequest()
    }

    // super.initRequest runs before getDetail, so any base-class request setup comes first.
    override fun initRequest() {
        super.initRequest()
        mViewModel.getDetail()
    }

    override fun initObserver() {
        mViewModel.detailLV.observe(this,{
            addressTv.text=it.address
            // Each line is built as a label, then a fixed gap of the given width, then the value.
            consigneeTv.text=SpanUtils().append("收货人：").appendSpace(6).append(it.agentName).create()
            phoneTv.text=SpanUtils().append("电话：").appendSpace(10).append(it.agentPho).create()
            codeTv.text=SpanUtils().append("授权编码：").appendSpace(2).append(it.agentCode).create()
            // Quantity and amount come only from goodsList[0], and an empty goodsList would throw
            // here.
            numTv.text=SpanUtils().append("数量：").appendSpace(10).append(it.goodsList[0].num.toString()+"份").create()
            amountTv.text=SpanUtils().append("金额：").appendSpace(10).append(it.goodsList[0].price.toString()+"元").create()
        })
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("礼献中秋 至臻之味")
    }
}
