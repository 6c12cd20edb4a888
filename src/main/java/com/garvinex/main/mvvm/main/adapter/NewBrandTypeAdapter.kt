/*
 * Drives a single-choice filter list by keeping the chosen row's index in checkPosition. The
 * chosen row is painted white with dark text, and the other rows gray with lighter text.
 */
package com.garvinex.main.mvvm.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.TypeValueBean
import com.garvinex.mvvmlib.utils.getResourceColor

/**
 * 新品牌商品筛选器
 * */
class NewBrandTypeAdapter(layoutResId: Int,var updateSelect:(String)->Unit) : BaseQuickAdapter<TypeValueBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: TypeValueBean) {
        helper.setText(R.id.tvTypeName,item.text)
        helper.setBackgroundRes(R.id.tvTypeName,if(checkPosition==helper.layoutPosition) R.color.white else R.color.color_F2F2F2)
        helper.setTextColor(R.id.tvTypeName,getResourceColor(if(checkPosition==helper.layoutPosition) R.color.c333 else R.color.c666))
        // The callback receives the value before the highlight moves, and a full refresh then
        // repaints both the old and the new chosen row.
        helper.itemView.setOnClickListener {
            updateSelect(item.value)
            checkPosition = helper.layoutPosition
            notifyDataSetChanged()
        }
    }

    override fun replaceData(data: MutableCollection<out TypeValueBean>) {
        super.replaceData(data)
        // After new data arrives the first row becomes the chosen one again.
        checkPosition = 0
    }

    private var checkPosition = 0

    /**
     * If several rows share the value, the last one wins. If none matches, the previous choice
     * stays.
     */
    fun setCheckPosition(value:String) {
        data.forEachIndexed { index, typeValueBean ->
            if (typeValueBean.value==value) {
                checkPosition = index
            }
        }
        notifyDataSetChanged()
    }

}
