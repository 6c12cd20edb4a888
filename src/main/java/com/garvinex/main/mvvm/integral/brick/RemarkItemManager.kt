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
        holder.setChecked(R.id.checkTv, data.isChecked).setGone(R.id.group, data.isShowDeal)
        val remarket_et = holder.getView(R.id.remarkEt) as EditText
        // A new watcher is added on every bind without removing earlier ones, so a recycled
        // EditText can carry several watchers calling onRemarkEdit.
        val bridge = TextWatcherBridge()
        bridge.afterTextChanged {
            listener.onRemarkEdit(it.toString())
        }

        remarket_et.addTextChangedListener(bridge)

        holder.setOnClickListener(R.id.detailTv) {
            listener.onDetailClick()
        }

    }

    /**
     * Receives the remark text on each edit and taps on the detail link.
     */
    interface OnItemTouchListener {
        fun onRemarkEdit(remark: String)
        fun onDetailClick()
    }
}
