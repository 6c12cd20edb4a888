/*
 * Bottom dialog that explains how to get a code or an account. newInstance stores an integer type
 * in the arguments, and initEventAndData picks the matching title and illustration from it. It
 * extends SimpleDialog, so no view model is involved and everything comes from the arguments and
 * resources.
 */
package com.garvinex.main.mvvm.user.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog

class HowGetCodeDialog : SimpleDialog(), View.OnClickListener {

    init {
        setGravity(Gravity.BOTTOM)
        setHeight(-1)
    }

    companion object {
        fun newInstance(type: Int) = HowGetCodeDialog().apply {
            val bundle = Bundle().apply {
                putInt("type", type)
            }
            arguments = bundle
        }
    }

    override fun getLayoutId() = R.layout.dialog_how_get_code

    override fun initEventAndData() {
        view.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        // A null arguments bundle gives null here, so no branch matches and the layout defaults
        // stay. A bundle without the key gives 0 from getInt, which selects the first branch. Any
        // number other than 0, 1 or 2 also leaves the defaults.
        when (this@HowGetCodeDialog.arguments?.getInt("type")) {
            0 -> { // 收款码
                view.findViewById<TextView>(R.id.title).text = "如何获取您的收款码"
                view.findViewById<ImageView>(R.id.iv_content).setImageResource(R.mipmap.qr_pay_icon)
            }
            1 -> { // 微信
                view.findViewById<TextView>(R.id.title).text = "如何获取您的二维码"
                view.findViewById<ImageView>(R.id.iv_content).setImageResource(R.mipmap.qr_wx_icon)
            }
            2 -> { // 支付宝
                view.findViewById<TextView>(R.id.title).text = "如何查看您的支付宝账号"
                view.findViewById<ImageView>(R.id.iv_content).setImageResource(R.mipmap.ali_pay_get)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> dismiss()
        }
    }
}
