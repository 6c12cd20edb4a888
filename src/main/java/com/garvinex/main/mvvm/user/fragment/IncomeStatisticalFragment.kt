/*
 * Shows income totals for a date range chosen by the user. The range is held only in the
 * start_date and end_date labels. Both labels start at the current year-month, and their text is
 * sent to MyIncomeVM.getIncomeStatistical. The incomeStatisticalLV observer fills the overall
 * total and the MZ and DJK summary sections. SelectDateDialog is seeded from the labels; it writes
 * the new range back and fetches again.
 */
package com.garvinex.main.mvvm.user.fragment

import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.dialog.SelectDateDialog
import com.garvinex.main.mvvm.user.vm.MyIncomeVM
import com.garvinex.main.util.getCurrentYM
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.priceFormat
import kotlinx.android.synthetic.main.fragment_income_statistical.*

class IncomeStatisticalFragment : BaseViewModelFragment<MyIncomeVM>(), View.OnClickListener {
    override fun getModelClass(): Class<MyIncomeVM> {
        return MyIncomeVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_income_statistical
    }

    override fun initEventAndData() {
        setListener()
        // The first request reads these label texts, so they must be set before that call.
        start_date.text= getCurrentYM()
        end_date.text=getCurrentYM()
        with(mViewModel){
            incomeStatisticalLV.observe(this@IncomeStatisticalFragment ){
                total_income.text=it.allTotalAmount.priceFormat(20)
                // Only the first element is shown. A null or empty list hides the whole section,
                // so stale figures are not left on screen.
                it.MZList.let {
                    if (it.isNullOrEmpty()){
                        mz_layout.visibility = View.GONE
                    }else{
                        mz_layout.visibility = View.VISIBLE
                        beauty_makeup_income.text=it[0].totalAmount.priceFormat()
                        beauty_shop_income.text=it[0].dpAmount.priceFormat()
                        beauty_diff.text=it[0].pfAmount.priceFormat()
                        // The reward line adds four amounts, so amounts of 1, 2, 3 and 4 are shown
                        // as priceFormat of 10. The DJK section below computes it the same way.
                        beauty_reward_tv.text=(it[0].cqYcPxAmount+it[0].ycPxxAmount+it[0].lzJlAmount+it[0].otherAmount).priceFormat()
                    }

                }
                it.DJKList.let {
                    if (it.isNullOrEmpty()){
                        djk_layout.visibility = View.GONE
                    }else{
                        djk_layout.visibility = View.VISIBLE
                        health_income.text=it[0].totalAmount.priceFormat()
                        health_shop_income.text=it[0].dpAmount.priceFormat()
                        health_diff.text=it[0].pfAmount.priceFormat()
                        health_reward_tv.text=(it[0].cqYcPxAmount+it[0].ycPxxAmount+it[0].lzJlAmount+it[0].otherAmount).priceFormat()

                    }
                }
            }
        }
        mViewModel.getIncomeStatistical(start_date.text.toString(),end_date.text.toString())
    }

    private fun setListener() {
        date_layout.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.date_layout->{
                SelectDateDialog.newInstance(start_date.text.toString(),end_date.text.toString())
                    .setListener(object : SelectDateDialog.OnDatePickListener {
                        // The labels are updated before the request, so the next dialog opens with
                        // the range just chosen.
                        override fun onDatePick(startDate: String, endDate: String) {
                            start_date.text=startDate
                            end_date.text=endDate
                            mViewModel.getIncomeStatistical(startDate,endDate)
                        }

                    }).show(childFragmentManager)
            }
        }
    }
}
