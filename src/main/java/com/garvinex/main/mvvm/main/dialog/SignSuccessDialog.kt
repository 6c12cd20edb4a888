/*
 * A sign-in success popup that shows three strings passed to newInstance and closes from its close
 * icon. The strings are carried in the fragment arguments bundle, and setup copies them into text
 * views.
 */
package com.garvinex.main.mvvm.main.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog

/**
 * 签到成功弹窗
 */
class SignSuccessDialog : SimpleDialog(), View.OnClickListener {
    init {
        this.setMargin(35)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_sign_success
    }

    companion object {
        fun newInstance(tips: String, miCount: String, soul: String): SignSuccessDialog {
            val dialog = SignSuccessDialog()
            val b = Bundle()
            b.putString("tips", tips)
            b.putString("miCount", miCount)
            b.putString("soul", soul)
            dialog.arguments = b
            return dialog
        }
    }

    override fun initEventAndData() {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)

        // With no arguments, as with the plain constructor, each text is set to null, which clears
        // the layout text.
        view.findViewById<TextView>(R.id.tv_tips).text = arguments?.getString("tips")
        view.findViewById<TextView>(R.id.tv_mi_count).text = arguments?.getString("miCount")
        view.findViewById<TextView>(R.id.tv_soul).text = arguments?.getString("soul")
    }

    /**
     * Only iv_close is wired to this handler, so other ids reach the empty branch.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
            }
            else -> {
            }
        }
    }
}
