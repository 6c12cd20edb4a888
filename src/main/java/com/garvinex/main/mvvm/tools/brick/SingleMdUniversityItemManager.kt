/*
 * Binds one course card. It shows a rounded poster, three text lines and a play count. Tapping the
 * card opens the video player for the course. The poster, subheading, name and id come from
 * data.model, while labName and watchSum are read from the item itself.
 */
package com.garvinex.main.mvvm.tools.brick

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.activity.MDVideoPlayActivity
import com.garvinex.main.mvvm.tools.entity.MdUniversityItem
import com.garvinex.main.util.getCornerDrawable
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.GlideRoundTransform

class SingleMdUniversityItemManager : MultipleViewManager<MdUniversityItem>() {

    /**
     * layoutCode is ignored, so every course card uses the same layout.
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_md_university
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: MdUniversityItem) {
        val bgImg = holder.getView(R.id.bg_img) as ImageView
        val text1 = holder.getView(R.id.text1) as TextView
        val text2 = holder.getView(R.id.text2) as TextView
        val text4 = holder.getView(R.id.text4) as TextView
        val playNum = holder.getView(R.id.playNum) as TextView

        // CenterCrop runs before the rounding transform, so the corners are cut from the
        // already-cropped image. If the load fails, a rounded color_FF98A0 drawable with radius 6F
        // is shown instead, matching the argument 6 given to the rounding transform.
        Glide.with(holder.itemView.context)
            .load(data.model.posterUrl)
            .transform(CenterCrop(), GlideRoundTransform(6))
            .error(getCornerDrawable(6F, R.color.color_FF98A0))
            .into(bgImg)

        text1.text = data.model.subheading
        text2.text = data.labName
        text4.text = data.model.name
        playNum.text = data.watchSum

        // The id comes from data.model. The second argument is always 1 here, whereas
        // VideoItemManager passes 4 to the same start method.
        holder.itemView.setOnClickListener {
            val context = holder.itemView.context
            MDVideoPlayActivity.start(context, data.model.id, 1)
        }
    }

}
