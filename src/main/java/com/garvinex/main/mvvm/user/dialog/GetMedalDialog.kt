/*
 * Shows a medal popup filled from GetMedalVM. Once the dialog's events are set up, it observes
 * medalData, writes the title and two text fields from the emitted item, loads the content3 image
 * with Glide and rebinds the save button to that same image source. It then asks the view model
 * for data with getData. The observer is registered before that request.
 */
package com.garvinex.main.mvvm.user.dialog

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.GetMedalVM
import com.garvinex.main.util.saveImage2Gallery
import com.garvinex.main.widget.DrawableCenterTextView
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.setTextColorSpan

class GetMedalDialog : BaseViewModelDialog<GetMedalVM>() {

    init {
        setMargin(30)
    }

    override fun getModelClass() = GetMedalVM::class.java

    override fun initEventAndData() {
        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        mViewModel.apply {
            medalData.observe(this@GetMedalDialog) {
                view.findViewById<TextView>(R.id.text1).text = it.title
                view.findViewById<TextView>(R.id.text2).text = it.content1
                view.findViewById<TextView>(R.id.text3).text = it.content2
                Glide.with(this@GetMedalDialog).load(it.content3).centerCrop().into(view.findViewById(R.id.img))
                // Locates the highlighted phrase inside content2. For example, content2 "abcde"
                // with content4 "cd" gives start 2, so the span covers indices 2 to 4.
                val start = it.content2.indexOf(it.content4)
                // Overwrites the plain text3 value set above with a colored span version of the
                // same string.
                view.findViewById<TextView>(R.id.text3).text = setTextColorSpan(it.content2,start,start + it.content4.length,R.color.color_FF98A0)
                view.findViewById<DrawableCenterTextView>(R.id.saveImg).setOnClickListener { _ ->
                    saveImage2Gallery(context!!, it.content3)
                }
            }
            getData()
        }
    }

    override fun getLayoutId() = R.layout.dialog_get_medal
}
