/*
 * Binds a row whose content is a nested three-column grid of MdUniversityItem cells, drawn by
 * SingleMdUniversityItemManager inside the item_recycler layout. Each bind builds a fresh
 * MultipleViewAdapter, attaches it to the row's RecyclerView and fills it from mdUniversityList.
 */
package com.garvinex.main.mvvm.tools.brick

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.entity.MdUniversity
import com.garvinex.main.mvvm.tools.entity.MdUniversityItem
import com.garvinex.main.util.dp2px
import com.garvinex.main.widget.SpaceItemDecoration
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class MdUniversityItemManager : MultipleViewManager<MdUniversity>() {
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: MdUniversity) {
        val adapter = MultipleViewAdapter()
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        adapter.initRecyclerView(recyclerView)
        recyclerView.layoutManager = GridLayoutManager(holder.itemView.context, 3)
        // Spacing is added only while the list holds exactly one decoration; once it is added the
        // count is two, so later rebinds of this row add no more.
        if (recyclerView.itemDecorationCount == 1) {
            recyclerView.addItemDecoration(SpaceItemDecoration(dp2px(7.5f), 3))
        }
        adapter.register(MdUniversityItem::class.java, SingleMdUniversityItemManager())
        adapter.setAllData(data.mdUniversityList)
    }

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_recycler
    }
}
