/*
 * Shows one large, centered TextView whose text is the title stored by newInstance under
 * BUNDLE_TITLE. With no arguments the text stays "DefaultValue". With arguments that lack the key,
 * getString returns null and the text is left empty.
 */
package com.garvinex.main.mvvm.main.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

class TextFragment : Fragment() {
    private  var mTitle: String? ="DefaultValue"
    companion object {
        val BUNDLE_TITLE = "title"
        fun newInstance(title:String):TextFragment{
            val args= Bundle()
            args.putString(BUNDLE_TITLE,title)
            val fragment = TextFragment()
            fragment.arguments=args
            return  fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (arguments != null){
            mTitle = requireArguments().getString(BUNDLE_TITLE)
        }
        val tv= TextView(activity)
        tv.text=mTitle
        tv.textSize=30f
        tv.setPadding(50,50,50,50)
        tv.gravity=Gravity.CENTER
        // An empty listener still makes the view clickable, so taps stop at this view.
        tv.setOnClickListener { }
        return tv
    }

}
