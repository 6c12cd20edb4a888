/*
 * Works like GoOpenStoreDialog and uses the same layout, but has its own background and a fixed
 * highlighted name and message, so nothing depends on the caller. The listener receives true when
 * the open-store button is pressed or false when the dialog is closed, and either click dismisses
 * it.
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

class HaoLiGoOpenStoreDialog : SimpleDialog(), View.OnClickListener {

    init {
        setMargin(25)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_open_store
    }

    private var rsp: ResponseListener<in Boolean>? = null

    fun setOnResponseListener(response: ResponseListener<in Boolean>): HaoLiGoOpenStoreDialog {
        this.rsp = response
        return this
    }

    override fun initEventAndData() {
        listOf<View>(btn_close,btn_sure).forEach { it.setOnClickListener(this) }
        // Only this background sets it apart from GoOpenStoreDialog on screen, since both inflate
        // dialog_open_store.
        iv_bg.setImageResource(R.mipmap.home_haoli_open_store_bg)
        // The name is fixed here, so this dialog never reads its arguments.
        val name = "订单豪礼"
        val content = "为店铺专享，三重豪礼100%中奖奢宠助力您的店铺采购！您可开旗舰店臻启您的店铺系统后查看！"
        tv_content.text = SpanUtils()
            .append(name)
            .setForegroundColor(getResourceColor(R.color.color_FF98A0))
            .append(content)
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .create()
        btn_sure.text = "开店"

    }

    companion object {
        fun newInstance(): HaoLiGoOpenStoreDialog {
            val dialog = HaoLiGoOpenStoreDialog()
            val b = Bundle()
            // The Bundle is empty: no arguments are read, and the call only gives the fragment a
            // non-null arguments object.
            dialog.arguments = b
            return dialog
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unlisted id leaves the dialog open without calling the listener.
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
