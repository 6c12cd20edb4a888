/*
 * Shows a withdrawal hint dialog and, on start, moves its window to the vertical offset given in
 * "locationY", with height wrapping its content.
 */
package com.garvinex.main.mvvm.user.dialog

import android.view.WindowManager
import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.LogUtil

class WithdrawRealNameHintDialog : SimpleDialog() {
    override fun getLayoutId() = R.layout.dialog_withdraw_hint

    override fun initEventAndData() {
        outCancel = true
    }

    override fun onStart() {
        super.onStart()
        val p: WindowManager.LayoutParams? = dialog?.window?.attributes
        val locationY = arguments?.getInt("locationY")
        LogUtil.d("打印y:$locationY")

        // Bundle.getInt gives 0 for a missing key, but when arguments is null, !! throws.
        p?.y = locationY!!
        p?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = p

    }
}
