/*
 * Binds the remark row. It shows a check state and a group that appears or hides with the entity's
 * flags, plus an editable remark and a detail link. Edits and detail taps go to the
 * OnItemTouchListener given to the constructor. The current TextWatcherBridge is kept as a tag on
 * the EditText, so each rebind can swap it for a new one.
 */
package com.garvinex.main.mvvm.integral.brick

import android.widget.EditText
import com.garvinex.main.R
import com.garvinex.main.mvvm.integral.entity.RemarkEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.TextWatcherBridge

class RemarkItemManager(val listener: OnItemTouchListener) : MultipleViewManager<RemarkEntity>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_remark

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: RemarkEntity) {
        // checkTv takes the entity's isChecked, and the group's visibility follows isShowDeal.
        holder.setChecked(R.id.checkTv, data.isChecked).setGone(R.id.group, data.isShowDeal)
        val remarket_et = holder.getView(R.id.remarkEt) as EditText
        // The watcher from an earlier bind is removed before a new one is added, so a recycled
        // EditText carries a single watcher calling onRemarkEdit.
        val bridge = TextWatcherBridge()
        // The listener gets the whole current text after every change, not just the part that
        // changed.
        bridge.afterTextChanged {
            listener.onRemarkEdit(it.toString())
        }

        (remarket_et.getTag(R.id.remarkEt) as? TextWatcherBridge)?.let {
            remarket_et.removeTextChangedListener(it)
        }
        remarket_et.addTextChangedListener(bridge)
        remarket_et.setTag(R.id.remarkEt, bridge)

        holder.setOnClickListener(R.id.detailTv) {
            listener.onDetailClick()
        }

    }

    /**
     * The owner handles both events. It receives each new remark text and opens the details when
     * detailTv is tapped.
     */
    interface OnItemTouchListener {
        fun onRemarkEdit(remark: String)
        fun onDetailClick()
    }
}
