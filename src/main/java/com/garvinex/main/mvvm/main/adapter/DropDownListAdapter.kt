/*
 * Shows each drop-down HotItem's name in a checkbox-styled text view, selected when isCheck is
 * set.
 */
package com.garvinex.main.mvvm.main.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.widget.NewDropDownPopWindow

class DropDownListAdapter(layoutResId: Int): BaseQuickAdapter<NewDropDownPopWindow.HotItem,BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder, item: NewDropDownPopWindow.HotItem ) {
        val tv = helper.getView<TextView>(R.id.checkbox)
        tv.text = item.name
        tv.isSelected = item.isCheck

        // Registers the checkbox for child clicks, so taps reach the adapter's item child click
        // listener rather than being handled here.
        helper.addOnClickListener(R.id.checkbox)
    }

}
