package com.garvinex.main.mvvm.tools.brick

import android.view.ViewGroup
import android.widget.TextView

import com.melvitra.video.banner_play.view.BannerPlayerView
import com.melvitra.video.play.SuperPlayerModel
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.entity.QuesAnswerDetail
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 * Binds a question's title and answer text, plus a video player when a video URL exists.
 */
class QuestionAnswerDetailManager : MultipleViewManager<QuesAnswerDetail>() {
     override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: QuesAnswerDetail
    ) {
        val nameTv = holder.getView<TextView>(R.id.nameTv)
        val subHeadTv = holder.getView<TextView>(R.id.subHeadTv)
        val ivVideo = holder.getView<BannerPlayerView>(R.id.iv_video)
        // The views are accessed null-safely, so a layout that lacks one of them still binds
        // without failing.
        nameTv?.text = data.listData.name
        subHeadTv?.text = data.listData.result
        // With no video URL the player is hidden with GONE so it takes no space, and released in
        // case a recycled row still plays; otherwise it is shown again, because recycled rows may
        // have hidden it.
        if (data.listData.videoUrl.isNullOrEmpty()) {
            ivVideo?.visibility = ViewGroup.GONE
            ivVideo?.release()
        } else {
            ivVideo?.visibility = ViewGroup.VISIBLE
            // The poster is set as the placeholder image, so it appears before playback starts.
            val model = SuperPlayerModel().apply {
                placeholderImage = data.listData.posterUrl
                videoURL = data.listData.videoUrl
            }
            ivVideo?.playWithMode(model)
        }
    }

     override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_question_answer_detail
    }
}
