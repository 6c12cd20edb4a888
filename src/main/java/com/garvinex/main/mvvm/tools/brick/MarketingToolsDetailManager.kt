/*
 * Binds a detail row with a name, subheading and result text, followed by either a static view or
 * a BannerPlayerView, chosen by whether the entry has a video URL.
 */
package com.garvinex.main.mvvm.tools.brick

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melvitra.video.banner_play.view.BannerPlayerView
import com.melvitra.video.play.SuperPlayerModel
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.entity.QuesAnswerDetail
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

class MarketingToolsDetailManager : MultipleViewManager<QuesAnswerDetail>() {

    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_marketing_tools_detail
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: QuesAnswerDetail) {
        val title_tv = holder.getView<TextView>(R.id.name_tv)
        val sub_head_tv = holder.getView<TextView>(R.id.sub_head_tv)
        val content_tv = holder.getView<TextView>(R.id.content_tv)
        val iv_video_url = holder.getView<ImageView>(R.id.iv_video_url)
        val iv_video = holder.getView<BannerPlayerView>(R.id.iv_video)

        title_tv?.text = data.listData.name
        sub_head_tv?.text = data.listData.subheading
        // All three texts are assigned unconditionally, so each bind overwrites whatever a
        // recycled row showed.
        content_tv?.text = data.listData.result

        // Null and empty video URLs are treated the same: only the static view is shown, and the
        // player a recycled row may still run is released.
        if (data.listData.videoUrl.isNullOrEmpty()) {
            //显示动效
            iv_video_url?.visibility = View.VISIBLE
            iv_video?.visibility = View.GONE
            iv_video?.release()
        } else {
            //显示视频
            iv_video_url?.visibility = View.GONE
            iv_video?.visibility = View.VISIBLE

            // A new model is built on every bind with a URL, so playWithMode is handed this row's
            // video even when the view was recycled from another row.
            val m: SuperPlayerModel = SuperPlayerModel()
            // The placeholder image is the same fixed address for every row; only videoURL varies.
            m.placeholderImage = "http://freesaasofficedata.oss.aliyuncs.com/2222/20160517164238508.jpg"
            m.videoURL = data.listData.videoUrl
            iv_video?.playWithMode(m)
        }
    }
}
