/*
 * Binds the row with postage, the red-bag deduction and a remark field, and forwards remark edits
 * to an OnItemTouchListener. The watcher on the EditText is kept in its tag under R.id.etRemark,
 * so the next bind can find it and detach it.
 */
package com.garvinex.main.mvvm.activities.brick

import android.text.TextWatcher
import android.widget.EditText
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupOtherBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.TextWatcherBridge

class ExchangeGroupOtherItemManager(val listener: OnItemTouchListener) : MultipleViewManager<ExchangeZoneGroupOtherBean>() {

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ExchangeZoneGroupOtherBean) {
        // Both amounts are joined to their labels as they are, without priceFormat.
        holder.setText(R.id.tvpPostage, "¥" + data.postage)
        holder.setText(R.id.tvRedBagBalance, "抵扣¥" + data.redBagBalance)

        val remarkEt = holder.getView<EditText>(R.id.etRemark)
        // The previous watcher is removed before a new one is attached on every bind.
        (remarkEt.getTag(R.id.etRemark) as? TextWatcher)?.let { remarkEt.removeTextChangedListener(it) }
        val remarkWatcher = TextWatcherBridge().apply {
            this.afterTextChanged {
                listener.onRemarkEdit(it.toString())
            }
        }
        // The tag must hold the new watcher so the next bind removes this one.
        remarkEt.setTag(R.id.etRemark, remarkWatcher)
        remarkEt.addTextChangedListener(remarkWatcher)
    }

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_exchange_group_other

    /**
     * The owner implements this; it gets the whole remark text after every change.
     */
    interface OnItemTouchListener {
        fun onRemarkEdit(remark: String)
    }
}
