/*
 * Binds one home section at a time, setting its label and background and filling an inner
 * four-column grid with the section's entries. Taps in the grid are mapped back to an entry and
 * passed to the listener.
 */
package com.garvinex.main.mvvm.main.adapter

import android.widget.AdapterView
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.immsg.entity.NewHomeFunctionalityEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class NewHomeFunctionalityAdapter(val context: Context, private val itemClickListener: OnItemFunctionalityClickListener) :
    MultipleViewManager<NewHomeFunctionalityEntity>(){
    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_new_home_functionality

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: NewHomeFunctionalityEntity) {
        holder.setText(R.id.mItemNewHomeFunctionLabel,data.label)
        val gridView = holder.getView<RecyclerView>(R.id.mItemNewHomeFunctionGrid)
        val startPage = 0
        val pageSize = 10
        // A new grid adapter and layout manager are created on every bind, so a recycled row never
        // keeps another section's entries.
        val mAdapter = GridViewAdapter(context, data.datas, startPage, pageSize)
        val layoutManager = GridLayoutManager(context, 4)
        gridView.layoutManager = layoutManager
        gridView.adapter = mAdapter
        mAdapter.mOnItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            itemClickListener.onItemClick(data.datas[startPage * pageSize + position])
        }
        holder.setBackgroundRes(R.id.mItemNewHomeFunctionContainer,data.itemBg)
    }

}
