/*
 * Binds each report entry to an item_try_report row: avatar, name, praise count and icon, time,
 * content, and up to three pictures taken from the comma-separated PImage. Tapping a picture opens
 * ImageViewActivity with the whole PImage string and the tapped slot index. The praise toggle
 * works like the apply list's, but it sends type 2 with Pid and edits the bound item in place.
 */
package com.garvinex.main.mvvm.trial.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.activity.ImageViewActivity
import com.garvinex.main.mvvm.trial.entity.PresentationListEntity
import com.garvinex.main.mvvm.trial.vm.OnTrialDetailVM

class TryReportAdapter(
    private var isDetail: Boolean,
    private var onTrialDetailVM: OnTrialDetailVM
) : BaseQuickAdapter<PresentationListEntity, BaseViewHolder>(R.layout.item_try_report) {
    override fun convert(helper: BaseViewHolder, item: PresentationListEntity) {
        Glide.with(mContext)
            .load(item.headimgurl)
            .placeholder(R.mipmap.default_photo)
            .into(helper.getView(R.id.ci_photo))
        helper.setText(R.id.tv_nick_name, item.AName)
        helper.setText(R.id.tv_thumbs_up, "${item.APraise}")
        helper.setText(R.id.tv_create_time, item.PTime)
        helper.setText(R.id.tv_content, item.PContent)
        // The divider is changed only in detail mode, where it is gone at position 0 and shown
        // elsewhere.
        if (isDetail) helper.setGone(R.id.line, helper.adapterPosition == 0)
        helper.getView<TextView>(R.id.tv_thumbs_up)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                if (item.APraiseType) R.mipmap.try_thumbs_up else R.mipmap.try_thumbs_down,
                0
            )

        //解析图片
        val imgArray = item.PImage.split(",").filter { it.isNotEmpty() }
        // Empty pieces are dropped, so "a,,b," yields [a, b]. An empty PImage yields an empty
        // list, and every slot stays hidden.
        if (imgArray.isNullOrEmpty()) {
            helper.setVisible(R.id.iv, false)
            helper.setVisible(R.id.iv01, false)
            helper.setVisible(R.id.iv02, false)
        }

        // All three slots are reset first because rows are recycled and may still show a previous
        // item's pictures.
        helper.setVisible(R.id.iv, false)
        helper.setVisible(R.id.iv01, false)
        helper.setVisible(R.id.iv02, false)
        // Slots are filled in list order, and pictures past the third match no branch and are not
        // shown.
        for ((index, v) in imgArray.withIndex()) {
            when (index) {
                0 -> {
                    helper.setVisible(R.id.iv, true)
                    Glide.with(mContext)
                        .load(v)
                        .into(helper.getView(R.id.iv))
                }
                1 -> {
                    helper.setVisible(R.id.iv01, true)
                    Glide.with(mContext)
                        .load(v)
                        .into(helper.getView(R.id.iv01))
                }
                2 -> {
                    helper.setVisible(R.id.iv02, true)
                    Glide.with(mContext)
                        .load(v)
                        .into(helper.getView(R.id.iv02))
                }
            }
        }

        //图片点击
        helper.getView<ImageView>(R.id.iv).setOnClickListener {
            // The slot index 0, 1 or 2 is passed as the starting position, and these listeners are
            // set even on hidden slots.
            ImageViewActivity.start(mContext, item.PImage, 0)
        }
        helper.getView<ImageView>(R.id.iv01).setOnClickListener {
            ImageViewActivity.start(mContext, item.PImage, 1)
        }
        helper.getView<ImageView>(R.id.iv02).setOnClickListener {
            ImageViewActivity.start(mContext, item.PImage, 2)
        }

        // 点赞
        helper.getView<TextView>(R.id.tv_thumbs_up).setOnClickListener {
            // Type 2 with Pid marks a report praise. The count moves by one, opposite to the
            // current APraiseType, which is then flipped and redrawn.
            onTrialDetailVM.addAPraise(2, item.Pid)
            item.APraise = if (item.APraiseType) item.APraise - 1 else item.APraise + 1
            item.APraiseType = !item.APraiseType
            helper.setText(R.id.tv_thumbs_up, "${item.APraise}")
            helper.getView<TextView>(R.id.tv_thumbs_up)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    if (item.APraiseType) R.mipmap.try_thumbs_up else R.mipmap.try_thumbs_down,
                    0
                )

        }
    }
}
