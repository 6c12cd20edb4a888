/*
 * Keeps all of the parent adapter's binding and its arrow-toggle callback, and also colours the
 * label text by checked state. Checked rows use color_FFB5BB, and all other rows use color_333333.
 */
package com.garvinex.main.mvvm.main.adapter

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.TabSubEntity
import com.garvinex.mvvmlib.app.MDApplication

class CustomerVipManageSecondLabelAdapter(layoutId: Int, list: List<TabSubEntity>) :
    CustomerManageSecondLabelAdapter(layoutId, list) {

    override fun convert(helper: Holder, item: TabSubEntity?) {
        super.convert(helper, item)
        // A null item compares as not true and gets the unchecked colour. The colour is set on
        // every bind so that recycled rows are reset.
        val color = if (item?.isChecked == true) {
            MDApplication.appContext.resources.getColor(R.color.color_FFB5BB)
        } else {
            MDApplication.appContext.resources.getColor(R.color.color_333333)
        }
        helper.setTextColor(R.id.customer_manage_second_label, color)
    }
}
