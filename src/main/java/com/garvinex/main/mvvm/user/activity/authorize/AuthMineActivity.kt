/*
 * Shows the user's authorizations as swipeable tabs. initEventAndData builds a fragment list and a
 * title list in the same order, gives both to a ViewPagerAdapter on the pager, and then links the
 * TabLayout to that pager. The number of tabs depends on the two identity levels read from
 * MDConfig at setup time. The title bar's left icon closes the screen.
 */
package com.garvinex.main.mvvm.user.activity.authorize

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.ViewPagerAdapter
import com.garvinex.main.mvvm.user.fragment.AuthManageFragment
import com.garvinex.main.mvvm.user.fragment.AuthQueryFragment
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class AuthMineActivity : SimpleActivity() {

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar
            .setCenterText("我的授权")
            .setLineVisible(false)
            .setOnViewClickListener {
                when (it.id) {
                    R.id.left_icon -> {
                        finish()
                    }
                }
            }
    }

    override fun getLayout(): Int {
        return R.layout.activity_auth_mine
    }

    override fun initEventAndData() {

        val fragmentList = ArrayList<Fragment>()
        val title = ArrayList<String>()


        // Both levels must reach the blue level key for the screen to show only the query tab. If
        // either level is lower, the management tab is added after it. title[i] labels
        // fragmentList[i], so both lists must always be appended together.
        if (MDConfig.MZ_IDENTITY_LEVEL >= Level.BLUE_LEVEL.key && MDConfig.DJK_IDENTITY_LEVEL >= Level.BLUE_LEVEL.key) {
            fragmentList.add(AuthQueryFragment())
            title.add("授权查询")
        } else {
            fragmentList.add(AuthQueryFragment())
            title.add("授权查询")
            fragmentList.add(AuthManageFragment())
            title.add("授权管理")
        }


        // The adapter is attached before setupWithViewPager, so the TabLayout has pages to build
        // its tabs from as soon as the two are linked.
        findViewById<ViewPager>(R.id.viewPager).adapter =
            ViewPagerAdapter(supportFragmentManager, fragmentList, title)
        findViewById<TabLayout>(R.id.indicator).setupWithViewPager(
            findViewById<ViewPager>(
                R.id.viewPager
            )
        )

    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent().apply {
                setClass(context, AuthMineActivity::class.java)
            })
        }
    }


}
