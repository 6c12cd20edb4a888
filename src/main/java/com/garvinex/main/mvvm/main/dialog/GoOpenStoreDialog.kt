/*
 * Prompts a user to open a store, where the message starts with a highlighted name and is followed
 * by one of two fixed texts, depending on that name. newInstance stores the name in the arguments,
 * initEventAndData builds the styled text from it, and the listener receives true for the
 * open-store button or false for close, and the dialog then dismisses.
 */
package com.garvinex.main.mvvm.main.dialog

import android.os.Bundle
import android.view.View
import com.garvinex.main.R
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import kotlinx.android.synthetic.main.dialog_open_store.*

class GoOpenStoreDialog : SimpleDialog(), View.OnClickListener {

    init {
        setMargin(25)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_open_store
    }

    private var rsp: ResponseListener<in Boolean>? = null

    fun setOnResponseListener(response: ResponseListener<in Boolean>): GoOpenStoreDialog {
        this.rsp = response
        return this
    }

    override fun initEventAndData() {
        listOf<View>(btn_close,btn_sure).forEach { it.setOnClickListener(this) }
        iv_bg.setImageResource(R.mipmap.home_open_store_bg)
        // If the arguments or the "name" entry are missing, the name is "" and the text starts
        // with nothing highlighted.
        val name = arguments?.getString("name") ?: ""
        // Only an exact match with this one name picks the longer text: newInstance("物料专区") gets
        // the first string, and any other name, "" included, gets the second.
        val content = if (name == "物料专区") "为店铺专享，辅助您开店后的小程序蜜蛋店铺零售噢！您可开旗舰店臻启您的店铺系统！" else "为店铺专享哦！您可开旗舰店臻启您的店铺系统查看！"
        // The name and the content are appended as separate segments, each followed by its own
        // foreground color, so the name is shown in the highlight color and the rest in grey.
        tv_content.text = SpanUtils()
            .append(name)
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append(content)
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .create()
        // The button text is set in code, so it overrides whatever the shared layout defines.
        btn_sure.text = "开店"

    }

    companion object {
        fun newInstance(name: String): GoOpenStoreDialog {
            val dialog = GoOpenStoreDialog()
            val b = Bundle()
            b.putString("name", name)
            dialog.arguments = b
            return dialog
        }
    }

    override fun onClick(v: View?) {
        // A click from a null view or an unlisted id does nothing and leaves the dialog open.
        v?.let {
            when (v.id) {
                R.id.btn_close -> {
                    rsp?.response(false)
                    dismiss()
                }
                R.id.btn_sure -> {
                    rsp?.response(true)
                    dismiss()
                }
            }
        }
    }
}
