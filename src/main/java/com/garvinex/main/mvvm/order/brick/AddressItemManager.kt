/*
 * Binds one address row in a multi-type list from an AddressBean, filling name, phone and full
 * address and reflecting the default flag in a checked text view. Clicks on the row, its delete
 * and edit buttons and its default toggle are sent to the OnItemButtonClickListener given at
 * construction, each with the address id.
 */
package com.garvinex.main.mvvm.order.brick

import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView

import com.garvinex.main.R
import com.garvinex.main.mvvm.order.entity.comm.AddressBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews

class AddressItemManager(private val onItemButtonClickListener: OnItemButtonClickListener) : MultipleViewManager<AddressBean>() {
    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_address

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: AddressBean) {
        (holder.getView(R.id.name) as TextView).text = data.uname
        (holder.getView(R.id.phone) as TextView).text = data.pho

        (holder.getView(R.id.address) as TextView).text = String.format("收货地址：%s", data.fullAddress)

        // The toggle is checked only when state is exactly 20; any other value leaves it
        // unchecked.
        val defaultTv = holder.getView(R.id.default_tv) as AppCompatCheckedTextView
        defaultTv.isChecked = data.state == 20

        val delete = holder.getView(R.id.delete) as TextView
        val edit = holder.getView(R.id.edit) as TextView

        // Listeners are set again on every bind, so a recycled row reports the id of the address
        // it now shows.
        delete.setOnClickListener {
            onItemButtonClickListener.onDeleteClick(data.id); }
        edit.setOnClickListener { onItemButtonClickListener.onEditClick(data.id); }

        // Only when isAgentAddr is 0 can the default toggle be clicked and are delete and edit
        // shown. Any other value disables the toggle and hides both buttons. Both branches set
        // these views because rows are recycled.
        if (data.isAgentAddr == 0) {
            defaultTv.setOnClickListener {
                // The current state is passed along so the receiver can tell which way the default
                // flag is being switched.
                onItemButtonClickListener.onCheckDefault(data.id, data.state)
            }
            defaultTv.isEnabled=true
            showViews(delete, edit)
        } else {
            defaultTv.isEnabled=false
            goneViews(delete, edit)
        }

        holder.itemView.setOnClickListener { onItemButtonClickListener.onItemViewClick(data.id); }
    }

    interface OnItemButtonClickListener {
        fun onItemViewClick(addressId: Int)

        fun onCheckDefault(addressId: Int, currentState: Int)

        fun onDeleteClick(addressId: Int)

        fun onEditClick(addressId: Int)
    }
}
