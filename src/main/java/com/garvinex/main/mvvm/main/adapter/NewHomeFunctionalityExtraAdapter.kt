/*
 * Feeds each home-functionality row's two lists, shop-opening entries and tool entries, into two
 * nested two-column grids. Every grid gets its own GridViewAdapter, and a tapped cell is mapped
 * back to its GridModelBean and handed to the OnItemFunctionalityClickListener given at
 * construction.
 */
package com.garvinex.main.mvvm.main.adapter

import android.widget.AdapterView
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.immsg.entity.NewHomeFunctionalityEntityExtra
import com.garvinex.main.mvvm.main.entity.GridModelBean
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class NewHomeFunctionalityExtraAdapter(val context: Context, private val itemClickListener: OnItemFunctionalityClickListener) : MultipleViewManager<NewHomeFunctionalityEntityExtra>() {

    /**
     * layoutCode is ignored, so every row uses item_new_home_functionality2, which must contain
     * both nested RecyclerViews looked up below.
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return when (layoutCode) {
            else -> R.layout.item_new_home_functionality2
        }
    }

    /**
     * Each bind builds new adapters for both grids, so a recycled row shows only the current
     * item's lists.
     */
    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: NewHomeFunctionalityEntityExtra) {
        val mOpenShopRv = holder.getView<RecyclerView>(R.id.mItemNewHomeOpenShop)
        val mToolsRv = holder.getView<RecyclerView>(R.id.mItemNewHomeTools)

        /** 加载开店数据Grid */
        val openData = data.openData
        bindGrid(openData, mOpenShopRv, 2)

        /** 加载工具数据Grid */
        val toolData = data.toolData
        bindGrid(toolData, mToolsRv, 2)
    }

    /**
     * Sets a fresh GridLayoutManager with sizeGrid columns and a new adapter each call, replacing
     * whatever a recycled RecyclerView held before.
     */
    private fun bindGrid(datas: List<GridModelBean>, openGrid: RecyclerView, sizeGrid: Int) {
        val curIndex = 0
        val pageSize = 10
        // curIndex and pageSize are fixed at 0 and 10, so the adapter gets the whole list with no paging.
        val gridViewAdapter = GridViewAdapter(context, datas, curIndex, pageSize)
        openGrid.layoutManager = GridLayoutManager(context, sizeGrid)
        openGrid.adapter = gridViewAdapter
        // The clicked index is position + pageSize * curIndex; with curIndex = 0 that is just position, e.g. cell 3
        // maps to datas[3].
        gridViewAdapter.mOnItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            itemClickListener.onItemClick(datas[position + pageSize * curIndex])
        }
    }

}
