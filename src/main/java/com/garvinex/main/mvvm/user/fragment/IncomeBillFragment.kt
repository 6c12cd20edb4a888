/*
 * Shows one month's income for the user, split into two tabs: layout1 shows MZList and layout2
 * shows DJKList. The fragment requests the bill for the current year and month through MyIncomeVM.
 * The incomeBillLV observer then fills three totals and the list for the selected tab. Switching
 * tabs refills the list from the value the LiveData already holds, with no new request. Picking
 * another month in SelectYMDialog updates currentYear and currentMonth and fetches again. The
 * "$currentYear-${getMonth(currentMonth)}" key is reused for the request, the dialog seed and the
 * detail screen.
 */
package com.garvinex.main.mvvm.user.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.activity.income.IncomeDetailActivity
import com.garvinex.main.mvvm.user.brick.IncomeBillAdapter
import com.garvinex.main.mvvm.user.dialog.SelectYMDialog
import com.garvinex.main.mvvm.user.vm.MyIncomeVM
import com.garvinex.main.util.getMonth
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig.DJK_IDENTITY_LEVEL
import com.garvinex.mvvmlib.app.MDConfig.MZ_IDENTITY_LEVEL
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.priceFormat
import kotlinx.android.synthetic.main.fragment_income_bill.*
import java.util.Calendar

class IncomeBillFragment : BaseViewModelFragment<MyIncomeVM>(), View.OnClickListener {
    private lateinit var adapter: IncomeBillAdapter
    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. January comes back as 0 and becomes
     * 1 here, which is the number getMonth receives.
     */
    private var currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
    private var currentYear = Calendar.getInstance().get(Calendar.YEAR)
    override fun getModelClass(): Class<MyIncomeVM> {
        return MyIncomeVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_income_bill
    }

    override fun initEventAndData() {
        date_pick.text = "$currentYear" + "年${getMonth(currentMonth)}月"
        // The adapter is created here before the observer or initView can call setNewData on this
        // lateinit field.
        initRecycler()
        with(mViewModel) {
            incomeBillLV.observe(this@IncomeBillFragment) {
                income_count.text = it.allTotalAmount.priceFormat(20)
                income_count1.text = it.mzTotalAmount.priceFormat()
                income_count2.text = it.djkTotalAmount.priceFormat()
                // The list follows whichever tab is selected when the data arrives. A later tab
                // switch is handled by selectLayout1 instead.
                adapter.setNewData(if (layout1.isSelected) it.MZList else it.DJKList)
            }
        }
        setListener()
        // This must come after initRecycler because selectLayout1 passes cached data to the
        // adapter.
        initView()
        mViewModel.getIncomeBill("$currentYear-${getMonth(currentMonth)}")
    }

    private fun initView() {
        // Both levels above NEW_LEVEL keep both tabs and select layout1. If only one level is
        // above it, the other tab and the divider are hidden. If neither is above it, no tab is
        // selected, and the observer then shows DJKList.
        if (MZ_IDENTITY_LEVEL>Level.NEW_LEVEL.key&&DJK_IDENTITY_LEVEL>Level.NEW_LEVEL.key){
            selectLayout1(true)
        }else if (MZ_IDENTITY_LEVEL==Level.NEW_LEVEL.key&&DJK_IDENTITY_LEVEL>Level.NEW_LEVEL.key){
            selectLayout1(false)
            goneView(line,layout1)
        }else if (MZ_IDENTITY_LEVEL>Level.NEW_LEVEL.key&&DJK_IDENTITY_LEVEL==Level.NEW_LEVEL.key){
            selectLayout1(true)
            goneView(line,layout2)
        }
    }

    private fun initRecycler() {
        adapter = IncomeBillAdapter(R.layout.item_income_bill, mutableListOf())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.emptyView = View.inflate(context, R.layout.view_empty_list, null)

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Rows open the detail screen only when isCanOpen is set. The screen is passed 1 for
            // the layout1 tab and 2 otherwise, along with the same year-month key as the list.
            if (item.isCanOpen) {
                IncomeDetailActivity.start(
                    context!!,
                    if (layout1.isSelected) 1 else 2,
                    item.sourceType,
                    "$currentYear-${getMonth(currentMonth)}",
                    item.sourceName
                )
            }
        }
    }

    private fun setListener() {
        layout1.setOnClickListener(this)
        layout2.setOnClickListener(this)
        date_pick.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A click on the tab that is already selected does nothing, so the list is not reset.
            R.id.layout1 -> if (!layout1.isSelected)
                selectLayout1(true)
            R.id.layout2 -> if (!layout2.isSelected)
                selectLayout1(false)
            R.id.date_pick -> SelectYMDialog.newInstance("$currentYear-${getMonth(currentMonth)}")
                .setListener(object :SelectYMDialog.OnYMPickListener{
                    override fun onYMPick(year: String, month: String) {
                        // The picker returns strings, which are parsed to Int. A non-numeric value
                        // would throw NumberFormatException before the label or the request
                        // changes.
                        currentMonth=month.toInt()
                        currentYear=year.toInt()
                        date_pick.text = "$currentYear" + "年${getMonth(currentMonth)}月"
                        mViewModel.getIncomeBill("$currentYear-${getMonth(currentMonth)}")
                    }

                })
                .show(childFragmentManager)
        }
    }

    private fun selectLayout1(select1: Boolean) {
        layout1.isSelected = select1
        // Each pair of views gets opposite selected states, so exactly one tab, title, count and
        // underline looks active.
        layout2.isSelected = !select1
        income_title1.isSelected = select1
        income_title2.isSelected = !select1
        income_count1.isSelected = select1
        income_count2.isSelected = !select1
        line1.visibility = if (select1) View.VISIBLE else View.GONE
        line2.visibility = if (select1) View.GONE else View.VISIBLE
        // This reads the last response so the other list is shown without a network call. Before
        // the first response it is null, and the list stays as it is.
        val incomeBill = mViewModel.incomeBillLV.value
        if (incomeBill != null)
            adapter.setNewData(if (select1) incomeBill.MZList else incomeBill.DJKList)
    }
}
