/*
 * Holds what a notice preview screen observes and forwards its two actions. getUserInfo_2 asks the
 * injected IMineHttpProvider for the user's home details and publishes a SimpleUserBean built from
 * the avatar and name; submitNotice hands mLiveNoticeBean to LiveSubmitNoticeHelper. Without a
 * provider, the user request is skipped and userInfo keeps no value. mBannerVm and mCountDownVm
 * are not written here.
 */
package com.melvitra.live.preview_live.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.melvitra.live.preview_live.bean.LiveCountDownTime
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.bean.SimpleUserBean
import com.melvitra.live.preview_live.helpers.LiveSubmitNoticeHelper
import com.garvinex.mvvmlib.arouter_provider.IMineHttpProvider
import com.garvinex.mvvmlib.utils.inject
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * Preview of a notice draft: its banner, the countdown to its start, the anchor, and its
 * submission.
 */
class LivePreviewNoticeVm : BaseViewModel() {

    @Autowired
    @JvmField
    var mIMineHttpProvider: IMineHttpProvider? = null

    val mBannerVm = MutableLiveData<List<String>>()

    val mCountDownVm = MutableLiveData<LiveCountDownTime>()

    val userInfo = MutableLiveData<SimpleUserBean>()

    var mLiveNoticeBean: LiveNoticeBean = LiveNoticeBean()

    /** Local paths of the banner pictures, uploaded when the notice is submitted. */
    var prepareUploadFilePath: List<String>? = null

    private val mNoticeSubmitHelper = LiveSubmitNoticeHelper(this)

    init {
        inject(this)
    }

    fun getUserInfo_2() {
        mIMineHttpProvider?.getMyHomeDetailInfo(this) {
            userInfo.value = SimpleUserBean("", it.avatar, false, it.name)
        }
    }

    fun submitNotice(activity: FragmentActivity, bannerList: List<String>?, call: (Int) -> Unit) {
        // Set again on every call, so a bean assigned to mLiveNoticeBean since the last submit is
        // the one sent.
        mNoticeSubmitHelper.noticeBean = mLiveNoticeBean
        mNoticeSubmitHelper.submitNotice(activity, bannerList, call)
    }
}
