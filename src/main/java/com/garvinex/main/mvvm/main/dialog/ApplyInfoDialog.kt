/*
 * A confirm dialog that shows a title and optional styled content and reports the user's choice as
 * a Boolean through a ResponseListener. newInstance packs both texts into the arguments, the
 * chained setters are called before showing, and initEventAndData reads all of them when the views
 * are set up. Close and cancel both report false, confirm reports true, and each of them then
 * dismisses.
 */
package com.garvinex.main.mvvm.main.dialog

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import com.garvinex.main.R
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.filterFasterClick
import kotlinx.android.synthetic.main.dialog_apply_info.*

class ApplyInfoDialog : SimpleDialog(), View.OnClickListener {

    init {
        setMargin(25)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_apply_info
    }

    private var rsp: ResponseListener<in Boolean>? = null

    fun setOnResponseListener(response: ResponseListener<in Boolean>): ApplyInfoDialog {
        this.rsp = response
        return this
    }

    // This is read only in initEventAndData, so hideCancel takes effect only if it is called
    // before the dialog builds its views.
    private var isHideCancel = false
    fun hideCancel(isHideCancel: Boolean): ApplyInfoDialog {
        this.isHideCancel = isHideCancel
        return this
    }

    override fun initEventAndData() {
        val bd = arguments
        title.text = bd?.getString("title")
        // Reading a CharSequence rather than a String keeps the spans of the SpannableString; a
        // null hint is stored as null, so the default "" shows instead.
        content.text = bd?.getCharSequence("content", "")

        if (isHideCancel) {
            btn_cancel.visibility = View.GONE
        }
        listOf<View>(btn_close,btn_cancel,btn_sure).forEach { it.setOnClickListener(this) }
        // This runs after the loop, so it is the last setup applied to btn_sure.
        btn_sure.filterFasterClick(this)

    }

    companion object{
        fun newInstance(title:String,hint:SpannableString?) : ApplyInfoDialog{
            val dialog = ApplyInfoDialog()
            val b = Bundle()
            b.run {
                putString("title",title)
                // The hint may be null; putCharSequence stores the null, and initEventAndData then
                // falls back to an empty text.
                putCharSequence("content",hint)
            }
            dialog.arguments = b
            return dialog
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The close icon and the cancel button give the same result, so a caller cannot tell
            // them apart.
            R.id.btn_cancel,R.id.btn_close -> {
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
