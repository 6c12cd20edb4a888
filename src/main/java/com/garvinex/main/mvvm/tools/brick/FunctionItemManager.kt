/*
 * Binds a row holding a nested RecyclerView that shows the brick's function list as a grid, with
 * each FunctionItem cell drawn by SingleFunctionItemManager.
 */
package com.garvinex.main.mvvm.tools.brick

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.entity.Function
import com.garvinex.main.mvvm.tools.entity.FunctionItem
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class FunctionItemManager : MultipleViewManager<Function>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_recycler
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: Function) {
        // Each bind creates a new adapter for the reused RecyclerView, so the nested list is
        // rebuilt from scratch every time.
        val adapter = MultipleViewAdapter()
        holder.getView<RecyclerView>(R.id.recyclerView).apply {
            adapter.initRecyclerView(this)
            // With five columns, seven functions fill one row of five and a second row of two.
            layoutManager = GridLayoutManager(holder.itemView.context, 5)
            adapter.register(FunctionItem::class.java, SingleFunctionItemManager())
            adapter.setAllData(data.functionList as List<Any>)
        }
    }

}
