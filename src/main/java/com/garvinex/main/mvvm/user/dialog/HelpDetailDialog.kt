/*
 * Bottom sheet for a single help entry. newInstance stores a title and content in the fragment
 * arguments, and initEventAndData reads them back. The title is set directly, while the content
 * goes through HelpCenterVM.fromHtml, and the richText it produces fills the content view.
 */
package com.garvinex.main.mvvm.user.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.HelpCenterVM
import com.garvinex.mvvmlib.ui.BaseViewModelDialog

class HelpDetailDialog : BaseViewModelDialog<HelpCenterVM>(), View.OnClickListener {

    init {
        setGravity(Gravity.BOTTOM)
        setHeight(550)
    }

    companion object {
        /**
         * Build through this factory. A dialog made with the bare constructor has no arguments, so
         * its title becomes null and no content is requested.
         */
        fun newInstance(title: String, content: String) =
            HelpDetailDialog().apply {
                val bundle = Bundle().apply {
                    putString("title", title)
                    putString("content", content)
                }
                arguments = bundle
            }
    }

    override fun getModelClass(): Class<HelpCenterVM> = HelpCenterVM::class.java

    override fun getLayoutId() = R.layout.dialog_help_detail

    override fun initEventAndData() {
        view.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_title).text = this.arguments?.getString("title")
        arguments?.getString("content")?.let {
            // If the content argument is missing, neither call runs and the content view keeps its
            // layout text. LiveData still delivers the latest richText once the observer, attached
            // afterwards, becomes active.
            mViewModel.fromHtml(it)
            mViewModel.richText.observe(this) { result ->
                view.findViewById<TextView>(R.id.tv_content).text = result
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> dismiss()
        }
    }
}
