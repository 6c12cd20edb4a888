/*
 * Binds one reward-record row of a multi-type list. For each item it loads the user's avatar with
 * rounded corners and shows the name, time and prize image. It then fills in the prize name and
 * the formatted prize price. The binding reads only the RewardRecordBean, and the activity passed
 * in the constructor is used only as the image-loading context.
 */
package com.melvitra.live.preview_live.viewmanager

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.melvitra.live.preview_live.bean.RewardRecordBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.textNotNull

/**
 * The FragmentActivity is held for the adapter's lifetime and passed to ImageUtil on every bind.
 */
class LiveStartRewardRecordManager(var context: FragmentActivity) : MultipleViewManager<RewardRecordBean>() {
    /**
     * The layout code is ignored, so every row uses the same layout.
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_reward_record
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: RewardRecordBean,
    ) {
        // The 30f corner radius is converted from dp to pixels before loading, so the rounding
        // scales with screen density.
        ImageUtil.showImageAvatar(
            context,
            data.headimage,
            holder.getView<ImageView>(R.id.mRewardRecordUserImage),
            radius = 30f.dp2px()
        )
        holder.getView<TextView>(R.id.mRewardRecordUserName)
            .textNotNull(data.name)
        holder.getView<TextView>(R.id.mRewardRecordTime).text =
            data.time.notNullStr()

        ImageUtil.showImage(
            context,
            data.prizeImage,
            holder.getView<ImageView>(R.id.mRewardRecordImage)
        )
        holder.getView<TextView>(R.id.mRedpkgRewardName).textNotNull(data.prizeName)
        // The price goes through priceFormat(12) first, and the result is then handed to
        // textNotNull.
        holder.getView<TextView>(R.id.mRedpkgRewardPrice).textNotNull(data.prizePirce.priceFormat(12))
    }
}
