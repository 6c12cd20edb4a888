/*
 * Fills each top tab cell with the entity's content and label and shows the checked marker only
 * for checked entries. A null item or a null isChecked leaves the marker hidden.
 */
package com.garvinex.main.mvvm.main.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.TabEntity

class CustomerManageTopLabelAdapter(layoutId: Int, list: List<TabEntity>) :
    BaseQuickAdapter<TabEntity, CustomerManageTopLabelAdapter.Holder>(layoutId, list) {

    override fun convert(helper: Holder, item: TabEntity?) {
        helper.getView<TextView>(R.id.customer_manage_tab_text).text = item?.content
        helper.getView<TextView>(R.id.customer_manage_tab_label).text = item?.label
        helper.setVisible(R.id.checked_view, item?.isChecked ?: false)
    }

    class Holder(val itemView: View) : BaseViewHolder(itemView)

}
