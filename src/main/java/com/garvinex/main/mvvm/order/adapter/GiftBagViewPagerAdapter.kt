/*
 * Builds a fixed two-page pager of gift bag coupon lists. Page 0 holds canUsecoupon, is created
 * with first argument 0 and receives the click listener. Page 1 holds noUsecoupon, is created with
 * 1 and gets no listener. titles is indexed by the same position, so it must stay in step with
 * fragments.
 */
package com.garvinex.main.mvvm.order.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.garvinex.main.mvvm.order.entity.GiftBag
import com.garvinex.main.mvvm.order.fragment.GiftBagFragment

class GiftBagViewPagerAdapter(
    fm: FragmentManager,
    giftBag: GiftBag,
    onClickListener: View.OnClickListener?
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()
    private val titles= arrayOf("可用新人礼包券","不可用新人礼包券")

    init {
        //可用
        fragments.add(GiftBagFragment.newInstance(0,200.0, giftBag.canUsecoupon).apply { setOnClickListener(onClickListener) })
        //不可用
        fragments.add(GiftBagFragment.newInstance(1,200.0, giftBag.noUsecoupon))
    }

    /**
     * Returns the fragment created in init for that position.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return  titles[position]
    }

}
