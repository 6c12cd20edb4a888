/*
 * Bottom sheet offering two red packet types; tapping one closes this dialog and opens the
 * matching red packet dialog, forwarding the live id and group id it was given.
 */
package com.melvitra.live.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog

class LiveChooseRedPkgDialog : SimpleDialog(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.dialog_choose_redpkg_type
    override fun initEventAndData() {
        setGravity(Gravity.BOTTOM)

        view.findViewById<RelativeLayout>(R.id.mLiveChoosePkgCrash).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.mLiveChoosePkgReward).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Missing arguments fall back to live id 0 and an empty group id, which are forwarded
        // unchanged.
        val localLiveId = arguments?.getInt("liveId") ?: 0
        val localGroupId = arguments?.getString("mGroupId") ?: ""
        when (v?.id) {
            R.id.mLiveChoosePkgCrash -> {
                // Dismissed first so only the chosen follow-up dialog stays on screen; both
                // branches pass the same keys, liveId and mGroupId.
                dismiss()
                LiveRedPkgCrashDialog().apply {
                    val bundle = Bundle()
                    bundle.putInt("liveId", localLiveId)
                    bundle.putString("mGroupId", localGroupId)
                    arguments = bundle
                }.show(fragmentManager)
            }
            R.id.mLiveChoosePkgReward -> {
                dismiss()
                LiveRedpkgRewardDialog().apply {
                    val bundle = Bundle()
                    bundle.putInt("liveId", localLiveId)
                    bundle.putString("mGroupId", localGroupId)
                    arguments = bundle
                }.show(fragmentManager)
            }
        }
    }
}
