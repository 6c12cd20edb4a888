package com.melvitra.live.preview_live.activity

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

/**
 * Shown once a notice is published: its title and start time, and its poster to share.
 */
class LivePublishNoticeSuccessActivity : SimpleActivity() {

    override fun getLayout(): Int = R.layout.activity_live_publish_notice_success

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("发布成功")
    }

    override fun initEventAndData() {
        val data = intent.getSerializableExtra("data") as LiveNoticeBean?
        findViewById<TextView>(R.id.mLivePublishNoticeTitle).text =
            if (data?.live_name.isNullOrEmpty()) getString(R.string.preview_notice_title_hint) else data?.live_name
        findViewById<TextView>(R.id.mLivePublishNoticeTime).text = data?.live_datetime
        findViewById<TextView>(R.id.mLivePublishNoticePoster).setOnClickListener {
            ARouter.getInstance().build("/live/noticePoster")
                .withInt("noticeId", intent.getIntExtra("noticeId", 0))
                .withString("userName", intent.getStringExtra("userName"))
                .navigation()
        }
        findViewById<TextView>(R.id.mLivePublishNoticeFinish).setOnClickListener { finish() }
    }
}
