package com.melvitra.live.preview_live.activity

import android.widget.ImageView
import android.widget.TextView
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.util.LivePosterImgGenerator
import com.melvitra.live.preview_live.vm.LivePreviewNoticeVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * The poster of a notice, drawn from the notice draft or, once published, from its id.
 */
class LiveNoticePosterActivity : BaseViewModelActivity<LivePreviewNoticeVm>() {

    override fun getModelClass(): Class<LivePreviewNoticeVm> = LivePreviewNoticeVm::class.java

    override fun getLayout(): Int = R.layout.activity_live_notice_poster

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("直播海报")
    }

    override fun initEventAndData() {
        val generator = LivePosterImgGenerator(this, mViewModel)
        generator.init(intent.getStringExtra("userName"))
        generator.resultCall = { path, bitmap ->
            findViewById<ImageView>(R.id.mLivePosterImage).setImageBitmap(bitmap)
            findViewById<TextView>(R.id.mLivePosterPath).text = "海报已保存至 $path"
        }
        val data = intent.getSerializableExtra("data") as LiveNoticeBean?
        if (data != null) generator.requestData(data) else generator.requestData(intent.getIntExtra("noticeId", 0))
    }
}
