/*
 * A tip dialog with a back button and two purchase-option buttons, each reported to the listener
 * as an Int code and followed by a dismiss. newInstance builds it with outside-cancel turned off,
 * and hideMz or hideDjk, which must be chained before showing, mark an option to be removed when
 * the views are set up.
 */
package com.garvinex.main.mvvm.main.dialog

import android.view.View
import com.garvinex.main.R
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.goneViews
import kotlinx.android.synthetic.main.dialog_buy_ticket_tip.*

class BuyTicketTipDialog : SimpleDialog(), View.OnClickListener {

    init {
        setMargin(30)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_buy_ticket_tip
    }

    private var rsp: ResponseListener<in Int>? = null

    fun setOnResponseListener(response: ResponseListener<in Int>): BuyTicketTipDialog {
        this.rsp = response
        return this
    }

    override fun initEventAndData() {
        bt_mz.setOnClickListener(this)
        bt_djk.setOnClickListener(this)
        btn_back.setOnClickListener(this)
        // If both options are hidden, bt_space is hidden twice, which does no harm, and only the
        // back button is left.
        if (isHideDjk) {
            goneViews(bt_space, bt_djk)
        }
        if (isHideMz) {
            goneViews(bt_space, bt_mz)

        }
    }

    // These flags are read only in initEventAndData, so a call made after the views are built has
    // no effect.
    private var isHideMz = false
    fun hideMz(): BuyTicketTipDialog {
        isHideMz = true
        return this
    }

    private var isHideDjk = false
    fun hideDjk(): BuyTicketTipDialog {
        isHideDjk = true
        return this
    }

    companion object {
        fun newInstance(): BuyTicketTipDialog {
            val dialog = BuyTicketTipDialog()
            dialog.setOutCancel(false)
            return dialog
        }
    }

    override fun onClick(v: View) {
        // Codes: 0 for back, 1 for bt_mz, 2 for bt_djk. Any other view sends nothing but still
        // dismisses.
        v.let {
            when (v.id) {
                R.id.btn_back -> rsp?.response(0)
                R.id.bt_mz -> rsp?.response(1)
                R.id.bt_djk -> rsp?.response(2)
                else -> {}
            }
            dismiss()
        }
    }
}
