/*
 * Shows a monthly performance bill for one of two brand tabs, plus an order-rank list. On start,
 * initEventAndData sets up the list and sets the date to the current year and month. It then hides
 * tabs according to the two identity levels, wires the click handlers and calls requestInit, which
 * calls requestService. requestService passes date and brandId to the adapter and asks AchieveVM
 * for the bill. The achieveBill observer fills the amount texts, and the achieveBoard observer
 * fills the rank list. The date picker and the tab switch both change the shared date, brandId and
 * currentCategoryLevel fields and then call requestService again.
 */
package com.garvinex.main.mvvm.user.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.garvinex.main.R
import com.garvinex.main.mvvm.user.activity.achievement.AchieveOrderAmountActivity
import com.garvinex.main.mvvm.user.activity.achievement.AchieveOrderRankActivity
import com.garvinex.main.mvvm.user.activity.achievement.AchievePredictAmountActivity
import com.garvinex.main.mvvm.user.brick.AchieveOrderRankAdapter
import com.garvinex.main.mvvm.user.dialog.SelectYMDialog
import com.garvinex.main.mvvm.user.vm.AchieveVM
import com.garvinex.main.util.getMonth
import com.garvinex.main.util.getYear
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.SpanUtils

import kotlinx.android.synthetic.main.fragment_achieve_bill.*

class AchieveBillFragment : BaseViewModelFragment<AchieveVM>(),  View.OnClickListener {
    companion object {
        /**
         * The title goes into the arguments bundle under the key "title", so it is restored when
         * the system re-creates the fragment.
         */
        fun newInstance(title: String): AchieveBillFragment {
            val args = Bundle()
            args.putString("title", title)
            val fragment = AchieveBillFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getModelClass(): Class<AchieveVM> {
        return AchieveVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_achieve_bill
    }

    // Holds the year and month joined by a hyphen. initEventAndData overwrites the initial value
    // before any request, and the date picker splits on the hyphen.
    private var date: String = "2020-01"
    // brandId and currentCategoryLevel start on the MZ tab, and tabCheck always updates the two
    // fields together.
    private var brandId: String = Category.MZ.key
    private var currentCategoryLevel: Int = MDConfig.MZ_IDENTITY_LEVEL
    // Lazy, so childFragmentManager is only read on first use, once the fragment is attached.
    private val adapter: AchieveOrderRankAdapter by lazy {
        AchieveOrderRankAdapter(childFragmentManager)
    }

    override fun initEventAndData() {
        recyclerView.layoutManager=LinearLayoutManager(mContext)
        // This empty view is shown when setNewData receives an empty list.
        adapter.setEmptyView(View.inflate(mContext,R.layout.view_empty_list,null))
        recyclerView.adapter = adapter

        tv_date.text = String.format(getYear() + "年" + getMonth() + "月")
        date = getYear() + "-" + getMonth()

        // 新会员
        if (MDConfig.MZ_IDENTITY_LEVEL == Level.NEW_LEVEL.key) {
            goneView(layout_mz, line)
            tabCheck(layout_djk)
        }
        // 只有 mz 的情况
        if (MDConfig.DJK_IDENTITY_LEVEL == Level.NEW_LEVEL.key) {
            goneView(layout_djk, line)
        }
        setClickListener()
        requestInit()
    }

    override fun requestInit() {
        super.requestInit()
        requestService()
    }

    private fun setClickListener() {
        tv_visible.setOnClickListener(this)
        tv_team_perf_more.setOnClickListener(this)
        iv01.setOnClickListener(this)
        iv03.setOnClickListener(this)
        tv_date.setOnClickListener(this)
        layout_mz.setOnClickListener(this)
        layout_djk.setOnClickListener(this)
        tv_order_rank.setOnClickListener(this)
        layout_predict_success.setOnClickListener(this)
    }

    override fun initObserver() {
        mViewModel.apply {
            achieveBill.observe(this@AchieveBillFragment, Observer {
                it?.let {
                    // Each amount is prefixed with a ¥ sign in a smaller font, 15 for the total
                    // and 12 for the others.
                    tv_price.text = SpanUtils().append("¥").setFontSize(15, true).append(it.totalPerf).create()
                    tv_mz_price.text = SpanUtils().append("¥").setFontSize(12, true).append(it.mzPerf).create()
                    tv_djk_price.text = SpanUtils().append("¥").setFontSize(12, true).append(it.jkPerf).create()
                    tv_teamPerf.text = SpanUtils().append("¥").setFontSize(12, true).append(it.teamPerf).create()
                    tv_teamOrderCount.text = String.format(it.teamOrderCount)
                    tv_teamOrderValue.text = it.teamOrderValue
                    tv_predict_chain_price.text = SpanUtils().append("¥").setFontSize(12, true).append(it.personalPerf).create()
                    tv_predict_train_price.text = SpanUtils().append("¥").setFontSize(12, true).append(it.trainPerf).create()

                    tv_cultivatePerf.text = SpanUtils().append("¥").setFontSize(12, true).append(it.cultivatePerf).create()
                    tv_cultivateOrderCount.text = it.cultivateOrderCount
                    tv_cultivateOrderValue.text = it.cultivateOrderValue
                    tv_ranking.text = SpanUtils().append("本月连锁订货金额同类店铺排名：").setForegroundColor(Color.parseColor("#ff666666"))
                        .append(it.ranking).setForegroundColor(Color.parseColor("#FF98A0"))
                        .create()
                    // dealVisibleView then calls dealJump again for tv_team_perf_more with "" or
                    // "0". The later call is applied last, so the order of these calls matters.
                    mViewModel.dealJump(it.teamPerf, tv_team_perf_more)
                    mViewModel.dealJump(it.cultivatePerf, tv_cultivate_perf_more)
                    dealVisibleView()
                }
            })
            // Each emission replaces the whole rank list.
            achieveBoard.observe(this@AchieveBillFragment, Observer {
                adapter.setNewData(it)
            })
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_visible -> {
                goneView(layout_tips)
            }
            R.id.layout_mz -> {
                tabCheck(layout_mz)
            }
            R.id.layout_djk -> {
                tabCheck(layout_djk)
            }
            R.id.tv_order_rank -> {
                AchieveOrderRankActivity.start(mContext, brandId, date)
            }
            R.id.tv_team_perf_more -> {

            }
            R.id.iv01 -> {
                AchieveOrderAmountActivity.start(mContext, date, brandId, 2)
            }
            R.id.iv03 -> {
                AchievePredictAmountActivity.start(mContext, date, brandId, 3)
            }
            R.id.layout_predict_success -> {
                AchievePredictAmountActivity.start(mContext, date, brandId, 2)
            }
            R.id.tv_date -> {
                // The picker is seeded from the current date with its month reformatted. For
                // example, "2021-05" splits into "2021" and "05", "05".toInt() gives 5, and
                // getMonth(5) supplies the month part.
                val dialog = SelectYMDialog.newInstance(date.split("-")[0]+"-"+ getMonth(date.split("-")[1].toInt()))
                dialog.setListener(object : SelectYMDialog.OnYMPickListener{
                    override fun onYMPick(year: String, month: String) {
                        // The picked year and month are stored unchanged and then drive the next
                        // request.
                        date = "$year-$month"
                        tv_date.text = String.format("$year" + "年" + "$month" + "月")
                        requestService()
                    }
                })
                dialog.show(childFragmentManager)
            }
        }
    }

    /**
     * tab 切换的逻辑
     */
    private fun tabCheck(view: View) {
        // Any view other than layout_mz falls into the DJK branch below.
        tv_mz_name.isChecked = layout_mz == view
        tv_mz_price.isChecked = layout_mz == view
        tv_djk_name.isChecked = layout_djk == view
        tv_djk_price.isChecked = layout_djk == view

        line1.visibility = if (layout_mz == view) View.VISIBLE else View.INVISIBLE
        line2.visibility = if (layout_djk == view) View.VISIBLE else View.INVISIBLE
        if (layout_mz == view) {
            brandId = Category.MZ.key
            currentCategoryLevel = MDConfig.MZ_IDENTITY_LEVEL
        }else {
            brandId = Category.DJK.key
            currentCategoryLevel = MDConfig.DJK_IDENTITY_LEVEL
        }
        requestService()
    }

    /**
     * 身份等级高于 GREEN_LEVEL 时显示排行
     */
    private fun dealVisibleView() {
        // Levels are compared by their numeric keys. Only a level above GREEN_LEVEL shows the rank
        // title and list.
        if (currentCategoryLevel > Level.GREEN_LEVEL.key) {
            visibleView(layout_rank_title, recyclerView)
            mViewModel.dealJump("", tv_team_perf_more)
        } else {
            goneView(layout_rank_title, recyclerView)
            mViewModel.dealJump("0", tv_team_perf_more)
        }
    }

    private fun requestService() {
        // The adapter receives the same date and brand as the bill request, so both stay in step.
        adapter.setDate(date, brandId)
        mViewModel.getAchieveBill(date, brandId)
    }
}
