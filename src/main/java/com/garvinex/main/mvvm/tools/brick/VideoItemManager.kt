/*
 * Binds a video-material group card. It shows the group name with its selection state and up to
 * two of the group's videos. Each video slot shows a title, a size and a poster thumbnail; tapping
 * the thumbnail plays the video and tapping the produce button opens a poster web page. Slot 1
 * appears when data.data has at least one video and slot 2 when it has two or more. Any further
 * videos are not shown on the card. The "more" link gets its underline and listener only in the
 * two-video case. The payload overload lets the adapter refresh just the selection mark once the
 * base class has handled the bind.
 */
package com.garvinex.main.mvvm.tools.brick

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.activity.MDVideoPlayActivity
import com.garvinex.main.mvvm.tools.activity.VideoMaterialSecondActivity
import com.garvinex.main.mvvm.tools.entity.VideoMaterial
import com.garvinex.main.util.getRequestOptions
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.app.H5

class VideoItemManager(val listener: VideoMaterialItemManager.OnItemCheckListener) :
    MultipleViewManager<VideoMaterial>() {

    /**
     * layoutCode is ignored, so every group card uses the same layout.
     */
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_video
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: VideoMaterial) {
        val title = holder.getView(R.id.title) as AppCompatCheckedTextView
        val title1 = holder.getView(R.id.title1) as TextView
        val title2 = holder.getView(R.id.title2) as TextView
        val size1 = holder.getView(R.id.size1) as TextView
        val size2 = holder.getView(R.id.size2) as TextView
        val produce1 = holder.getView(R.id.produce1) as TextView
        val produce2 = holder.getView(R.id.produce2) as TextView
        val avatar1 = holder.getView(R.id.avatar1) as ImageView
        val avatar2 = holder.getView(R.id.avatar2) as ImageView
        val more = holder.getView(R.id.view_more) as TextView
        val layout1 = holder.getView(R.id.layout1) as ConstraintLayout
        val layout2 = holder.getView(R.id.layout2) as ConstraintLayout

        title.text = data.name
        // isSelected drives the checked look of the title.
        title.isSelected = data.isSelect

        // Visibility is set in both branches so that a reused holder never keeps a slot's state
        // from an earlier bind.
        if (data.data.isNotEmpty()) {
            layout1.visibility = View.VISIBLE
            val video1 = data.data[0]

            title1.text = video1.name
            size1.text = video1.size

            produce1.setOnClickListener {
                // The query is built from the video id and the group's labId. For example, id 12
                // and labId 3 give "?id=12&labid=3". This query is sent to the web screen together
                // with the VIDEO_POSTERS page id.
                val h5ParameterStr = "?id=${video1.id}&labid=${data.labId}"
                ApplyStoreWebActivity.start(
                    ParameterEntity(
                        holder.itemView.context,
                        h5 = H5.VIDEO_POSTERS.id,
                        h5ParameterStr = h5ParameterStr
                    )
                )
            }
            // Both thumbnails use the same getRequestOptions(4F) options.
            Glide.with(holder.itemView.context)
                .load(video1.postUrl)
                .apply(getRequestOptions(4F))
                .into(avatar1)

            avatar1.setOnClickListener {
                val context = holder.itemView.context
                // The second argument is 4 here, compared with 1 from the course card in
                // SingleMdUniversityItemManager.
                MDVideoPlayActivity.start(context, video1.id, 4)
            }
        } else {
            layout1.visibility = View.GONE
        }

        // A group with exactly one video shows slot 1 and hides slot 2.
        if (data.data.size > 1) {
            layout2.visibility = View.VISIBLE
            val video2 = data.data[1]

            title2.text = video2.name
            size2.text = video2.size

            produce2.setOnClickListener {
                val h5ParameterStr = "?id=${video2.id}&labid=${data.labId}"
                ApplyStoreWebActivity.start(
                    ParameterEntity(
                        holder.itemView.context,
                        h5 = H5.VIDEO_POSTERS.id,
                        h5ParameterStr = h5ParameterStr
                    )
                )
            }

            Glide.with(holder.itemView.context)
                .load(video2.postUrl)
                .apply(getRequestOptions(4F))
                .into(avatar2)

            avatar2.setOnClickListener {
                val context = holder.itemView.context
                MDVideoPlayActivity.start(context, video2.id, 4)
            }

            // Assigning the flags replaces the whole flag set, including anti-aliasing. That is
            // why anti-aliasing is switched back on in the next line.
            more.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            more.paint.isAntiAlias = true

            // This opens the group's full list, passing the group id and name.
            more.setOnClickListener {
                val context = holder.itemView.context
                VideoMaterialSecondActivity.start(context, data.id, data.name)
            }
        } else {
            layout2.visibility = View.GONE
        }
    }

    /**
     * This overload handles partial binds that come with payloads.
     */
    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: VideoMaterial,
        payloads: List<Any?>
    ) {
        // The base class handles the bind first; the selection refresh below runs only after it
        // returns.
        super.onBindViewHolder(holder, position, data, payloads)
        // With a non-empty payload, only the title's selection state is re-read from
        // data.isSelect. For example, toggling one group's isSelect and notifying with a payload
        // updates just its check mark.
        if (payloads.isNotEmpty()) {
            val title = holder.getView(R.id.title) as AppCompatCheckedTextView
            title.isSelected = data.isSelect
        }
    }
}
