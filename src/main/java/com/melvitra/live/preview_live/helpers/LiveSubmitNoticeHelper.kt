/*
 * Submits a live preview notice held in noticeBean, which must be set before submitNotice is
 * called. It first checks that the start time is at least ten minutes away and that the live name
 * has no emoji. If there are banner images, it uploads them first and puts the returned image list
 * into noticeBean. It then posts noticeBean as JSON through LiveRepository and passes the returned
 * live id to the caller.
 */
package com.melvitra.live.preview_live.helpers

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.http.LiveRepository
import com.melvitra.live.preview_live.util.LiveUploadUtil
import com.garvinex.live.R
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.assertStrWithoutEmoji
import com.garvinex.mvvmlib.vm.BaseViewModel

import java.io.File
import java.util.LinkedList

/**提交直播预告,有横幅图片时先上传图片
 * */
class LiveSubmitNoticeHelper(val viewModel: BaseViewModel) {
    var noticeBean: LiveNoticeBean? = null
    fun submitNotice(activity: FragmentActivity, bannerList: List<String>?, call: (liveId: Int) -> Unit) {
        if (!assertTimeValid()) return
        if (!assertStrWithoutEmoji(noticeBean?.live_name)) {
            ToastUtil.shortShow(activity.getString(R.string.live_invalid_hint_str))
            return
        }

        // Blank paths are dropped, so a null list or a list of only empty strings skips the upload
        // and submits at once.
        val resultBannerList = bannerList?.filter { it.isNotEmpty() }
        if (resultBannerList.isNullOrEmpty()) {
            realSubmit(call, activity)
            return
        }
        val images = resultBannerList.map {
            Uri.fromFile(File(it))
        }
        // The loading dialog is shown only on the upload path, not on a direct submit.
        viewModel.defUI.showDialog.call()
        uploadBanners(activity, LinkedList<Uri>(images)) {
            realSubmit(call, activity)
        }
    }

    private fun assertTimeValid(): Boolean {
        val startMillion = TimeUtils.getMillionFromYMDHm(noticeBean?.live_datetime)
        // The gap must be at least 600000 ms: a start at 10:30 with the time now 10:20 passes,
        // while now 10:25 gives 300000 ms and fails.
        if (startMillion!! - System.currentTimeMillis() >= 10 * 60 * 1000L) {
            return true
        } else {
            ToastUtil.show("亲爱的店主开播时间需比预告延迟10分钟,请重新设置开播时间噢!")
            return false
        }
    }

    private fun realSubmit(call: (liveId: Int) -> Unit, activity: FragmentActivity) {
        // Serialized only after any upload has finished, so the uploaded image list is included in
        // the JSON.
        val str = GsonUtil.toJsonStr(noticeBean!!)
        viewModel.launchOnlyResult(block = { LiveRepository.submitNotice(str) }, success = {
            ToastUtil.show("已成功提交预告")
            val liveId = it
            call(liveId)
        })
    }

    private fun uploadBanners(activity: FragmentActivity, paths: LinkedList<Uri>, completeCall: () -> Unit) {
        LiveUploadUtil.uploadImages(activity, viewModel, paths, {
            // Replaces any images already on the notice with the upload result, and then continues
            // with the submit.
            noticeBean?.images = it
            completeCall()
        })
    }
}
