/*
 * Binds a VIP summary tab showing a label and a count with the suffix "人". It hides the line_top
 * view for the total tab and shows the checked marker only for checked entries.
 */
package com.garvinex.main.mvvm.main.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.CustomerVipHeadTypeEnum
import com.garvinex.main.mvvm.main.entity.TabEntity
import com.garvinex.mvvmlib.utils.SpanUtils

class CustomerVipManageTopLabelAdapter(layoutId: Int, list: List<TabEntity>) :
    BaseQuickAdapter<TabEntity, CustomerVipManageTopLabelAdapter.Holder>(layoutId, list) {

    override fun convert(helper: Holder, item: TabEntity?) {
        helper.getView<TextView>(R.id.customer_manage_tab_label).text = item?.label
        helper.getView<TextView>(R.id.customer_manage_tab_content).apply {
            // The count is drawn at size 16 and the suffix at size 12. For content "25" the text
            // reads "25人" with the larger number. Null content leaves only "人".
            text = SpanUtils()
                .append(item?.content ?: "")
                .setFontSize(16, true)
                .append("人")
                .setFontSize(12, true)
                .create()
        }
        // line_top shows for every tab whose headTypeEnum differs from TOTAL's value.
        helper.setVisible(
            R.id.line_top,
            item?.headTypeEnum != CustomerVipHeadTypeEnum.TOTAL.value
        )
        helper.setVisible(R.id.checked_view, item?.isChecked ?: false)
    }

    class Holder(val itemView: View) : BaseViewHolder(itemView)

}
