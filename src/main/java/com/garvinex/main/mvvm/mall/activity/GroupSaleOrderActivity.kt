/*
 * Shows group-sale orders in tabs that all drive one shared list fragment, and a slide-out filter
 * drawer. Picking a tab changes the fragment's category and tells the drawer whether to show
 * split-person info. Drawer results are written into one reused params object, which is then
 * handed to the fragment to refresh. A fifth split-order tab appears only for users at or above a
 * set identity level.
 */
package com.garvinex.main.mvvm.mall.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.tabs.TabLayout
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.entity.FragmentTitleEntity
import com.garvinex.main.mvvm.mall.entity.GroupSaleCategoryEnum
import com.garvinex.main.mvvm.mall.entity.GroupSaleSearchParams
import com.garvinex.main.mvvm.mall.fragment.GroupSaleListFragment
import com.garvinex.main.mvvm.materiel.activity.OrderListSlideLay
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_customer_order_list.*

class GroupSaleOrderActivity : BaseViewModelActivity<BaseViewModel>(), OrderListSlideLay.MenuCallBack {

    companion object {
        /**
         * These four base tabs live in the companion object and are shared by every instance;
         * getLabels returns this same list, not a copy.
         */
        private val labels = arrayListOf(
            FragmentTitleEntity(GroupSaleCategoryEnum.UNPROCESS.value, "待处理"),
            FragmentTitleEntity(GroupSaleCategoryEnum.HAD_DELIVERED.value, "已发货"),
            FragmentTitleEntity(GroupSaleCategoryEnum.HAD_COMPLETED.value, "已完成"),
            FragmentTitleEntity(GroupSaleCategoryEnum.HAD_CANCELED.value, "已取消")
        )

        fun getLabels(): ArrayList<FragmentTitleEntity> = labels
    }

    private val mFragment: GroupSaleListFragment by lazy { GroupSaleListFragment() }
    private val mDrawerView: OrderListSlideLay by lazy { OrderListSlideLay(this) }
    // selectedStatus changes fields of this one object in place, so each refresh reuses it and
    // keeps the earlier values of fields it does not set.
    private val mSearchParams = GroupSaleSearchParams("", "", "", "", "", "desc", 1)

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("团购特卖")
    }

    override fun getLayout(): Int = R.layout.activity_customer_order_list

    override fun initObserver() {
    }

    override fun initEventAndData() {
        // Copying keeps the shared companion list at four entries; adding to labels directly would
        // add another split tab on every launch.
        val resultLabels = ArrayList(labels)
        // The extra tab lands at position 4, which getTypeByPos maps to HAD_SPLIT_ORDER.
        if (MDConfig.IDENTITY_LEVEL >= Level.LARGE_LEVEL.key) {
            resultLabels.add(FragmentTitleEntity(GroupSaleCategoryEnum.HAD_SPLIT_ORDER.value, "已分单"))
        }
        resultLabels.forEach {
            customer_order_tab.addTab(customer_order_tab.newTab().setText(it.title))
        }

        // The listener is attached only after the tabs are added, so the first tab's initial
        // automatic selection is not reported here.
        customer_order_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }
            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
            // Example: selecting position 4 sets the fragment type to HAD_SPLIT_ORDER and shows
            // split-person info; any other tab hides it.
            override fun onTabSelected(p0: TabLayout.Tab?) {
                mFragment.setType(getTypeByPos(p0))
                mDrawerView.showSplitPersonInfo(getTypeByPos(p0) == GroupSaleCategoryEnum.HAD_SPLIT_ORDER.value)
            }
        })

        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // may be lost on restore.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.customer_order_list_container, mFragment)
            .commitAllowingStateLoss()

        customer_order_list_menu.addView(mDrawerView)
        // The pay-type filter is hidden, and selectedStatus also ignores its payType argument.
        mDrawerView.hidePayType()
        mDrawerView.setMenuCallBack(this)

        // The drawer opens from the END side, the same side setupCloseMenu closes.
        search_group_sale.setOnClickListener { customer_order_list_drawer.openDrawer(GravityCompat.END) }
    }

    // Maps the tab position to the order category; unknown positions fall back to UNPROCESS
    private fun getTypeByPos(tab: TabLayout.Tab?) = when (tab?.position) {
        0 -> GroupSaleCategoryEnum.UNPROCESS.value
        1 -> GroupSaleCategoryEnum.HAD_DELIVERED.value
        2 -> GroupSaleCategoryEnum.HAD_COMPLETED.value
        3 -> GroupSaleCategoryEnum.HAD_CANCELED.value
        4 -> GroupSaleCategoryEnum.HAD_SPLIT_ORDER.value
        else -> GroupSaleCategoryEnum.UNPROCESS.value
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun getModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun setupCloseMenu() {
        customer_order_list_drawer.closeDrawer(GravityCompat.END)
    }

    // Example: sort "1" gives "desc" and any other value gives "asc". splitType 0 becomes 1 and
    // any other value becomes 2. payType and orderSource are not stored.
    override fun selectedStatus(payType: String, minPrice: String, maxPrice: String, startTime: String, endTime: String, sort: String, searchKey: String, splitType: Int, orderSource: Int) {
        mSearchParams.startTime = startTime
        mSearchParams.endTime = endTime
        mSearchParams.sortType = if (sort == "1") "desc" else "asc"
        mSearchParams.minPrice = minPrice
        mSearchParams.maxPrice = maxPrice
        mSearchParams.searchStr = searchKey
        mSearchParams.splitType = if (splitType == 0) 1 else 2
        mFragment.refreshDataByParams(mSearchParams)
    }
}
