/*
 * Binds a plain image row: the string item is treated as the image source and loaded by Glide with
 * the options from getRequestOptions(4f).
 */
package com.garvinex.main.mvvm.tools.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.util.getRequestOptions
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class ImageItemManger : MultipleViewManager<String>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_image
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: String) {
        val image = holder.getView<ImageView>(R.id.image)
        // Glide cancels any earlier request on this reused ImageView before starting this one.
        Glide.with(holder.itemView.context).load(data).apply(getRequestOptions(4f)).into(image)
    }


}
