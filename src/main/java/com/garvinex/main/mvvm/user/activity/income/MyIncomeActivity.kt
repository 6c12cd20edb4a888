/*
 * Shows the income screen: a title bar whose menu icon opens NavigationDialog, and a pager with a
 * bill fragment and a statistics fragment linked to an indicator.
 */
package com.garvinex.main.mvvm.user.activity.income

import android.view.View
import androidx.fragment.app.Fragment
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.ViewPagerAdapter
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.fragment.IncomeBillFragment
import com.garvinex.main.mvvm.user.fragment.IncomeStatisticalFragment
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_my_income.*

/**
 *  @title: {收益页面}
 */
class MyIncomeActivity : SimpleActivity() {
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("我的收益").setRightIcon(R.mipmap.ic_menu_more)
            .setRightIconVisible(true).setLineVisible(false).setOnViewClickListener {
                when (it.id) {
                    R.id.left_icon -> {
                        finish()
                    }
                    R.id.right_icon -> {
                        // Shown with the activity's fragment manager.
                        NavigationDialog().show(supportFragmentManager)
                    }
                }
            }
    }

    override fun getLayout(): Int = R.layout.activity_my_income

    override fun initEventAndData() {
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(IncomeBillFragment())
        fragmentList.add(IncomeStatisticalFragment())

        // Holds one blank title for each of the two fragments, so the lists match in size while no
        // text titles are given.
        val tabList = listOf("", "")
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, fragmentList, tabList)
        // Bound after the pager's adapter is set, so the indicator can see both pages.
        indicator.setViewPager(viewPager)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }
}
