/*
 * Binds Video items into rows of a multi-type list, showing each item's name, size and a
 * Glide-loaded poster. A tap on the row opens the video player. A tap on the produce view opens an
 * H5 page that receives the video id and labId as query parameters. The payload overload refreshes
 * only the title's selected state.
 */
package com.garvinex.main.mvvm.tools.brick

import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.activity.MDVideoPlayActivity
import com.garvinex.main.mvvm.tools.entity.Video
import com.garvinex.main.util.getRequestOptions
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.H5

class VideoMaterialItemManager(val listener: OnItemCheckListener, val labId: Int) :
    MultipleViewManager<Video>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_video_material
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: Video) {
        val title = holder.getView<AppCompatCheckedTextView>(R.id.title)
        val avatar = holder.getView<ImageView>(R.id.avatar)
        val size = holder.getView<TextView>(R.id.size)
        val produce = holder.getView<TextView>(R.id.produce)
        title.text = data.name
        // Selection is shown through the view's selected state, and the payload bind below
        // reapplies only this field.
        title.isSelected = data.isSelect
        size.text = data.size

        Glide.with(holder.itemView.context)
            .load(data.postUrl)
            .apply(getRequestOptions(4f))
            .into(avatar)

        produce.setOnClickListener {
            //启动H5页面，并且传递参数
            val h5ParameterStr = "?id=${data.id}&labid=${labId}"
            ApplyStoreWebActivity.start(
                ParameterEntity(
                    context = holder.itemView.context,
                    h5Parameter = h5ParameterStr,
                    mH5Type = H5.VIDEO_POSTERS.id
                )
            )
        }

        holder.itemView.setOnClickListener {
            //播放视频
            MDVideoPlayActivity.start(holder.itemView.context, data.id, 4)
        }


    }


    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: Video,
        payloads: List<Any?>
    ) {
        super.onBindViewHolder(holder, position, data, payloads)
        // When payloads are present, only the title's selected state is refreshed here, so a
        // selection change does not reset the text or reload the poster.
        if (payloads.isNotEmpty()) {
            val textView = holder.getView<AppCompatCheckedTextView>(R.id.title)
            textView.isSelected = data.isSelect
        }
    }


    interface OnItemCheckListener {

        fun onItemCheck(position: Int, isSelect: Boolean)
    }
}
