/*
 * Binds a picture-material row made of a checkable title and a horizontal strip of image previews.
 * Each tap is reported through onItemCheck with the data, the tapped view and the row position.
 * Plain strings in the strip are drawn by ImageItemManger, and the capped last cell is drawn by
 * ImageNumItemManager.
 */
package com.garvinex.main.mvvm.tools.brick

import android.view.View

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.entity.ImageNum
import com.garvinex.main.mvvm.tools.entity.PictureMaterial
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class PictureMaterialItemManager(private val onItemCheck: (PictureMaterial, View, Int) -> Unit) :
    MultipleViewManager<PictureMaterial>() {
    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: PictureMaterial
    ) {
        val adapter = MultipleViewAdapter()
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        adapter.initRecyclerView(recyclerView)
        recyclerView.layoutManager =
            LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
        adapter.register(String::class.java, ImageItemManger())
        adapter.register(ImageNum::class.java, ImageNumItemManager())
        val imageList = mutableListOf<Any>()
        // More than four images are capped at four cells. For example, seven images give the first
        // three as strings plus ImageNum(data[3], 3), which carries the hidden count. Exactly four
        // images show all four.
        if (data.data.size > 4) {
            imageList.addAll(data.data.subList(0, 3))
            imageList.add(ImageNum(data.data[3], data.data.size - 4))
        } else {
            imageList.addAll(data.data)
        }
        adapter.setAllData(imageList)

        val title = holder.getView<AppCompatCheckedTextView>(R.id.title)
        title.text = data.name
        title.isChecked = data.isSelect
        title.setOnClickListener {
            onItemCheck(data, title, position)
        }
        // Touches on the strip are handed to the row view. Because the row has a click listener,
        // its onTouchEvent reports them as handled, so a tap on the strip ends as a row click that
        // passes the strip as the view.
        recyclerView.setOnTouchListener { _, event ->
            holder.itemView.onTouchEvent(event)
        }
        holder.itemView.setOnClickListener {
            onItemCheck(data, recyclerView, position)
        }
    }

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_picture_material
    }
}
