/*
 * Shows a dialog with a title and a text field whose hint comes from the arguments. Confirming
 * with an empty field shows a toast and keeps the dialog open. Otherwise the listener receives the
 * EditText itself and the dialog closes, while close and cancel just close it.
 */
package com.garvinex.mvvmlib.commdialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.garvinex.mvvmlib.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.filterFasterClick

class InputDialog : SimpleDialog(), View.OnClickListener {


    /**
     * Receives the EditText, not the clicked button, so the caller reads the entered text from it.
     */
    private var onClickListener: View.OnClickListener? = null

    init {
        setMargin(30)

    }

    override fun getLayoutId(): Int = R.layout.dialog_input

    fun setOnClickListener(onClickListener: View.OnClickListener): InputDialog {
        this.onClickListener = onClickListener
        return this
    }

    override fun initEventAndData() {
        val bd = arguments
        requireView().findViewById<TextView>(R.id.title).text = bd?.getString("title")
        // A null hint is stored as null, and getString with a default returns "" in that case
        // instead of null.
        requireView().findViewById<EditText>(R.id.content).hint = bd?.getString("hint","")
        requireView().findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_sure).filterFasterClick(this);
    }

    companion object {
        fun newInstance(title: String, hint: String?) =
            InputDialog().apply {
                val b = Bundle()
                b.putString("title", title)
                b.putString("hint", hint)
                arguments = b
            }
    }

    override fun onClick(v: View?) {

        // Any other click, such as close or cancel, skips validation and goes straight to dismiss.
        if (v != null && v.id == requireView().findViewById<Button>(R.id.btn_sure).id) {
            val text = requireView().findViewById<EditText>(R.id.content).text
            if (text.isEmpty()) {
                ToastUtil.shortShow("请填写原因")
                return;
            }
            onClickListener?.onClick(requireView().findViewById<EditText>(R.id.content))
        }
        dismiss()
    }
}
