/*
 * Shows a mentor screen that switches between two panels: a tag-filtered list of candidate mentors
 * and a detail card for the user's current mentor. The activity observes four LiveData streams
 * from its view model. Tag data shows the list panel and fills the label row, while mentor details
 * show the card. A bind result shows a toast and reloads the screen. Choosing a label or pressing
 * refresh asks the view model for mentors under the stored tag value, and the buttons on each list
 * row open a WeChat dialog or a bind confirmation.
 */
package com.garvinex.main.mvvm.main.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.MentorsAdapter
import com.garvinex.main.mvvm.main.dialog.AddWeChatDialog
import com.garvinex.main.mvvm.main.entity.MentorsEntity
import com.garvinex.main.mvvm.main.entity.TagEntity
import com.garvinex.main.mvvm.main.vm.MentorsVM
import com.garvinex.main.util.saveImage2Gallery
import com.garvinex.main.widget.CircleImageView
import com.garvinex.main.widget.DrawableCenterTextView
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.widget.LabelsView
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class MentorsActivity : BaseViewModelActivity<MentorsVM>() {
    private val adapter by lazy {
        MentorsAdapter()
    }

    override fun getModelClass(): Class<MentorsVM> = MentorsVM::class.java

    override fun getLayout(): Int = R.layout.activity_mentors

    override fun initEventAndData() {
        initView()
        mViewModel.run {
            // Receiving tags shows the picker panel (layout1) and hides the detail card, and each
            // label displays its entity's key.
            tagLV.observe(this@MentorsActivity) {
                findViewById<LinearLayout>(R.id.layout1).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout2).visibility = View.GONE
                findViewById<LabelsView>(R.id.labelsView).setLabels(it) { _, _, data ->
                    data.key
                }
            }
            randomAgentLV.observe(this@MentorsActivity) {
                // Each emission replaces the whole list rather than appending to it.
                adapter.setNewData(it)
            }
            currentMentorsLV.observe(this@MentorsActivity) {
                findViewById<LinearLayout>(R.id.layout1).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layout2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mentorsNameTv).text = it.name
                findViewById<TextView>(R.id.phoneTv).text = "电话：${it.userPho}"
                findViewById<TextView>(R.id.mzTv).text = it.beautiful
                findViewById<TextView>(R.id.djkTv).text = it.healthy
                Glide.with(this@MentorsActivity).load(it.userImg).centerCrop()
                    .into(findViewById<CircleImageView>(R.id.mentorsAvatar))
                Glide.with(this@MentorsActivity).load(it.userQRcode).centerCrop()
                    .into(findViewById<ImageView>(R.id.qrCodeImg))

                // The listener is set again on every emission, so it always holds the latest
                // mentor. Inside it, `_` is the clicked view and `it` is the mentor entity.
                findViewById<DrawableCenterTextView>(R.id.saveImg).setOnClickListener { _ ->
                    when (it.userQRcode.isNullOrEmpty()) {
                        true -> {
                            ToastUtil.shortShow("二维码链接不能为空")
                        }
                        else -> {
                            // The `?: ""` only satisfies nullability, because the null or empty
                            // case is already handled by the branch above.
                            saveImage2Gallery(this@MentorsActivity, it.userQRcode ?: "")
                        }
                    }
                }
            }
            resultLV.observe(this@MentorsActivity) {
                // After a bind attempt the message is shown and mentor info is requested again, so
                // the panels follow whatever the view model reports next.
                ToastUtil.shortShow(it.msg)
                getMentorsInfo()
            }

            // The first load runs only after every observer is registered, so its results are not
            // missed.
            getMentorsInfo()
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // `position` indexes the adapter's current data, and that entry is cast to MentorsEntity.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            if (view.id == R.id.addWX) {
                AddWeChatDialog().apply {
                    // The mentor is passed as a Serializable under the key "mentors" for the
                    // dialog to read back from its arguments.
                    arguments = Bundle().apply {
                        putSerializable(
                            "mentors",
                            quickAdapter.data[position] as MentorsEntity
                        )
                    }
                }.show(supportFragmentManager)
            } else if (view.id == R.id.selectMentors) {
                ComToastDialog.newInstance("提示", "确定将Ta选为您的导师吗？")
                    .setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            // Binding happens only when the dialog reports true, and only the
                            // mentor's id is sent.
                            if (data) mViewModel.bindMentors((quickAdapter.data[position] as MentorsEntity).id)
                        }
                    }).show(supportFragmentManager)
            }
        }

        // Only selections trigger a query; deselecting a label changes neither the stored value
        // nor the list.
        findViewById<LabelsView>(R.id.labelsView).setOnLabelSelectChangeListener { label, data, isSelect, position ->
            if (isSelect) {
                (data as TagEntity).also {
                    currentTagValue = it.value
                    mViewModel.getMentorsByTagId(it.value)
                }
            }
        }
    }

    /**
     * Holds the value of the last selected tag so that refresh can repeat the same query. It stays
     * at its initial value until a label is chosen.
     */
    private var currentTagValue = ""
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("创业导师")
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)

        when (v.id) {
            R.id.refreshTv -> {
                // Refresh re-runs the tag query with the stored value and does not reload the
                // current mentor.
                mViewModel.getMentorsByTagId(currentTagValue)
            }
        }

    }
}
