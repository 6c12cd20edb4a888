/*
 * Pages a single CustomerManageFragment and keeps a reference to the live instance, so refreshData
 * can reach it.
 */
package com.garvinex.main.mvvm.main.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garvinex.main.mvvm.main.fragment.CustomerManageFragment

class CustomerManagePageAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val fragments = arrayListOf(CustomerManageFragment())

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Only a CustomerManageFragment replaces the entry, which keeps the list typed for
     * refreshData.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        if (fragment is CustomerManageFragment) fragments[position] = fragment
        return fragment
    }

    /**
     * With one page, first() is always the live customer fragment.
     */
    fun refreshData() {
        fragments.first().refreshData()
    }


}
