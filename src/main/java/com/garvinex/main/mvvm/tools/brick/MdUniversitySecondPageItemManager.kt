/*
 * Binds one card with three tappable blocks from an MdUniversitySecondPage. The first block shows
 * the series from the page's own fields, and the other two show the first and, when present,
 * second elements of datalist. Views are fetched from the holder on every bind, and all text,
 * images and click targets are set again each time. The series block opens
 * MDUniversityListActivity with the page name and id, and each entry block opens
 * MDVideoPlayActivity with that entry's model id and mode 1.
 */
package com.garvinex.main.mvvm.tools.brick

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.activity.MDUniversityListActivity
import com.garvinex.main.mvvm.tools.activity.MDVideoPlayActivity
import com.garvinex.main.mvvm.tools.entity.MdUniversitySecondPage
import com.garvinex.main.util.getCornerDrawable
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.GlideRoundTransform

class MdUniversitySecondPageItemManager : MultipleViewManager<MdUniversitySecondPage>() {
    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: MdUniversitySecondPage
    ) {
        // title1 and text1 both show the page name, while title2, text2, subText2 and playNum2
        // describe the first entry.
        val title1: TextView = holder.getView(R.id.title1)
        val title2: TextView = holder.getView(R.id.title2)
        title1.text = data.name
        title2.text = data.datalist[0].model.name
        val text1: TextView = holder.getView(R.id.text1)
        val text2: TextView = holder.getView(R.id.text2)
        val subText2: TextView = holder.getView(R.id.subText2)
        val classNum: TextView = holder.getView(R.id.classNum)
        text1.text = data.name
        text2.text = data.datalist[0].model.subheading
        subText2.text = data.datalist[0].labName
        classNum.text = "共${data.count}讲"
        val playNum1: TextView = holder.getView(R.id.playNum1)
        val playNum2: TextView = holder.getView(R.id.playNum2)
        playNum1.text = data.watchSum
        playNum2.text = data.datalist[0].watchSum
        val imgBg1: ImageView = holder.getView(R.id.bg1)
        val imgBg2: ImageView = holder.getView(R.id.bg2)
        // CenterCrop runs before GlideRoundTransform(6), so the rounding is applied to the cropped
        // image; if loading fails, a rounded color_FF98A0 drawable with radius 6 is shown instead.
        Glide.with(holder.itemView.context).load(data.iconUrl).transform(
            CenterCrop(), GlideRoundTransform(6)
        ).error(getCornerDrawable(6f, R.color.color_FF98A0)).into(imgBg1)
        Glide.with(holder.itemView.context).load(data.datalist[0].model.posterUrl).transform(
            CenterCrop(), GlideRoundTransform(6)
        ).error(getCornerDrawable(6f, R.color.color_FF98A0)).into(imgBg2)
        val layout3: ConstraintLayout = holder.getView(R.id.layout3)
        val title3: TextView = holder.getView(R.id.title3)
        // The third block is filled only when a second entry exists. With one entry it is made
        // INVISIBLE rather than GONE, so it keeps its space in the card layout.
        if (data.datalist.size >= 2) {
            layout3.visibility = ConstraintLayout.VISIBLE
            title3.visibility = TextView.VISIBLE
            val text3: TextView = holder.getView(R.id.text3)
            val subText3: TextView = holder.getView(R.id.subText3)
            val playNum3: TextView = holder.getView(R.id.playNum3)
            val imgBg3: ImageView = holder.getView(R.id.bg3)
            title3.text = data.datalist[1].model.name
            text3.text = data.datalist[1].model.subheading
            subText3.text = data.datalist[1].labName
            playNum3.text = data.datalist[1].watchSum
            Glide.with(holder.itemView.context).load(data.datalist[1].model.posterUrl).transform(
                CenterCrop(), GlideRoundTransform(6)
            ).error(getCornerDrawable(6f, R.color.color_FF98A0)).into(imgBg3)
        } else {
            layout3.visibility = ConstraintLayout.INVISIBLE
            title3.visibility = TextView.INVISIBLE
        }
        // Listeners are set on every bind and capture this bind's data, replacing any set for an
        // earlier item shown in the same recycled holder.
        holder.getView<ConstraintLayout>(R.id.layout1).setOnClickListener {
            MDUniversityListActivity.start(holder.itemView.context, data.name, data.id)
        }
        holder.getView<ConstraintLayout>(R.id.layout2).setOnClickListener {
            MDVideoPlayActivity.start(holder.itemView.context, data.datalist[0].model.id, 1)
        }
        // A view that is not VISIBLE receives no touches, so this listener fires only when a
        // second entry was bound.
        holder.getView<ConstraintLayout>(R.id.layout3).setOnClickListener {
            MDVideoPlayActivity.start(holder.itemView.context, data.datalist[1].model.id, 1)
        }
    }

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_md_university_second_page
    }
}
