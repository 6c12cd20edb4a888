/*
 * Builds a two-page pager with a coupon-code page and a record page. Both fragments are created
 * once in init and returned on every getItem call, and titles is a parallel list read by the same
 * position.
 */
package com.garvinex.main.mvvm.user.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garvinex.main.mvvm.user.fragment.CouponCodeCreateFragment
import com.garvinex.main.mvvm.user.fragment.SuperVOrderGoodsFragment

class CouponCodeManagePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<Fragment>()

    /**
     * Must keep the same order and length as fragments, because getPageTitle indexes it with the
     * pager position.
     */
    private val titles = arrayListOf("优惠码", "超v定制商品记录")

    init {
        fragments.add(CouponCodeCreateFragment())
        fragments.add(SuperVOrderGoodsFragment())
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
