/*
 * Binds the add-button row of a notice's manager list: tapping it opens LiveSelectManagerDialog
 * with the current notice and the ids of managers already selected. Both values come from the
 * getters passed in and are read on each tap, not when the row is bound.
 */
package com.melvitra.live.preview_live.viewmanager

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.melvitra.live.preview_live.bean.LiveManagerBean
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.interfaces.GetSelectDataInterface
import com.melvitra.live.preview_live.interfaces.GetSelectDatasInterface
import com.melvitra.live.view.LiveSelectManagerDialog
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class LiveNoticeManagerAddManager(var context: FragmentActivity,
                                  var liveNoticeBean: GetSelectDataInterface<LiveNoticeBean>? = null,
                                  var selectManagerIds: GetSelectDatasInterface<String>? = null) : MultipleViewManager<LiveManagerBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_livenotice_manager_add
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveManagerBean) {
        val mLiveNoticeManagerAddButton = holder.getView<View>(R.id.mLiveNoticeManagerAddButton)
        mLiveNoticeManagerAddButton.setOnClickListener {
            var dialog = LiveSelectManagerDialog()
            var bundle = Bundle()
            // The notice is read on the tap, so the dialog gets its latest value, and
            // liveNoticeBean must be set by then or the !! throws.
            bundle.putSerializable("noticeBean", liveNoticeBean!!.data)
            // Unlike the notice, the selected ids may be absent: a null getter or null data leaves
            // this argument null.
            bundle.putStringArrayList("selectManagers", selectManagerIds?.data)
            dialog.arguments = bundle
            dialog.show(context.supportFragmentManager)
        }
    }
}
