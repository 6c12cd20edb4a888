/*
 * Binds one entry row of a list: a poster loaded with Glide, a numbered title, a subheading, a
 * label, a size text, and a click that opens MDVideoPlayActivity for the row's model id.
 */
package com.garvinex.main.mvvm.tools.brick

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.activity.MDVideoPlayActivity
import com.garvinex.main.mvvm.tools.entity.Datalist
import com.garvinex.main.util.getRequestOptions
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class MDUniversityListItemManager : MultipleViewManager<Datalist>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_md_university_list
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: Datalist) {
        val avatar = holder.getView<ImageView>(R.id.avatar)


        // If the poster load fails, the placeholder image is shown in its place.
        Glide.with(holder.itemView.context)
            .load(data.model.posterUrl)
            .error(R.mipmap.placeholder_img_square_small)
            .apply(getRequestOptions(6f))
            .into(avatar)
        val title = holder.getView<TextView>(R.id.title)
        val size = holder.getView<TextView>(R.id.size)
        val tv1 = holder.getView<TextView>(R.id.text1)
        val tv2 = holder.getView<TextView>(R.id.text2)
        tv1.text = data.model.subheading
        tv2.text = data.labName
        // The number comes from the adapter position plus one, not from the data, so position 0
        // shows 1, followed by the model name.
        title.text = "第${position + 1}讲：${data.model.name}"
        size.text = data.size
        holder.itemView.setOnClickListener {
            MDVideoPlayActivity.start(holder.itemView.context, data.model.id,1)
        }
    }
}
