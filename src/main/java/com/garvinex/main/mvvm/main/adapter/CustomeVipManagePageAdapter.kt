/*
 * Pages four CustomerVipManageFragment tabs, one for each VIP sort type in the order register
 * time, invite count, spending, visits. Index i of types gives the sortType passed to fragment i
 * as the "sortType" argument. instantiateItem swaps in whatever fragment the FragmentManager
 * returns, so the refresh calls reach the live instance.
 */
package com.garvinex.main.mvvm.main.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garvinex.main.mvvm.main.entity.CustomVipSortTypeEnum
import com.garvinex.main.mvvm.main.fragment.CustomerVipManageFragment

class CustomeVipManagePageAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val types = arrayListOf(CustomVipSortTypeEnum.REGISTER_TIME,
            CustomVipSortTypeEnum.INVITE_NUM,
            CustomVipSortTypeEnum.COST_MONEY,
            CustomVipSortTypeEnum.VISIT_TIMES)
    private val fragments = arrayListOf(CustomerVipManageFragment(),
            CustomerVipManageFragment(),
            CustomerVipManageFragment(),
            CustomerVipManageFragment())

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * The FragmentManager may hand back an existing fragment, so it replaces the list entry.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as CustomerVipManageFragment
        fragments[position] = fragment
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        val fragment = fragments[position]
        // Sets the sort type before the fragment is attached, so the fragment can read it from its
        // arguments.
        fragment.arguments = Bundle().apply { putInt("sortType", types[position].value) }
        return fragment
    }

    /**
     * The index must be within 0..3, matching the four tabs.
     */
    fun refreshData(currentItem: Int) {
        fragments[currentItem].refreshData()
    }

    fun refreshIfHasChangeNotify(index: Int) {
        fragments[index].refreshIfHasChangeNotify()
    }
}
