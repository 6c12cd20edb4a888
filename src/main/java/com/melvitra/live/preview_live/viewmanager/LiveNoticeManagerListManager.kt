/*
 * Binds one selectable manager row with an avatar, a name and a check icon. A tap flips the bean's
 * checked flag, posts the bean on the live_manager_change_checked_status channel and redraws the
 * icon. The checked state lives in the bean itself, so the shared list behind dataInterface and
 * the row stay in step. Unchecking is always allowed. Checking is allowed only if validCouldChoose
 * passes, which caps the selection at two; otherwise a toast is shown and nothing changes.
 */
package com.melvitra.live.preview_live.viewmanager

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveManagerBean
import com.melvitra.live.preview_live.interfaces.GetSelectDatasInterface
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.ToastUtil

/**
 * judgeConditon supplies a count of managers already selected on the screen; when it is null, the
 * count is taken as 0.
 */
class LiveNoticeManagerListManager(var context: FragmentActivity,
                                   var dataInterface: GetSelectDatasInterface<LiveManagerBean>,
                                   var judgeConditon: (()->Int)? = null) : MultipleViewManager<LiveManagerBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_live_manager_list
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveManagerBean) {
        // The avatar is centre-cropped and then given rounded corners, with a placeholder shown
        // while it loads.
        Glide.with(context).load(data.img)
                .placeholder(R.mipmap.placeholder_img_avatar)
                .transform(CenterCrop(), GlideRoundTransform(19))
                .into(holder.getView(R.id.mManagerListAvatar))
        var mManagerListName = holder.getView<TextView>(R.id.mManagerListName)
        mManagerListName.text = data.name
        var mManagerListChecked = holder.getView<ImageView>(R.id.mManagerListchecked)
        refreshCheckedStatus(data, mManagerListChecked)
        // Each branch flips the flag before posting, so listeners receive the bean in its new
        // state.
        holder.itemView.setOnClickListener {
            //管理员的选中状态
            if (data.checked) {
                //取消选择
                data.checked = !data.checked
                LiveEventBus.get("live_manager_change_checked_status", LiveManagerBean::class.java).post(data)
                refreshCheckedStatus(data, mManagerListChecked)
            } else {
                if (validCouldChoose()) {
                    data.checked = !data.checked
                    LiveEventBus.get("live_manager_change_checked_status", LiveManagerBean::class.java).post(data)
                    refreshCheckedStatus(data, mManagerListChecked)
                } else {
                    ToastUtil.shortShow("您最多只能选择两位")
                }
            }
        }
    }

    /**
     * The two counts are checked separately, not added together. For example, judgeValue 1 with
     * one checked row gives 1 < 2 and then count 1 < 2, so the row may be chosen. With two checked
     * rows, count is 2 and the method returns false.
     */
    private fun validCouldChoose(): Boolean {
        val judgeValue = judgeConditon?.invoke() ?: 0
        if (judgeValue >= 2) return false    //说明界面上已经选中了两位管理员
        var count = 0
        // Scans the whole list each time, so dataInterface.data must be non-null whenever an
        // unchecked row is tapped.
        dataInterface.data!!.forEach {
            if (it.checked) {
                count++
            }
        }
        return count < 2
    }

    /**
     * Picks the icon only from data.checked, so calling it again after any flip keeps the icon in
     * line with the bean.
     */
    private fun refreshCheckedStatus(data: LiveManagerBean, mManagerListChecked: ImageView) {
        if (data.checked) {
            mManagerListChecked.setImageResource(R.mipmap.live_order_checked)
        } else {
            mManagerListChecked.setImageResource(R.mipmap.live_checked_button_uncheck)
        }
    }
}
