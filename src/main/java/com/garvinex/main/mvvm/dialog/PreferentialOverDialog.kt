/*
 * Dialog announcing that the offer has ended; tapping outside does not close it, and its confirm
 * button finishes the host activity instead of only dismissing the dialog.
 */
package com.garvinex.main.mvvm.dialog

import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import kotlinx.android.synthetic.main.dialog_preferential_over.*

/**
 * 优惠该结束了
 */
class PreferentialOverDialog : SimpleDialog() {

    override fun getLayoutId() = R.layout.dialog_preferential_over

    override fun initEventAndData() {
        // 重点，点击外侧不退出
        setOutCancel(false)
        dialog_preferential_confirm.setOnClickListener {
            mContext.finish()
        }
    }
}
