/*
 * Shows a bottom-anchored dialog with a title and content taken from its arguments, and the close
 * button dismisses it. Instances are meant to be built with `newInstance`, which packs both
 * strings into the argument bundle that `initEventAndData` reads back once the view exists.
 */
package com.garvinex.main.mvvm.order.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.vm.NoViewModel

class GiftBagDetailDialog :
    BaseViewModelDialog<NoViewModel>(), View.OnClickListener {
    override fun getModelClass(): Class<NoViewModel> = NoViewModel::class.java

    override fun getLayoutId(): Int = R.layout.dialog_gift_bag_detail

    override fun initEventAndData() {
        requireView().findViewById<TextView>(R.id.tv_title).text =
            arguments?.getString("title")
        // Content is set only when present. The title is assigned even when it is null.
        arguments?.getString("content")?.let {
            requireView().findViewById<TextView>(R.id.tv_content).text = it
        }
        requireView().findViewById<View>(R.id.btn_close).setOnClickListener(this)
    }

    /**
     * Registered on the close button in initEventAndData.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> {
                dismiss()
            }
        }
    }

    companion object {

        /**
         * Stores the title and content in a Bundle, so they are read back from the arguments
         * rather than kept in fields.
         */
        fun newInstance(title: String, content: String) =
            GiftBagDetailDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("content", content)
                }
            }
    }

    /**
     * Anchors the dialog to the bottom with a height of 450.
     */
    init {
        setGravity(Gravity.BOTTOM)
        setHeight(450)
    }
}
