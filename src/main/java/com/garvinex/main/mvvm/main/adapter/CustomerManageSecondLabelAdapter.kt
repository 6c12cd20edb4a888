/*
 * Binds second-level tab labels into list rows, each showing its label, an up or down arrow chosen
 * from isUp, and a checked marker taken from isChecked. Tapping the arrow flips isUp on the entity
 * itself, so the new direction survives rebinding. It then redraws only that row's arrow and
 * passes the item to the callback set through setBlock. Until setBlock is called, the default
 * empty lambda ignores taps.
 */
package com.garvinex.main.mvvm.main.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.TabSubEntity

open class CustomerManageSecondLabelAdapter(layoutId: Int, list: List<TabSubEntity>) :
    BaseQuickAdapter<TabSubEntity, CustomerManageSecondLabelAdapter.Holder>(layoutId, list) {

    private var mBlock: (TabSubEntity?) -> Unit = {}

    fun setBlock(block: (TabSubEntity?) -> Unit) {
        mBlock = block
    }

    override fun convert(helper: Holder, item: TabSubEntity?) {
        helper.getView<TextView>(R.id.customer_manage_second_label).text = item?.label
        refreshUp(helper, item)
        helper.getView<View>(R.id.line_top).setOnClickListener {
            if (item != null) {
                item.isUp = !item.isUp
                refreshUp(helper, item)
            }
            // The callback runs even when the item is null, so a receiver must handle a null
            // argument.
            mBlock.invoke(item)
        }
        helper.getView<View>(R.id.checked_view).visibility =
            if (item != null && item.isChecked) View.VISIBLE else View.INVISIBLE
    }

    private fun refreshUp(helper: Holder, item: TabSubEntity?) {
        helper.setImageResource(
            R.id.line_top,
            if (item != null && item.isUp) R.mipmap.customer_manage_order_up else R.mipmap.customer_manage_down
        )
    }

    class Holder(val itemView: View) : BaseViewHolder(itemView)

}
