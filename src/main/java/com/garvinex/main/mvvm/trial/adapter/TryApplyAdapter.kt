/*
 * Binds each apply entry to an item_try_apply row, showing the avatar through Glide with a
 * placeholder, the name, praise count, time and message, plus a praise toggle. The view model is
 * used only to send praise requests. The bound item is edited in place, so rebinding the same row
 * shows the toggled state.
 */
package com.garvinex.main.mvvm.trial.adapter

import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.trial.entity.OnApplyListEntity
import com.garvinex.main.mvvm.trial.vm.OnTrialDetailVM

/**
 * isDetail only decides whether the first row hides its divider, and onTrialDetailVM receives the
 * praise clicks.
 */
class TryApplyAdapter(
    private var isDetail: Boolean,
    private var onTrialDetailVM: OnTrialDetailVM
) : BaseQuickAdapter<OnApplyListEntity, BaseViewHolder>(R.layout.item_try_apply) {
    override fun convert(helper: BaseViewHolder, item: OnApplyListEntity) {
        Glide.with(mContext)
            .load(item.headimgurl)
            .placeholder(R.mipmap.default_photo)
            .into(helper.getView(R.id.ci_photo))
        helper.setText(R.id.tv_nick_name, item.AName)
        helper.setText(R.id.tv_thumbs_up, "${item.APraise}")
        helper.getView<TextView>(R.id.tv_thumbs_up)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                if (item.APraiseType) R.mipmap.try_thumbs_up else R.mipmap.try_thumbs_down,
                0
            )
        helper.setText(R.id.tv_create_time, item.ApplyTime)
        helper.setText(R.id.tv_content, item.ALmessage)
        // In detail mode the divider is gone at position 0 and shown at every other position;
        // otherwise its visibility is left as the layout or recycled row had it.
        if (isDetail) helper.setGone(R.id.line, helper.adapterPosition == 0)
        // iv_pass shows only when ApplyType equals the string "2".
        helper.setVisible(R.id.iv_pass, item.ApplyType == "2")
        // 点赞
        helper.getView<TextView>(R.id.tv_thumbs_up).setOnClickListener {
            // Sends type 1 with Aid, then flips the local state: an unpraised count of 5 becomes 6
            // with the try_thumbs_up icon, and clicking again returns it to 5.
            onTrialDetailVM.addAPraise(1, item.Aid)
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
