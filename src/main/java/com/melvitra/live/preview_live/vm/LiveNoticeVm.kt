/*
 * Holds the state of a live-stream notice being edited and sends it to the server. LiveData fields
 * feed the screen with banners, managers, orders, prizes, cover and start time, while
 * mLiveNoticeBean collects the values that will be submitted. The addInit methods seed each list
 * with a placeholder entry. submitNotice first checks that a start time is set, then gathers
 * banner paths, copies managers, orders and prizes into the bean through fillExtraData, and passes
 * everything to LiveSubmitNoticeHelper. The remaining methods wrap LiveRepository calls in
 * launchOnlyResult.
 */
package com.melvitra.live.preview_live.vm

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import cardiac.live.com.livecardiacandroid.view.dialog.TimeSelectorDialog
import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.melvitra.live.preview_live.bean.LiveManagerBean
import com.melvitra.live.preview_live.bean.LiveNoticeBannerBean
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.bean.LiveQueryNoticeBean
import com.melvitra.live.preview_live.bean.StartLiveDirectlyBean
import com.melvitra.live.preview_live.bean.UploadOrderBean
import com.melvitra.live.preview_live.bean.UploadPrizeBean
import com.melvitra.live.preview_live.helpers.LiveSubmitNoticeHelper
import com.melvitra.live.preview_live.http.LiveRepository
import com.melvitra.live.preview_live.util.LiveUploadUtil
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel
import java.util.ArrayList
import java.util.LinkedList

class LiveNoticeVm : BaseViewModel() {

    /**
     * Every setter here writes into this bean, and submitNotice passes it to the helper;
     * queryNoticeBean does not fill it and only posts its result to mQueryNoticeLiveData.
     */
    var mLiveNoticeBean: LiveNoticeBean = LiveNoticeBean()

    /* 订单列表、奖品列表、封面地址、轮播图列表、管理员列表、开播时间 */
    var mNoticeOrderListLiveData = MutableLiveData<List<LiveOrderBean>>()
    var mNoticeRewardListLiveData = MutableLiveData<List<LiveLotteryDrawBean>>()
    var mNoticeCoverUrl = MutableLiveData<Any>()
    var mNoticeBannerList = MutableLiveData<List<LiveNoticeBannerBean>>()
    var mNoticeManagerList = MutableLiveData<List<LiveManagerBean>>()
    var mStartTime = MutableLiveData<String>()

    /* 订单列表、奖品列表 */
    var mNoticeOrderAllList = ArrayList<LiveOrderBean>()
    var mNoticeRewardAllList = ArrayList<LiveLotteryDrawBean>()

    /* 编辑预告状态 */
    val mQueryNoticeLiveData = MutableLiveData<LiveQueryNoticeBean>()


    private val mNoticeSubmitHelper = LiveSubmitNoticeHelper(this)

    /* 初始化banner数据 */
    fun addInitBannerButton() {
        val list = arrayListOf<LiveNoticeBannerBean>()

        // The seed entry has type 1 and a null url, and submitNotice only collects type 2 entries
        // that have a url, so this entry is never uploaded.
        list.add(LiveNoticeBannerBean(null, 1))

        mNoticeBannerList.value = list
    }


    fun addInitManagerButton() {
        val list = arrayListOf<LiveManagerBean>()

        // fillExtraData keeps only type 1 managers, so this type 2 seed is left out of the
        // submitted bean.
        list.add(LiveManagerBean("", "", "", type = 2))

        mNoticeManagerList.value = list
    }


    fun addInitOrderButton() {
        // fillExtraData filters out entries of type 1314, so this placeholder is never submitted;
        // each call appends one more placeholder.
        mNoticeOrderAllList.add(LiveOrderBean(type = 1314, id = -520))

        mNoticeOrderListLiveData.value = mNoticeOrderAllList
    }

    fun selectTime(activity: FragmentActivity?) {
        TimeSelectorDialog(activity!!).apply {
            if (mLiveNoticeBean.live_datetime.isNullOrEmpty().not()) {
                // Preselects the stored time in the dialog; if parsing returns null, the dialog
                // gets 0.
                mDateMillion = TimeUtils.getMillionFromYMDHm(mLiveNoticeBean.live_datetime) ?: 0L
            }

            show()

            setOnConfirmListener {
                //所选开播时间距当前时间不得少于 DELAY_MILLION
                if (it - System.currentTimeMillis() < DELAY_MILLION) {
                    ToastUtil.shortShow("请至少选择在10分钟后开播")
                } else {
                    TimeUtils.getYMDHMFromMillion(it).let { date ->
                        mLiveNoticeBean.live_datetime = date
                        mStartTime.value = date
                    }
                }
            }

        }
    }

    fun getLastManagers() {
        launchOnlyResult({
            LiveRepository.getLastManagers()
        }, {}, {})
    }

    private fun uploadPictureBase64(base64str: String, call: (String) -> Unit) {
        launchOnlyResult({
            LiveRepository.uploadPictureBase64(base64str)
        }, {
            it?.let {
                call.invoke(it)
            }
        }, isShowDialog = false)
    }

    /* 上传封面图片 */
    fun uploadCover(activity: FragmentActivity, uri: Uri) {
        LinkedList<Uri>().apply {
            add(uri)
            // Only one uri is sent, and the callback keeps the first returned url, or null if none
            // comes back.
            LiveUploadUtil.uploadImages(activity, this@LiveNoticeVm, this, {
                mLiveNoticeBean.live_title_page = it.firstOrNull()
            })
        }
    }

    /* 提交预告 */
    fun submitNotice(activity: FragmentActivity, call: (Int) -> Unit) {
        //数据校验
        if (assertDataValid().not()) {
            return
        }

        //收集 banner 图片路径
        val bannerPaths =
            mNoticeBannerList.value?.filter { it.type == 2 }?.filter { it.url != null }?.map {
                // Takes the path of each Uri, and a Uri without a path throws here.
                it.url!!.path!!
            }

        fillExtraData()

        mNoticeSubmitHelper.noticeBean = mLiveNoticeBean

        mNoticeSubmitHelper.submitNotice(activity, bannerPaths, call)
    }


    /* 填充额外的数据 */
    fun fillExtraData() {
        //填充管理员数据
        val managers = mNoticeManagerList.value?.filter {
            // This assignment runs for every manager, including the ones the filter then drops.
            it.fair_userid = it.fUserId
            it.type == 1
        }
        mLiveNoticeBean.listManager = managers

        mLiveNoticeBean.listGoodsMapping = mNoticeOrderAllList.filter {
            it.type != 1314
        }.map {
            UploadOrderBean(
                it.id,
                it.isRecommend,
                it.type,
                multiple = it.multiple,
                duration = it.duration,
                isCheck = it.isCheck,
                intervals = it.intervals
            )
        }

        var goodsListSize: Int? = mLiveNoticeBean.listGoodsMapping?.size ?: 0

        // Sort counts down from the list size: with 3 goods, indices 0, 1 and 2 get sort 3, 2 and
        // 1.
        mLiveNoticeBean.listGoodsMapping?.forEachIndexed { index, uploadOrderBean ->
            uploadOrderBean.sort = goodsListSize!! - index
        }

        //奖品填充
        mLiveNoticeBean.listPrize =
            mNoticeRewardAllList.filter { it.type == 1 }.map {
                UploadPrizeBean(
                    prize_image = it.prize_image,
                    prize_price = it.prize_price,
                    prize_name = it.prize_name
                )

            }
    }


    /* 检测提交的数据是否有效 */
    fun assertDataValid(): Boolean {
        if (mLiveNoticeBean.live_datetime.isNullOrEmpty()) {
            ToastUtil.show("请选择时间")
            return false
        }

        return true
    }

    /* 删除预告 */
    fun deleteNotice(function: () -> Unit) {
        launchOnlyResult({
            // Throws if the bean has no id, so it only works for a notice that already has an id.
            LiveRepository.deleteNotice(mLiveNoticeBean.id!!)
        }, {}, {
            function.invoke()
        })
    }

    /* 预告转正式 */
    fun startLiveByNotice(function: (StartLiveDirectlyBean) -> Unit) {
        launchOnlyResult({
            LiveRepository.startLiveByNotice(mLiveNoticeBean.id!!)
        }, {
            function.invoke(it)
        })
    }

    /* 根据预告 id 查询预告信息 */
    fun queryNoticeBean(id: Int) {
        // An id of 0 is treated as no notice, and no request is made.
        if (id == 0) return

        launchOnlyResult({
            LiveRepository.queryNoticeById(id)
        }, {
            mQueryNoticeLiveData.value = it
        }, isShowDialog = true)
    }


    fun getSetupOrders(liveId: Int) {
        launchOnlyResult({
            LiveRepository.getLiveSetupedOrders(liveId)
        }, {
            // This replaces only the LiveData value; mNoticeOrderAllList is untouched, so
            // fillExtraData does not include these orders.
            mNoticeOrderListLiveData.value = it
        }, isShowDialog = false)
    }

    companion object {
        /**
         * The minimum lead, in milliseconds, between now and the start time checked in selectTime.
         */
        private const val DELAY_MILLION = 540000
    }
}
