/*
 * Previews a live notice passed in the intent, showing a banner of its images, a countdown to its
 * start time, and the host's name and avatar. initValue seeds the view model's banner, countdown
 * and user-info data, and initObserver renders each value as it changes. The poster button opens
 * the poster page. The submit button sends the notice through the view model; on success it opens
 * the success page, posts the live_finish_notice_activity event and closes this screen.
 */
package com.melvitra.live.preview_live.activity

import android.graphics.Color
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.adapter.BannerExampleAdapter
import com.melvitra.live.preview_live.bean.LiveCountDownTime
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.extensions.getCompatColor
import com.melvitra.live.preview_live.util.BannerUtils
import com.melvitra.live.preview_live.vm.LivePreviewNoticeVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.commdialog.MyProgressDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.CountDownUtil
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.activity_live_preview_notice.*

class LivePreviewNoticeActivity : BaseViewModelActivity<LivePreviewNoticeVm>() {

    override fun getModelClass(): Class<LivePreviewNoticeVm> = LivePreviewNoticeVm::class.java

    override fun getLayout(): Int = R.layout.activity_live_preview_notice

    override fun initEventAndData() {
        initValue()
    }

    override fun initObserver() {
        mViewModel.mBannerVm.observe(this) {
            // An empty image list gets one empty entry so the banner still has a page to show; the
            // posted list is cast to ArrayList and changed in place.
            if (it.isEmpty()) {
                (it as ArrayList<String>).add("")
            }
            mPreviewNoticeBanner.setIndicator(CircleIndicator(this))
                .setIndicatorSelectedColor(Color.parseColor("#FF98A0"))
                .setIndicatorNormalColor(Color.WHITE)
                .setIndicatorSpace(3)
                .setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, 12))
            BannerUtils.setupBanner(mPreviewNoticeBanner, BannerExampleAdapter(this, it))
            mPreviewNoticeBanner.start()
        }
        // Hours can go past 24 here because the countdown callback folds whole days into the hour
        // value.
        mViewModel.mCountDownVm.observe(this) {
            mLivePreviewNoticeHour.text = CountDownUtil.compeleteTime(it.hour)
            mLivePreviewNoticeMinute.text = CountDownUtil.compeleteTime(it.minutes)
            mLivePreviewNoticeSecond.text = CountDownUtil.compeleteTime(it.seconds)
        }
        // Lets other screens close this preview by posting the live_finish_preview_notice_activity
        // event.
        LiveEventBus.get<Any>("live_finish_preview_notice_activity").observe(this) {
            finish()
        }
    }

    private fun initValue() {
        val data: LiveNoticeBean = intent.getSerializableExtra("data") as LiveNoticeBean
        // Milliseconds from now until the notice's start time; a start time that has already
        // passed gives a negative value, which is clamped to 0 below.
        var millionFromYMDHm = TimeUtils.getMillionFromYMDHm(data.live_datetime) - System.currentTimeMillis()
        if (millionFromYMDHm < 0) {
            millionFromYMDHm = millionFromYMDHm.coerceAtLeast(0L)
        }
        // Resets the shared countdown utility before starting a new countdown, and onDestroy
        // resets it again when the screen goes away.
        CountDownUtil.onDestroy()
        CountDownUtil.start(millionFromYMDHm, object : CountDownUtil.OnCountDownCallBack {
            override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                // Whole days are folded into hours; for example, 1 day and 3 hours shows as 27
                // hours.
                val newHour = 24 * day + hour
                mViewModel.mCountDownVm.value = LiveCountDownTime(newHour, minute, second)
            }

            override fun onFinish() {
                // When the countdown finishes, hours, minutes and seconds are all set to zero.
                mViewModel.mCountDownVm.value = LiveCountDownTime(0, 0, 0)
            }

        })

        // Once user info arrives, the title shows the notice name, or the
        // preview_notice_title_hint string when the name is null or empty. The content line and
        // avatar are filled from the user.
        mViewModel.userInfo.observe(this) {
            val str = applicationContext.resources.getString(R.string.preview_notice_title_hint)
            mLivePreviewNoticeName.text = if (data.live_name.isNullOrEmpty()) {
                str
            } else {
                data.live_name
            }
            mPreviewNoticeContent.text = String.format("%s正在准备直播，欢迎大家来看我的直播", it.name)
            ImageUtil.showImageAvatar(this, it.headImg, mPreviewNoticeAvatar, radius = 25)
        }
        // Starts the request whose result feeds the userInfo observer registered just above.
        mViewModel.getUserInfo_2()
        // Setting the banner data here drives the banner observer in initObserver.
        mViewModel.mBannerVm.value = data.images
        // 待上传的banner图
        mViewModel.prepareUploadFilePath = data.images

        // Kept on the view model so the poster and submit actions can pass the notice on.
        mViewModel.mLiveNoticeBean = data
    }

    override fun onDestroy() {
        super.onDestroy()
        CountDownUtil.onDestroy()
    }

    // The progress dialog cannot be dismissed by touching outside it.
    override fun createDialog(): MyProgressDialog {
        return MyProgressDialog.createDialog(this, false)
            .also {
                it.setCanceledOnTouchOutside(false)
            }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.apply {
            setCenterText("预览效果")
                .setCenterTextColor(getCompatColor(R.color.color_666666))
                .setRightIconVisible(true)
                .setRightIcon(R.mipmap.live_ic_menu_more)
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // Opens the poster page with the notice and the user's name; the name is null if user
            // info has not loaded yet.
            R.id.mLivePreviewPoster -> {
                // 生成海报
                ARouter.getInstance().build("/live/noticePoster")
                    .withString("userName", mViewModel.userInfo.value?.name)
                    .withSerializable("data", mViewModel.mLiveNoticeBean)
                    .navigation()
            }
            R.id.mLiveSubmitPoster -> {
                // Submits the notice with its banner images. The callback's value is passed to the
                // success page as noticeId, and the finish event lets listening screens close
                // before this one finishes.
                mViewModel.submitNotice(this, mViewModel.prepareUploadFilePath) {
                    ARouter.getInstance().build("/live/publishNoticeSuccess")
                        .withSerializable("data", mViewModel.mLiveNoticeBean)
                        .withString("userName", mViewModel.userInfo.value?.name)
                        .withInt("noticeId", it)
                        .navigation()
                    LiveEventBus.get<Any>("live_finish_notice_activity").post(null)
                    finish()
                }
            }
        }
    }


}
