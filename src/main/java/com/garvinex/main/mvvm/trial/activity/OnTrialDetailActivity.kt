/*
 * Shows the detail screen for one trial item, identified by the "oid" intent extra. It asks the
 * view model to load the item, then fills the header, status badge, countdown, applicant list,
 * report list and two rich-text sections from the view model's LiveData. initEventAndData attaches
 * both recycler views to their adapters before calling initRequest, so the list observers always
 * have an adapter to fill. When MDLiveDataBusKey.REFRESH_TRY is set, onResume reloads the item and
 * the item observer updates only the button and the applicant count. The shared CountDownUtil is
 * stopped when the countdown finishes and in onDestroy.
 */
package com.garvinex.main.mvvm.trial.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.trial.adapter.TryApplyAdapter
import com.garvinex.main.mvvm.trial.adapter.TryReportAdapter
import com.garvinex.main.mvvm.trial.vm.OnTrialDetailVM
import com.garvinex.mvvmlib.app.MDLiveDataBusKey
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_try_detail.*

class OnTrialDetailActivity : BaseViewModelActivity<OnTrialDetailVM>() {

    // Both adapters are lazy, so they are built on first access in initEventAndData rather than
    // when the activity is constructed; each receives the view model.
    private val applyAdapter by lazy { TryApplyAdapter(true, mViewModel) }
    private val presentationAdapter by lazy { TryReportAdapter(true, mViewModel) }

    override fun getModelClass(): Class<OnTrialDetailVM> = OnTrialDetailVM::class.java

    override fun getLayout(): Int = R.layout.activity_try_detail

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("试用详情")
            .setRightIconVisible(true)
    }

    override fun initRequest() {
        super.initRequest()
        // If the "oid" extra is missing, no request is made and the screen stays unfilled.
        val oid = intent.getStringExtra("oid") ?: return
        mViewModel.getOnTryList(oid)
    }

    override fun initEventAndData() {
        recyclerView_on_try.layoutManager = LinearLayoutManager(this)
        recyclerView_on_try.isNestedScrollingEnabled = false
        recyclerView_on_report.layoutManager = LinearLayoutManager(this)
        recyclerView_on_report.isNestedScrollingEnabled = false
        recyclerView_on_try.adapter = applyAdapter
        recyclerView_on_report.adapter = presentationAdapter
        // The request is issued only after both adapters are attached, so list results delivered
        // through the observers land in adapters that are already set.
        initRequest()
    }

    override fun initObserver() {
        super.initObserver()

        mViewModel.onTryListEntity.observe(this) {
            // A null or empty response leaves every view as it was, and only the first entry is
            // ever read.
            if (it == null || it.response.isNullOrEmpty()) return@observe
            val item = it.response[0]
            // Only oType 2 shows the apply button; any other value, including unknown ones, hides
            // it.
            if (item.oType == 2) {
                btn_try.visibility = View.VISIBLE
            } else {
                btn_try.visibility = View.GONE
            }
            btn_try.text = item.btnStr

            // For example, oPeople 35 gives "35人申请".
            tv_apply.text = String.format("${item.oPeople}人申请")

            // On a refresh only the button and applicant count are updated
            if (MDLiveDataBusKey.REFRESH_TRY) return@observe
            // Kind 1 fills richText1, shown as the goods detail, and kind 2 fills richText2, shown
            // as the rule; both are observed at the end of initObserver.
            mViewModel.getRichText(1, item.spareA)
            mViewModel.getRichText(2, item.oRule)
            Glide.with(this)
                .load(item.oImage)
                .placeholder(R.mipmap.placeholder_img_rectangle_big)
                .into(tv_img)
            tv_product_name.text = item.oName
            tv_count.text = String.format("限量${item.oCount}份")

            // The listener captures this item's oid and image for the apply screen.
            btn_try.setOnClickListener {
                ApplyTrialActivity.start(mContext, item.oid, item.oImage)
            }
            // Any oType other than 1, 2 or 3 leaves the status badge, timer and end text
            // unchanged.
            when (item.oType) {
                // 预告期
                1 -> {
                    tv_status.text = "预告期"
                    tv_status.setBackgroundResource(R.mipmap.try_detail_bg_end)
                    tv_status.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.try_detail_icon_end,
                        0,
                        0,
                        0
                    )
                    goneViews(layout_timer)
                    showViews(tv_end)
                    tv_end.text = String.format("距开始:${item.oApplyon}天")
                }
                // 进行中
                2 -> {
                    tv_status.text = "火热进行中"
                    tv_status.setBackgroundResource(R.mipmap.try_detail_bg)
                    tv_status.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.try_detail_hot,
                        0,
                        0,
                        0
                    )
                    // Counts from the server time to oApplyover_time_ticks. Each tick shows the
                    // timer and button, hides tv_end, and pads hour, minute and second to two
                    // digits (hour 7 gives "07", minute 12 stays "12"). Days are not padded.
                    CountDownUtil.start(
                        item.oApplyover_time_ticks, it.servertime,
                        object : CountDownUtil.OnCountDownCallBack {
                            override fun onProcess(
                                day: Int,
                                hour: Int,
                                minute: Int,
                                second: Int
                            ) {
                                showViews(layout_timer, btn_try)
                                goneViews(tv_end)
                                tv_day.text = String.format("${day}天")
                                tv_hour.text = "${if (hour < 10) "0$hour" else hour}"
                                tv_minute.text = "${if (minute < 10) "0$minute" else minute}"
                                tv_second.text = "${if (second < 10) "0$second" else second}"
                            }

                            // On reaching zero, the view switches to the ended state and stops the
                            // shared countdown.
                            override fun onFinish() {
                                showViews(tv_end)
                                goneViews(layout_timer, btn_try)
                                tv_end.text = "已结束"
                                CountDownUtil.onDestroy()
                            }

                        })
                }
                // 已结束
                3 -> {
                    tv_status.text = "已结束"
                    tv_status.setBackgroundResource(R.mipmap.try_detail_bg_end)
                    tv_status.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.try_detail_icon_end,
                        0,
                        0,
                        0
                    )
                    tv_end.text = "已结束"
                    showViews(tv_end)
                    goneViews(layout_timer, btn_try)
                }
            }

        }
        mViewModel.applyListEntity.observe(this) {
            // An empty list keeps the applicant rows already shown.
            if (it.isEmpty()) return@observe
            applyAdapter.setNewData(it)
        }
        mViewModel.presentationListEntity.observe(this) {
            // An empty report list hides the whole report group, and nothing in this screen makes
            // it visible again.
            if (it.isEmpty()) {
                report_group.visibility = View.GONE
                return@observe
            }
            presentationAdapter.setNewData(it)
        }

        mViewModel.richText1.observe(this) {
            tv_goods_detail.text = it
        }
        mViewModel.richText2.observe(this) {
            tv_goods_rule.text = it
        }

    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tv_report_more -> {
                // A missing oid passes an empty string to the list screen.
                TryReportListActivity.start(this, intent.getStringExtra("oid") ?: "")
            }
            R.id.tv_apply_more -> {
                TryApplyListActivity.start(this, intent.getStringExtra("oid") ?: "")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared countdown when this screen is destroyed.
        CountDownUtil.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The reload happens only while the refresh flag is set; the flag is not cleared here.
        // Because the item observer checks the same flag, it stops after updating the button and
        // the count.
        if (MDLiveDataBusKey.REFRESH_TRY) {
            val oid = intent.getStringExtra("oid") ?: return
            mViewModel.getOnTryList(oid)
        }
    }

    companion object {
        /**
         * Puts "oid" into the intent; initRequest, onResume and the click handlers all read it
         * back.
         */
        fun start(context: Context, oid: String) {
            val intent = Intent().apply {
                putExtra("oid", oid)
                setClass(context, OnTrialDetailActivity::class.java)
            }
            context.startActivity(intent)
        }
    }
}
