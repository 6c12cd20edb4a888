/*
 * Runs a customer management screen: a four-cell grid of summary labels, a horizontal row of sort
 * labels, a pager of customer pages, and an end-side drawer for search text and a date range.
 * Every filter or sort change is written into the view model's mParams and then pushed to the
 * pages through mPageAdapter.refreshData(). The drawer edits a separate draft, mParamsCopy, which
 * is copied from mParams when the drawer opens. The draft is merged back only when the confirm
 * button is pressed and something has changed. Summary counts come back through mAnalyzeData,
 * which rewrites the label text in place.
 */
package com.garvinex.main.mvvm.main.activity

import android.view.View
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.CustomerManagePageAdapter
import com.garvinex.main.mvvm.main.adapter.CustomerManageSecondLabelAdapter
import com.garvinex.main.mvvm.main.adapter.CustomerManageTopLabelAdapter
import com.garvinex.main.mvvm.main.entity.CustomSortTypeEnum
import com.garvinex.main.mvvm.main.entity.CustomerHeadTypeEnum
import com.garvinex.main.mvvm.main.entity.CustomerRequestParams
import com.garvinex.main.mvvm.main.entity.TabEntity
import com.garvinex.main.mvvm.main.entity.TabSubEntity
import com.garvinex.main.mvvm.main.vm.CustomerManagerVm
import com.garvinex.main.mvvm.user.dialog.SelectDateDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.TextWatcherBridge
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormatTwo
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_customer_manage.*

class CustomerManageActivity : BaseViewModelActivity<CustomerManagerVm>(), View.OnClickListener {

    // The pager adapter is built lazily with supportFragmentManager, so it is only created when
    // initEventAndData first uses it.
    private val mPageAdapter by lazy { CustomerManagePageAdapter(supportFragmentManager) }


    //顶部头尾部adapter
    private val mTopLabelAdapter by lazy {
        // Being lazy lets this refer to mHeaderData even though that list is declared further
        // down. The adapter holds the same list instance, so in-place edits show up after
        // notifyDataSetChanged.
        CustomerManageTopLabelAdapter(R.layout.item_customer_manage_tabtop, mHeaderData)
    }

    //顶部标签数据
    private val mHeaderData = arrayListOf(
        TabEntity(
            "顾客总数",
            "0人",
            true,
            CustomerHeadTypeEnum.CUSTOMER_NUM.value,
            suffixStr = "人"
        ),
        TabEntity(
            "店内VIP",
            "0人",
            false,
            CustomerHeadTypeEnum.SHOP_IN_VIP.value,
            suffixStr = "人"
        ),
        TabEntity(
            "店内消费",
            "0元",
            false,
            CustomerHeadTypeEnum.SHOP_IN_COST.value,
            suffixStr = "元"
        ),
        TabEntity("店内到访", "0次", false, CustomerHeadTypeEnum.SHOP_IN_VISIT.value, suffixStr = "次")
    )

    override fun getModelClass(): Class<CustomerManagerVm> {
        return CustomerManagerVm::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_customer_manage
    }

    override fun initObserver() {
        super.initObserver()
        // Each analysis entry is matched to a header slot by id, and entries with an unknown id
        // are ignored. Slot indexes 0 to 3 must stay in the same order as mHeaderData.
        mViewModel.mAnalyzeData.observe(this, {
            it.forEach { entity ->
                when (entity.id) {
                    CustomerHeadTypeEnum.CUSTOMER_NUM.value -> {
                        with(entity) {
                            // toInt truncates, so a count of 3.9 is shown as "3人". The label text
                            // is replaced by the server-supplied name.
                            mHeaderData[0].content = "${entity.count.toInt()}${mHeaderData[0].suffixStr}"
                            mHeaderData[0].label = entity.name
                        }
                    }
                    CustomerHeadTypeEnum.SHOP_IN_VIP.value -> {
                        with(entity) {
                            mHeaderData[1].content = "${entity.count.toInt()}${mHeaderData[1].suffixStr}"
                            mHeaderData[1].label = entity.name
                        }
                    }
                    CustomerHeadTypeEnum.SHOP_IN_COST.value -> {
                        with(entity) {
                            // The amount is rounded through priceFormatTwo and then parsed back to
                            // a Double. Double.toString drops trailing zeros, so a formatted
                            // "12.50" is shown as "12.5元".
                            entity.count = entity.count.priceFormatTwo().toDouble()
                            mHeaderData[2].content = "${entity.count.toString()}${mHeaderData[2].suffixStr}"
                            mHeaderData[2].label = entity.name
                        }
                    }
                    CustomerHeadTypeEnum.SHOP_IN_VISIT.value -> {
                        with(entity) {
                            mHeaderData[3].content = "${entity.count.toInt()}${mHeaderData[3].suffixStr}"
                            mHeaderData[3].label = entity.name
                        }
                    }
                }
            }
            // Called once after all entries are applied, rather than once per slot.
            mTopLabelAdapter.notifyDataSetChanged()
        })
    }

    override fun initEventAndData() {

        val bridge = TextWatcherBridge()
        bridge.afterTextChanged {
            // The search icon shows only while the text is blank. A null Editable counts as
            // non-blank here, so the icon is cleared.
            if (it?.toString()?.isBlank() == true) {
                //没搜索内容
                val nav_up = resources.getDrawable(R.drawable.conversation_search_icon)
                nav_up.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)
                drawer_search.setCompoundDrawables(nav_up, null, null, null)
            } else {
                drawer_search.setCompoundDrawables(null, null, null, null)
            }
            // Typed text goes only into the draft, so the pages are not refreshed until the
            // confirm button is pressed. If no draft exists, nothing is stored.
            mViewModel.mParamsCopy?.searchValue = it?.toString()
        }
        drawer_search.addTextChangedListener(bridge)
        draw_cancel.setOnClickListener(this)
        customer_manage_search.setOnClickListener(this)
        manage_filter_close.setOnClickListener(this)
        draw_sure.setOnClickListener(this)
        draw_start_time.setOnClickListener(this)
        draw_end_time.setOnClickListener(this)



        // A span count of 4 puts all four summary labels on one row.
        customer_manage_recycle.layoutManager = GridLayoutManager(this, 4)
        customer_manage_recycle.adapter = mTopLabelAdapter
        mTopLabelAdapter.setOnItemClickListener { adapter, view, position ->
            val itemBean = mHeaderData[position]
            // Tapping the label that is already selected does nothing, which avoids a redundant
            // page refresh.
            if (itemBean.isChecked) {
                return@setOnItemClickListener
            }

            mHeaderData.forEach { it.isChecked = false }
            // Every flag was just cleared, so this negation always sets the tapped label to
            // checked, giving exactly one selected label.
            mHeaderData[position].isChecked = !mHeaderData[position].isChecked
            mViewModel.mParams.headType = itemBean.headTypeEnum
            adapter.notifyDataSetChanged()
            mPageAdapter.refreshData()
        }

        customer_manage_sub_recycle.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val secondAdapter = CustomerManageSecondLabelAdapter(R.layout.item_customer_manage_second, subDatas).apply {
            setBlock { targetEntity ->
                if (null != targetEntity) {
                    // A null target leaves the sort type and direction unchanged but still
                    // refreshes the pages. isUp maps to "asc" and otherwise "desc".
                    mViewModel.mParams.sorttype = targetEntity.sortTypeEnum
                    mViewModel.mParams.sort = if (targetEntity.isUp) "asc" else "desc"
                }
                mPageAdapter.refreshData()
                // The pager page is chosen by the position of the matching sort label, so subDatas
                // order must match the page order of mPageAdapter.
                val itemBean = subDatas.firstOrNull { null != targetEntity && it.sortTypeEnum == targetEntity.sortTypeEnum }
                val itemIndex = subDatas.indexOf(itemBean)
                if (customer_manage_vp.currentItem != itemIndex) {
                    customer_manage_vp.currentItem = itemIndex
                }

                // If the label is already checked, the checked flags and the redraw are skipped,
                // but the refresh above has already run.
                if (itemBean?.isChecked == true) {
                    return@setBlock
                }
                subDatas.forEach {
                    it.isChecked = false
                }
                itemBean?.isChecked = true
                notifyDataSetChanged()
            }
        }
        customer_manage_sub_recycle.adapter = secondAdapter
        // A plain item tap changes only the sort type. It does not touch mParams.sort, and it does
        // not move the pager.
        secondAdapter.setOnItemClickListener { adapter, view, position ->
            val itemBean = subDatas[position]
            if (itemBean.isChecked) {
                return@setOnItemClickListener
            }

            subDatas.forEach {
                it.isChecked = false
            }
            itemBean.isChecked = !itemBean.isChecked
            adapter.notifyDataSetChanged()
            mViewModel.mParams.sorttype = subDatas[position].sortTypeEnum
            mPageAdapter.refreshData()
        }

        customer_manage_vp.adapter = mPageAdapter
        // Loads the header counts for the initial mParams.
        mViewModel.getCustomerAnalyzeData()
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("顾客管理")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both date buttons open the same range dialog, which sets the start and the end
            // together.
            R.id.draw_start_time -> {
                showTimeDialog()
            }
            R.id.draw_end_time -> {
                showTimeDialog()
            }
            R.id.customer_manage_search -> {
                // A fresh draft is copied from the live params each time the drawer opens, so
                // edits that were never confirmed are thrown away.
                mViewModel.mParamsCopy = mViewModel.mParams.copy()
                customer_manage_draw.openDrawer(GravityCompat.END)
                refreshDrawLayout()
            }
            R.id.draw_cancel -> {
                //重置时间
                drawer_search.setText("")
                draw_start_time.text = ""
                draw_end_time.text = ""

                // Only the draft is cleared. The live params keep their dates until the confirm
                // button is pressed.
                mViewModel.mParamsCopy?.starttime = ""
                mViewModel.mParamsCopy?.endtime = ""
            }
            R.id.draw_sure -> {
                customer_manage_draw.closeDrawer(GravityCompat.END)

                // Only search text and dates are compared, because the drawer changes no other
                // field. If nothing changed, the drawer closes without any request.
                val currentValue = mViewModel.mParams
                val changedValue = mViewModel.mParamsCopy

                //参数没有改变，不刷新，不需要执行网络请求
                if (currentValue.searchValue == changedValue?.searchValue
                    && currentValue.starttime == changedValue?.starttime
                    && currentValue.endtime == changedValue?.endtime
                ) {
                    return
                }
                // A null draft date becomes "" rather than null, which is the empty form used
                // elsewhere for an unset date.
                currentValue.searchValue = changedValue?.searchValue
                currentValue.starttime = changedValue?.starttime ?: ""
                currentValue.endtime = changedValue?.endtime ?: ""
                mPageAdapter.refreshData()
                mViewModel.getCustomerAnalyzeData()

                // Updates the date chip from the newly committed params, and then the draft is
                // dropped.
                refreshFilterData(currentValue)
                mViewModel.mParamsCopy = null
            }
            R.id.manage_filter_close -> {
                // Closing the chip clears only the dates. The search text stays in effect for both
                // reloads.
                goneViews(manage_filter_container)
                mViewModel.mParams.starttime = ""
                mViewModel.mParams.endtime = ""
                mPageAdapter.refreshData()
                mViewModel.getCustomerAnalyzeData()
            }
        }
    }

    //刷新界面过滤条件
    private fun refreshFilterData(currentValue: CustomerRequestParams) {
        // The chip stays visible if either date is set, so a range with only a start shows as
        // "start-".
        if (currentValue.starttime.isNullOrBlank() && currentValue.endtime.isNullOrBlank()) {
            goneViews(manage_filter_container)
        } else {
            showViews(manage_filter_container)
            manage_filter_time.text = "${currentValue.starttime}-${currentValue.endtime}"
        }
    }

    /**
     * 弹出时间选择对话框
     */
    private fun showTimeDialog() {
        // The view model may fill the draft with default dates before the dialog opens, so both
        // values are read after that call.
        mViewModel.setupDefaultTimeIfNecessary(mViewModel.mParamsCopy)
        var startTime = (mViewModel.mParamsCopy?.starttime ?: "")
        var endTime = (mViewModel.mParamsCopy?.endtime ?: "")
        // Dates are stored with "/" but the dialog is given "-". The result is converted back to
        // "/" when a date is picked.
        if (!startTime.isBlank()) {
            startTime = startTime.replace("/", "-", true)
        }
        if (!endTime.isBlank()) {
            endTime = endTime.replace("/", "-", true)
        }

        SelectDateDialog
            .newInstance(startTime, endTime, true)
            .setListener(object : SelectDateDialog.OnDatePickListener {
                override fun onDatePick(startDate: String, endDate: String) {
                    val resultStart = startDate.replace("-", "/", true)
                    var resultEnd = endDate.replace("-", "/", true)
                    // Picking the same day for both ends stores an empty end date, so the range is
                    // sent and shown as a single start date.
                    if (startDate == endDate) {
                        resultEnd = ""
                    }
                    mViewModel.mParamsCopy?.starttime = resultStart
                    mViewModel.mParamsCopy?.endtime = resultEnd
                    draw_start_time.text = resultStart
                    draw_end_time.text = resultEnd
                }
            })
            .show(supportFragmentManager)
    }


    /**
     * 刷新筛选抽屉
     */
    private fun refreshDrawLayout() {
        // Fills the drawer fields from the draft that was just copied, so they match what
        // draw_sure will compare.
        drawer_search.setText(mViewModel.mParamsCopy?.searchValue)
        draw_end_time.text = mViewModel.mParamsCopy?.endtime ?: ""
        draw_start_time.text = mViewModel.mParamsCopy?.starttime ?: ""
    }


    /**
     * 顶部二级标签数据
     */
    private val subDatas = arrayListOf(
        TabSubEntity("消费金额(元)", true, false, sortTypeEnum = CustomSortTypeEnum.COST_SHOP_IN_MONEY.value),
        TabSubEntity("店内消费(次)", false, false, sortTypeEnum = CustomSortTypeEnum.COST_SHOP_IN_TIMES.value),
        TabSubEntity("邀请人数(人)", false, false, sortTypeEnum = CustomSortTypeEnum.INVITE_NUM.value),
        TabSubEntity("到访时间", false, false, sortTypeEnum = CustomSortTypeEnum.VISIT_TIME.value),
        TabSubEntity("消费时间", false, false, sortTypeEnum = CustomSortTypeEnum.COST_TIME.value),
        TabSubEntity("店内到访(次)", false, false, sortTypeEnum = CustomSortTypeEnum.VISIT_SHOP_IN_TIMES.value),
        TabSubEntity("积分", false, false, sortTypeEnum = CustomSortTypeEnum.INTEGRAL.value)
    )

}
