/*
 * Supplies the pages of a certification pager, with type choosing which fragments exist: 1 gives
 * only the personal page, 2 only the enterprise page, and any other value gives both in that
 * order. Fragments and titles are built once in init in matching order, so the same position
 * indexes both lists.
 */
package com.garvinex.main.mvvm.order.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.garvinex.main.mvvm.order.fragment.CertificationEnterpriseFragment
import com.garvinex.main.mvvm.order.fragment.CertificationFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state, while
 * the other pages stay started.
 */
class CertificationAdapter(fm: FragmentManager,type:Int) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    init {
        when(type){
            1->{
                titles.add("实名认证")
                val entApplyFragment = CertificationFragment()
                fragments.add(entApplyFragment)
            }
            2->{
                titles.add("企业认证")
                val entApplyFragment = CertificationEnterpriseFragment()
                fragments.add(entApplyFragment)
            }
            else->{
                titles.add("实名认证")
                titles.add("企业认证")
                val entApplyFragment = CertificationFragment()
                val entReportFragment = CertificationEnterpriseFragment()
                fragments.add(entApplyFragment)
                fragments.add(entReportFragment)
            }
        }

    }

    /**
     * Returns the instance made in init. FragmentPagerAdapter asks for it only when the
     * FragmentManager has no fragment attached for that position yet.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

}
