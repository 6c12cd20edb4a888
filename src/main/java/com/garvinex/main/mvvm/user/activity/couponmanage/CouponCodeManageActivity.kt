/*
 * Shows a coupon code management screen whose pages come from CouponCodeManagePagerAdapter, with
 * tab_navigation linked to the pager so tabs and pages stay in step.
 */
package com.garvinex.main.mvvm.user.activity.couponmanage

import com.garvinex.main.R
import com.garvinex.main.mvvm.user.adapter.CouponCodeManagePagerAdapter
import com.garvinex.main.mvvm.user.vm.CouponCodeManageVm
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_coupon_code_manage.*

class CouponCodeManageActivity : BaseViewModelActivity<CouponCodeManageVm>() {
    override fun getModelClass(): Class<CouponCodeManageVm> = CouponCodeManageVm::class.java
    override fun getLayout(): Int = R.layout.activity_coupon_code_manage

    override fun initEventAndData() {
        val pagerAdapter = CouponCodeManagePagerAdapter(supportFragmentManager)
        // The safe call skips setting the adapter if the synthetic viewpager view is null.
        viewpager?.adapter = pagerAdapter
        // Linked after the adapter is assigned, so the tabs can be built from the adapter's pages.
        tab_navigation.setupWithViewPager(viewpager)
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("生成优惠码")
    }
}
