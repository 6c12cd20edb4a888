/*
 * Binds one manager row of a notice, showing the avatar with 4dp rounded corners and the name,
 * plus a delete button when isEditable is set. The row does not delete anything itself: a tap
 * posts the row's position on the live_notice_delete_manager channel, and removal is left to
 * whatever observes that channel.
 */
package com.melvitra.live.preview_live.viewmanager

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveManagerBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil

class LiveNoticeManagerManager(var context: FragmentActivity,
                               var isEditable: Boolean = true) : MultipleViewManager<LiveManagerBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_livenotice_manager
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveManagerBean) {
        ImageUtil.showImageAvatar(context, data.img, holder.getView(R.id.mLiveNoticeManagerAvatar), radiusDp = 4)
        var mLiveNoticeManagerName = holder.getView<TextView>(R.id.mLiveNoticeManagerName)
        mLiveNoticeManagerName.text = data.name
        var mLiveNoticeManagerDelete = holder.getView<View>(R.id.mLiveNoticeManagerDelete)
        if (isEditable) {
            mLiveNoticeManagerDelete.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so a read-only row keeps no empty space for the button.
            mLiveNoticeManagerDelete.visibility = View.GONE
        }
        // The index posted is the position passed to this bind call, not one looked up at tap
        // time.
        mLiveNoticeManagerDelete.setOnClickListener {
            LiveEventBus.get("live_notice_delete_manager", Int::class.java)
                    .post(position)
        }
    }
}
