/*
 * Centered notice dialog with a margin of 30 whose only behavior is closing when its close image
 * button is tapped.
 */
package com.garvinex.main.mvvm.user.dialog

import android.view.Gravity
import android.view.View
import android.widget.ImageButton

import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog

class PointNoticeDialog : SimpleDialog(), View.OnClickListener {

    init {
        setMargin(30)
        setGravity(Gravity.CENTER)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_point_notice
    }

    override fun initEventAndData() {
        view!!.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
    }

    /**
     * Only btn_close has this listener, so other ids never reach it.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> {
                dismiss()
            }
        }
    }
}
