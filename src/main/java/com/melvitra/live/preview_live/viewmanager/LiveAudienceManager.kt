/*
 * Binds one row of the live-stream audience list. It loads the avatar with rounded corners, shows
 * the name and a mute status, and styles the mute button through LiveUtil. Tapping the button asks
 * the view model to flip that user's mute state for this liveId.
 */
package com.melvitra.live.preview_live.viewmanager

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melvitra.live.preview_live.bean.LiveOnlineAudienceBean
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.preview_live.vm.LiveAudienceManageVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.dp2px

/**
 * 直播管理 --- 名单管理
 */
class LiveAudienceManager(
    var context: FragmentActivity,
    var liveId: Int,
    var viewModel: LiveAudienceManageVm
) : MultipleViewManager<LiveOnlineAudienceBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_manage_audience
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveOnlineAudienceBean) {
        ImageUtil.showImageAvatar(
            context,
            data.img,
            holder.getView(R.id.mManageAudienceImage),
            radius = dp2px(30f)
        )
        holder.getView<TextView>(R.id.mManageAudienceName).text = data.name

        // Only a no_post of 1 shows the muted label. Every other value, including 0, shows the
        // unmuted one.
        holder.getView<TextView>(R.id.mManageAudienceStatus).text = when (data.no_post) {
            1 -> "已禁言"
            else -> "未禁言"
        }
        val disableButton = holder.getView<TextView>(R.id.mManageAudienceDisableButton)
        LiveUtil.updateBanStatus(data.no_post, disableButton)

        disableButton.setOnClickListener { // 禁言操作
            // no_post is read when the button is tapped, and the opposite is sent: 1 becomes 0,
            // and any other value becomes 1.
            val banStatus = when (data.no_post) {
                1 -> 0
                else -> 1
            }
            // The click changes no view in this row. The labels and button style follow no_post
            // only when the row is bound again.
            viewModel.banSpeak(liveId, banStatus, 0, data.fUserId)
        }
    }
}
