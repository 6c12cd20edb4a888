/*
 * Binds an image tile with a count on top: Glide loads the picture, a cover view gets a corner
 * drawable from getCornerDrawable and a color resource, and a text view shows the count.
 */
package com.garvinex.main.mvvm.tools.brick

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.entity.ImageNum
import com.garvinex.main.util.getCornerDrawable
import com.garvinex.main.util.getRequestOptions
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class ImageNumItemManager : MultipleViewManager<ImageNum>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_image_num
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: ImageNum) {
        val image = holder.getView<ImageView>(R.id.image)
        val num = holder.getView<TextView>(R.id.num)
        val view = holder.getView<View>(R.id.view)
        // A new drawable is created on every bind rather than shared between rows.
        view.background = getCornerDrawable(4f, R.color.color_66000000)
        // The count is prefixed with a plus sign, so num 3 shows "+3".
        num.text = "+${data.num}"
        Glide.with(holder.itemView.context).load(data.url).apply(getRequestOptions(4f))
            .into(image)
    }

}
