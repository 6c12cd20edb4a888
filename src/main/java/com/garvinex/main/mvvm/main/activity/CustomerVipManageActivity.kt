/*
 * Runs the privileged-VIP management screen, which has three parts: a two-cell header grid of
 * counts, a horizontal row of sort labels, and a pager with one page per sort label. The header
 * cells, the sort labels and the search box all write into the view model's shared mParams. Each
 * then either queues an update notice for the current page's sort type or asks the page adapter to
 * refresh the current page. The code assumes that position i in subDatas is pager page i.
 */
package com.garvinex.main.mvvm.main.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.CustomeVipManagePageAdapter
import com.garvinex.main.mvvm.main.adapter.CustomerVipManageSecondLabelAdapter
import com.garvinex.main.mvvm.main.adapter.CustomerVipManageTopLabelAdapter
import com.garvinex.main.mvvm.main.entity.CustomVipSortTypeEnum
import com.garvinex.main.mvvm.main.entity.CustomerVipEntity
import com.garvinex.main.mvvm.main.entity.CustomerVipHeadTypeEnum
import com.garvinex.main.mvvm.main.entity.TabEntity
import com.garvinex.main.mvvm.main.entity.TabSubEntity
import com.garvinex.main.mvvm.main.vm.CustomerManagerVipVm
import com.garvinex.main.widget.BanScrollViewPager
import com.garvinex.mvvmlib.app.MDLiveDataBusKey
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.TextWatcherBridge
import com.garvinex.mvvmlib.utils.invisibleViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class CustomerVipManageActivity : BaseViewModelActivity<CustomerManagerVipVm>(), View.OnClickListener {

    /**
     * Created lazily, on first use in initEventAndData or a click handler, because it needs
     * supportFragmentManager.
     */
    private val mPageAdapter by lazy {
        CustomeVipManagePageAdapter(supportFragmentManager)
    }

    /**
     * Must stay lazy because mHeaderData is declared below it, and property initializers run in
     * declaration order. An eager adapter would receive a still-null list.
     */
    private val mTopLabelAdapter by lazy {
        CustomerVipManageTopLabelAdapter(R.layout.item_customervip_manage_tabtop, mHeaderData)
    }

    /**
     * Both counts show "0" until the first event arrives. The first cell starts out checked.
     */
    private val mHeaderData = arrayListOf(
        TabEntity("当月新增特权VIP", "0", true, CustomerVipHeadTypeEnum.NEW.value, "人"),
        TabEntity("特权VIP总人数", "0", false, CustomerVipHeadTypeEnum.TOTAL.value, "人")
    )

    override fun getModelClass(): Class<CustomerManagerVipVm> {
        return CustomerManagerVipVm::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_customer_vip_manage
    }

    override fun initObserver() {
        super.initObserver()
        // Tied to this activity's lifecycle. Each event overwrites the content of the entry whose
        // headTypeEnum matches; other entries are left alone.
        LiveEventBus.get(MDLiveDataBusKey.REFRESH_VIP_NEW_TOTAL, CustomerVipEntity::class.java).observe(this
        ) {
            it.run {
                mHeaderData.forEach {
                    if (it.headTypeEnum == CustomerVipHeadTypeEnum.NEW.value) {
                        // this@run is needed because the inner it (a TabEntity) shadows the event
                        // entity.
                        it.content = this@run.newCustomerTotal.toString()
                    } else if (it.headTypeEnum == CustomerVipHeadTypeEnum.TOTAL.value) {
                        it.content = customerTotal.toString()
                    }
                }
                mTopLabelAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initEventAndData() {
        val editTextVIp = findViewById<EditText>(R.id.vip_search_edit)
        editTextVIp.addTextChangedListener(TextWatcherBridge().apply {
            afterTextChanged {
                // A blank or null text hides the clear icon, and any other text shows it.
                if (it?.toString().isNullOrBlank()) {
                    invisibleViews(findViewById(R.id.vip_search_close))
                } else {
                    showViews(findViewById(R.id.vip_search_close))
                }
                // Every edit only queues an update notice for the current page. The list itself is
                // reloaded by the search button in onClick.
                mViewModel.mParams.customerName = it?.toString()
                // Reads the current page's sort type by indexing subDatas with the pager position.
                mViewModel.addUpdateNotifyTask(subDatas[findViewById<BanScrollViewPager>(R.id.customer_manage_vp).currentItem].sortTypeEnum)
            }
        })
        val imageCancel = findViewById<ImageView>(R.id.vip_search_close)
        imageCancel.setOnClickListener(this)
        val imageSearch = findViewById<TextView>(R.id.vip_search)
        imageSearch.setOnClickListener(this)
        // Two columns, matching the two header entries.
        findViewById<RecyclerView>(R.id.customer_manage_recycle).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.customer_manage_recycle).adapter = mTopLabelAdapter
        mTopLabelAdapter.setOnItemClickListener { adapter, _, position ->
            val itemBean = mHeaderData[position]
            // Tapping the cell that is already checked does nothing, so it never re-queries.
            if (itemBean.isChecked) {
                return@setOnItemClickListener
            }
            mHeaderData.forEach {
                it.isChecked = false
            }
            // All flags were just cleared, so this always sets true and keeps exactly one cell
            // checked.
            mHeaderData[position].isChecked = !(mHeaderData[position].isChecked)
            mViewModel.mParams.type = itemBean.headTypeEnum
            adapter.notifyDataSetChanged()
            mViewModel.addUpdateNotifyTask(subDatas[findViewById<BanScrollViewPager>(R.id.customer_manage_vp).currentItem].sortTypeEnum)
            // After switching the count type, the notice is queued and the current page is
            // reloaded at once.
            mPageAdapter.refreshData(findViewById<BanScrollViewPager>(R.id.customer_manage_vp).currentItem)
        }
        findViewById<RecyclerView>(R.id.customer_manage_sub_recycle).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val secondAdapter = CustomerVipManageSecondLabelAdapter(R.layout.item_customer_manage_second, subDatas)
        // Sort label tapped: apply its sort direction, then switch to and refresh the matching page
        secondAdapter.setBlock {
            it?.apply {
                // Set before the refresh below, so the reload uses the new direction.
                mViewModel.mParams.sortWay = if (isUp) "asc" else "desc"
            }
            val enum = it?.sortTypeEnum
            // Finds the label by sort type, and its index gives the matching pager page.
            val itemBean = subDatas.firstOrNull { enum != null && it.sortTypeEnum == enum }
            val indexOfFirst = subDatas.indexOfFirst { it == itemBean }
            if (findViewById<BanScrollViewPager>(R.id.customer_manage_vp).currentItem != indexOfFirst) {
                findViewById<BanScrollViewPager>(R.id.customer_manage_vp).currentItem = indexOfFirst
            }
            // The refresh runs even if the label was already checked, so tapping the checked label
            // again reloads with the new sort direction. Only the check-state update below is
            // skipped.
            mPageAdapter.refreshData(findViewById<BanScrollViewPager>(R.id.customer_manage_vp).currentItem)
            if (itemBean?.isChecked == true) {
                return@setBlock
            }
            subDatas.forEach {
                it.isChecked = false
            }
            itemBean?.isChecked = true
            secondAdapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.customer_manage_sub_recycle).adapter = secondAdapter
        // Unlike the block above, this does not change sortWay. It passes the new position to
        // refreshIfHasChangeNotify rather than calling refreshData.
        secondAdapter.setOnItemClickListener { adapter, _, position ->
            val itemBean = subDatas[position]
            if (itemBean.isChecked) {
                return@setOnItemClickListener
            }
            subDatas.forEach {
                it.isChecked = false
            }
            itemBean.isChecked = !itemBean.isChecked
            adapter.notifyDataSetChanged()
            findViewById<BanScrollViewPager>(R.id.customer_manage_vp).currentItem = position
            mPageAdapter.refreshIfHasChangeNotify(position)
        }
        // There are four pages, so a limit of 3 on each side keeps all of them created while
        // switching.
        findViewById<BanScrollViewPager>(R.id.customer_manage_vp).offscreenPageLimit = 3
        findViewById<BanScrollViewPager>(R.id.customer_manage_vp).adapter = mPageAdapter
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("VIP管理")
    }

    /**
     * Order fixes the pager page order, and the first label starts checked.
     */
    private val subDatas =
        arrayListOf(
            TabSubEntity("注册时间", true, false, CustomVipSortTypeEnum.REGISTER_TIME.value),
            TabSubEntity("邀请人数", false, false, CustomVipSortTypeEnum.INVITE_NUM.value),
            TabSubEntity("消费金额", false, false, CustomVipSortTypeEnum.COST_MONEY.value),
            TabSubEntity("访问次数", false, false, CustomVipSortTypeEnum.VISIT_TIMES.value)
        )

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.vip_search_close -> {
                val etText = findViewById<EditText>(R.id.vip_search_edit)
                // Clearing the text fires the watcher, which hides the icon, sets customerName to
                // "" and queues an update notice.
                etText.setText("")
            }

            R.id.vip_search -> {
                // The search button reloads the current page with whatever mParams holds at that
                // moment.
                mPageAdapter.refreshData(findViewById<BanScrollViewPager>(R.id.customer_manage_vp).currentItem)
            }
        }
    }
}
