/*
 * Shows performance statistics for a date range, split into an mz section and a djk section. On
 * init the range defaults to the current month's first and last day. The two date TextViews hold
 * that range, and every request reads its dates from what they display. The AchieveVM request is
 * fired in initEventAndData, and results come back only through the perfStatistics LiveData
 * observed in initObserver. That observer rewrites every figure on each emission. Clicking either
 * date opens a picker seeded with the shown range, and a pick updates both fields and requests
 * again.
 */
package com.garvinex.main.mvvm.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.garvinex.main.R
import com.garvinex.main.mvvm.user.dialog.SelectDateDialog
import com.garvinex.main.mvvm.user.vm.AchieveVM
import com.garvinex.main.util.getFirstDayOfMonth
import com.garvinex.main.util.getLastDayOfMonth
import com.garvinex.main.util.getMonth
import com.garvinex.main.util.getYear
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.showViews

class AchieveStatisticsFragment : BaseViewModelFragment<AchieveVM>(), View.OnClickListener {
    companion object {
        /**
         * Puts the title under the key "title" in the arguments bundle; no other code in this file
         * reads that key.
         */
        fun newInstance(title: String): AchieveStatisticsFragment {
            val args = Bundle()
            args.putString("title", title)
            val fragment = AchieveStatisticsFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun getModelClass(): Class<AchieveVM> {
        return AchieveVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_achieve_statistics
    }

    /**
     * Wires both date fields to onClick, seeds the default range, reveals sections by identity
     * level, then fires the first request.
     */
    override fun initEventAndData() {
        view!!.findViewById<TextView>(R.id.tv_start_time).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_end_time).setOnClickListener(this)

        // Both bounds use getYear() and getMonth(), so start and end fall in the same month. The
        // exact strings depend on those util functions, and the same strings are later passed back
        // to the view model and the dialog.
        val startTime = getFirstDayOfMonth(getYear(), getMonth())
        val endTime = getLastDayOfMonth(getYear(), getMonth())

        view!!.findViewById<TextView>(R.id.tv_start_time).text = startTime
        view!!.findViewById<TextView>(R.id.tv_end_time).text = endTime

        // The mz section is revealed only when its identity level differs from
        // Level.NEW_LEVEL.key. The code here only shows views and never hides them, so whatever
        // visibility the layout sets applies otherwise; the djk block below follows the same rule.
        if (MDConfig.MZ_IDENTITY_LEVEL != Level.NEW_LEVEL.key){
            showViews(view!!.findViewById<LinearLayout>(R.id.layout_mz))
        }

        if (MDConfig.DJK_IDENTITY_LEVEL != Level.NEW_LEVEL.key){
            showViews(view!!.findViewById<LinearLayout>(R.id.layout_djk))
        }
        // Only the request is sent here; the result reaches the screen through the perfStatistics
        // observer.
        mViewModel.getPerfStatistics(startTime, endTime)
    }

    override fun initObserver() {

        // Runs for every emission, including each one after a new date pick. All fields are
        // overwritten, so nothing from an earlier range is kept.
        mViewModel.perfStatistics.observe(this) {

            // The total is prefixed with a "¥" sign at size 15, while the per-section amounts use
            // size 12.
            view!!.findViewById<TextView>(R.id.tv_total).text =
                    SpanUtils().append("¥").setFontSize(15, true).append(it.totalPerf).create()

            view!!.findViewById<TextView>(R.id.mz_perf).text =
                    SpanUtils().append("¥").setFontSize(12, true).append(it.mzPerf.perf).create()
            view!!.findViewById<TextView>(R.id.mz_teamPerf).text =
                    SpanUtils().append("¥").setFontSize(12, true).append(it.mzPerf.teamPerf).create()
            // Counts and order values are set as plain text without the currency sign.
            view!!.findViewById<TextView>(R.id.mz_teamOrderCount).text = String.format(it.mzPerf.teamOrderCount)
            view!!.findViewById<TextView>(R.id.mz_teamOrderValue).text = String.format(it.mzPerf.teamOrderValue)

            view!!.findViewById<TextView>(R.id.tv_predict_chain_price).text =
                    SpanUtils()
                            .append("¥")
                            .setFontSize(12, true)
                            .append(it.mzPerf.personalPerf)
                            .create()
            view!!.findViewById<TextView>(R.id.tv_predict_train_price).text =
                    SpanUtils()
                            .append("¥")
                            .setFontSize(12, true)
                            .append(it.mzPerf.trainPerf)
                            .create()

            view!!.findViewById<TextView>(R.id.mz_cultivate_perf).text =
                    SpanUtils()
                            .append("¥")
                            .setFontSize(12, true)
                            .append(it.mzPerf.cultivatePerf)
                            .create()
            view!!.findViewById<TextView>(R.id.mz_cultivate_count).text = String.format(it.mzPerf.cultivateOrderCount)
            view!!.findViewById<TextView>(R.id.mz_cultivate_value).text = String.format(it.mzPerf.cultivateOrderValue)

            view!!.findViewById<TextView>(R.id.djk_perf).text =
                    SpanUtils().append("¥").setFontSize(12, true).append(it.djkPerf.perf).create()
            view!!.findViewById<TextView>(R.id.djk_team_perf).text =
                    SpanUtils().append("¥").setFontSize(12, true).append(it.djkPerf.teamPerf).create()
            view!!.findViewById<TextView>(R.id.djk_order_count).text =
                    String.format(it.djkPerf.teamOrderCount)
            view!!.findViewById<TextView>(R.id.djk_order_value).text =
                    String.format(it.djkPerf.teamOrderValue)

            // In the djk section these two figures are plain text, while the matching mz figures
            // above carry the "¥" prefix.
            view!!.findViewById<TextView>(R.id.tv_predict_chain_price1).text =
                    String.format(it.djkPerf.personalPerf)
            view!!.findViewById<TextView>(R.id.tv_predict_train_price1).text =
                    String.format(it.djkPerf.trainPerf)

            view!!.findViewById<TextView>(R.id.djk_cultivate_perf).text =
                    SpanUtils()
                            .append("¥")
                            .setFontSize(12, true)
                            .append(it.djkPerf.cultivatePerf)
                            .create()
            view!!.findViewById<TextView>(R.id.djk_cultivate_count).text =
                    String.format(it.djkPerf.cultivateOrderCount)
            view!!.findViewById<TextView>(R.id.djk_cultivate_value).text =
                    String.format(it.djkPerf.cultivateOrderValue)
            // A lastLevel of exactly 1 shows a notice in this section that names presentLevelName.
            // Any other value hides the notice with goneView, so a notice from an earlier range
            // does not linger.
            if (it.mzPerf.lastLevel==1){
                showViews(view!!.findViewById<TextView>(R.id.mz_tips))
                view!!.findViewById<TextView>(R.id.mz_tips).text = String.format("您查询的时间范围店主身份有变化，当前显示${it.mzPerf.presentLevelName}数据")
            }else goneView(view!!.findViewById<TextView>(R.id.mz_tips))
            if (it.djkPerf.lastLevel==1){
                showViews(view!!.findViewById<TextView>(R.id.djk_tips))
                view!!.findViewById<TextView>(R.id.djk_tips).text = String.format("您查询的时间范围店主身份有变化，当前显示${it.djkPerf.presentLevelName}数据")
            }else goneView(view!!.findViewById<TextView>(R.id.djk_tips))
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both date fields open the same dialog, so tapping either one edits the whole range.
            R.id.tv_start_time,
            R.id.tv_end_time -> {
                // The dialog is seeded from the current text of both fields, so it starts at
                // whatever range was last applied.
                val datePickDialog =
                        SelectDateDialog.newInstance(
                                view!!.findViewById<TextView>(R.id.tv_start_time).text.toString(), view!!.findViewById<TextView>(R.id.tv_end_time).text.toString()
                        ).setListener(object : SelectDateDialog.OnDatePickListener {
                            // The field text is updated before the request, so the next dialog
                            // opens on this new range even before any result arrives.
                            override fun onDatePick(startDate: String, endDate: String) {
                                view!!.findViewById<TextView>(R.id.tv_start_time).text = startDate
                                view!!.findViewById<TextView>(R.id.tv_end_time).text = endDate

                                mViewModel.getPerfStatistics(startDate, endDate)

                            }

                        })
                // Uses childFragmentManager, which ties the dialog to this fragment rather than to
                // the hosting activity.
                datePickDialog.show(childFragmentManager)
            }
        }
    }
}
