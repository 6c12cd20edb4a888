/*
 * Shows the user's coupons as three swipeable pages under a tab strip: makeup coupons, health
 * coupons and all coupons. Each fragment is built with a category key, and "0" is used for the
 * all-coupons page. The titles are given in the same order as the fragments.
 */
package com.garvinex.main.mvvm.user.activity

import android.view.View

import androidx.fragment.app.Fragment

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.ViewPagerAdapter
import com.garvinex.main.mvvm.user.fragment.AllCouponFragment
import com.garvinex.main.mvvm.user.fragment.HealthCouponFragment
import com.garvinex.main.mvvm.user.fragment.MakeupCouponFragment
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_my_coupon.*

/**
 *  优惠券
 */
class MyCouponActivity : SimpleActivity() {

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("我的券")
        multipleTitleBar.setLineVisible(false)
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_coupon
    }

    override fun initEventAndData() {
        val mFragments: ArrayList<Fragment> = ArrayList()
        mFragments.add(MakeupCouponFragment.newInstance(Category.MZ.key))
        mFragments.add(HealthCouponFragment.newInstance(Category.DJK.key))
        // A new page needs both a fragment here and a title at the same position in the list
        // below.
        mFragments.add(AllCouponFragment.newInstance("0"))
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, mFragments,
                listOf("美妆类", "大健康类", "全品类"))
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and swiping in step.
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }
}
