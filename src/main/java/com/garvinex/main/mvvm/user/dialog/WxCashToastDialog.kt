/*
 * Shows a confirmation dialog with a name, round avatar image and message, then reports the user's
 * choice to a listener as a Boolean. newInstance stores the three values in the arguments Bundle,
 * and initEventAndData reads them back under the same keys to fill the views. The listener must be
 * attached through setOnResponseListener before the user acts.
 */
package com.garvinex.main.mvvm.user.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.widget.CircleImageView
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.base.SimpleDialog

class WxCashToastDialog : SimpleDialog(), View.OnClickListener {

    private var rsp: ResponseListener<Boolean>? = null

    init {
        setMargin(30)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_wx_toast
    }

    /**
     * Returns this so the call can chain onto newInstance; calling it again replaces the earlier
     * listener.
     */
    fun setOnResponseListener(response: ResponseListener<Boolean>): WxCashToastDialog {
        rsp = response
        return this
    }

    override fun initEventAndData() {
        val bd = arguments
        // These keys must match the ones newInstance writes, or the views get null text.
        view!!.findViewById<TextView>(R.id.tv_wx_name).text = bd?.getString("nickName")
        view!!.findViewById<TextView>(R.id.tv_content).text = bd?.getString("content")
        // mContext is asserted non-null, so this must run only while the dialog is attached.
        Glide.with(mContext!!).load(bd?.getString("headUrl"))
            .into(view!!.findViewById<CircleImageView>(R.id.iv_wx_photo))
        view!!.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel, R.id.btn_close -> {
                // Cancel and close deliver false once.
                rsp?.response(false)
                // Calls the parent dismiss directly so the overriding dismiss below does not send
                // a second false after this result.
                super.dismiss()
            }
            R.id.btn_sure -> {
                // Sure delivers true once.
                rsp?.response(true)
                super.dismiss()
            }
            else -> {
            }
        }
    }

    // A dismissal not made through the buttons reports false to the listener
    override fun dismiss() {
        super.dismiss()
        rsp?.response(false)
    }

    companion object {
        /**
         * 微信提现提示弹窗
         */
        fun newInstance(nickName: String?, headUrl: String?, content: String): WxCashToastDialog {
            val dialog =
                WxCashToastDialog()
            val b = Bundle()
            b.putString("nickName", nickName)
            b.putString("headUrl", headUrl)
            b.putString("content", content)

            dialog.arguments = b
            return dialog
        }
    }
}
