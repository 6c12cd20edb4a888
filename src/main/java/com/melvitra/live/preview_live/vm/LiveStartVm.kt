/*
 * Backs a live-broadcast host screen. Each public request method sends one LiveRepository call
 * through BaseViewModel's launchOnlyResult and passes the response into a LiveData field that the
 * screen observes. mLiveId is shared state: quitNow, getInitLiveOnlineUsers and getLiveFinishData
 * read it, so it must be set before they run, while the other request methods take the live id as
 * a parameter. End-of-live statistics take two steps: fillFinishData builds the row list
 * mFinishAllData with "0" values, and getLiveFinishData later fills rows by key and publishes the
 * same list again. The room hint message goes out through LiveEventBus, not LiveData.
 */
package com.melvitra.live.preview_live.vm

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveFinishValueBean
import com.melvitra.live.preview_live.bean.LiveFinishedEnum
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.bean.LiveOverInfo
import com.melvitra.live.preview_live.bean.LiveQueryNoticeBean
import com.melvitra.live.preview_live.bean.SendedRedpkgCountBean
import com.melvitra.live.preview_live.bean.SimpleUserBean
import com.melvitra.live.preview_live.bean.TransportImBean
import com.melvitra.live.preview_live.bean.TransportOnlineUsers
import com.melvitra.live.preview_live.bean.UploadOrderBean
import com.melvitra.live.preview_live.http.LiveRepository
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.garvinex.mvvmlib.arouter_provider.IMineHttpProvider
import com.garvinex.mvvmlib.utils.inject
import com.garvinex.mvvmlib.utils.toWString
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder

class LiveStartVm:BaseViewModel() {

    /**
     * Filled by ARouter's injection through inject(this) in init; if it stays null, getUserInfo
     * does nothing.
     */
    @Autowired
    @JvmField
    var mIMineHttpProvider: IMineHttpProvider?=null

    var mTotalPopularData = 0.0
    /**
     * Its value is the mFinishAllData list itself, not a copy, so observers get the same object
     * that updateInfo edits in place.
     */
    val mFinishLiveData = MutableLiveData<List<LiveFinishValueBean>>()


    /**
     * Rows are keyed by LiveFinishedEnum nameStr. fillFinishData appends without clearing, so a
     * second call adds a second set of rows, and findEnumByKey then updates only the first row for
     * each key.
     */
    val mFinishAllData = ArrayList<LiveFinishValueBean>()

    val mUserInfoLiveData = MutableLiveData<SimpleUserBean>()

    val mLiveOverInfoLiveData = MutableLiveData<LiveOverInfo>()

    val mRecommendOrderLiveData = MutableLiveData<LiveOrderBean>()

    val mLiveCountDownOrders = MutableLiveData<List<LiveOrderBean>>()

    /**
     * Both getSetupOrders and refreshLiveCountDownOrder write this count, and a null order list
     * counts as 0.
     */
    val mTotalOrderCount = MutableLiveData<Int>()

    val mRefreshHeartBubb = MutableLiveData<Void>()

    val mRefreshTotalPopularResult = MutableLiveData<Int>()

    val mRefreshZanCountResult = MutableLiveData<Int>()

    /**
     * Stays 0 until the caller sets it. Methods that read it send 0 as the live id if it was never
     * set.
     */
    var mLiveId = 0

    val mRedpkgSendStatusLiveData = MutableLiveData<List<SendedRedpkgCountBean>>()

    val mLotteryDrawSendStatusLiveData = MutableLiveData<List<SendedRedpkgCountBean>>()

    val mCoverBitmapLiveData = MutableLiveData<String>()

    val mInitOnlineUsers = MutableLiveData<TransportOnlineUsers>()

    val isLiveResume = MutableLiveData<Boolean>(true)

    val mLiveNoticeInfoBean = MutableLiveData<LiveQueryNoticeBean>()

    init {
        // Runs the injection that fills the @Autowired field above, so the provider is ready
        // before any method uses it.
        inject(this)
    }

    fun addHintData() {
        // The list holds exactly one message, built from the JSON of a TransportImBean of type
        // INIT_ROOM_HINT with fixed hint text.
        val addDatas = ArrayList<V2TIMMessage?>()
        val bean = TransportImBean(CustomImMsgTypeEnum.INIT_ROOM_HINT.value)
        bean.content = "欢迎来到直播间!星果倡导绿色健康直播，直播内容和评论严禁包含政治、低俗色情、吸烟酗酒等内容，若有违反、将视情节严重程度给予禁播、永久禁封或停封账号。"
        addDatas.add(ChatMessageBuilder.buildTextMessage(GsonUtil.toJsonStr(bean)).getV2TIMMessage())
        addDatas.let {
            // Posted as a raw List on the "add_new_msg" key, so receivers must subscribe with that
            // same key and the List type.
            LiveEventBus.get("add_new_msg", List::class.java).post(it)
        }
    }

    fun quitNow() {
        launchOnlyResult(
            {
                LiveRepository.quitLive(mLiveId)
            },
            {

            },
            {

            },
            isShowDialog = false
        )
    }

    fun getInitLiveOnlineUsers() {
        launchOnlyResult(
            {
                LiveRepository.getLiveOnlineUsers(mLiveId)
            },
            {
                // value is assigned directly, which LiveData allows only on the main thread; the
                // order methods use postValue instead.
                mInitOnlineUsers.value = it
            },
            isShowDialog = false
        )
    }

    fun getSetupOrders(liveId: Int) {
        launchOnlyResult(
            {
                LiveRepository.getLiveSetupedOrders(liveId)
            },
            {
                // Picks the first order with isRecommend == 1. For flags [0, 1, 1] it picks the
                // second order. If there is none, or the list is null, it posts null, which clears
                // the recommended order for observers.
                val firstOrNull = it?.filter { bean -> bean.isRecommend == 1 }?.firstOrNull()
                mRecommendOrderLiveData.postValue(firstOrNull)
                // Counts every order, not just recommended ones.
                mTotalOrderCount.postValue(it?.size ?: 0)
            },
            isShowDialog = false
        )
    }

    fun queryLiveNotice(liveId: Int){
        launchOnlyResult(
            {
                LiveRepository.queryNoticeById(liveId)
            },
            {
                mLiveNoticeInfoBean.value = it
            },
            isShowDialog = false
        )
    }


    /**
     * Every order is sent with the same fixed fourth field. Its id, recommend flag, type and
     * duration are kept. Only the third callback of launchOnlyResult calls success; a failure
     * calls error and shows no message.
     */
    fun deleteLiveOrderQuietly(liveId: Int, beans: List<LiveOrderBean>, success:() -> Unit, error:() -> Unit) {
        // Each bean keeps id, isRecommend, type and duration in a new UploadOrderBean. Three
        // orders in give three upload entries in the same order.
        val uploadDatas = beans.map {
            UploadOrderBean(it.id, it.isRecommend, it.type, 0, duration = it.duration)
        }

        launchOnlyResult(
            {
                // The whole list goes out as one JSON string in a single request, not one request
                // per order.
                LiveRepository.addOrupdateOrderByLive(liveId, GsonUtil.toJsonStr(uploadDatas))
            },
            {

            },
            {
                success.invoke()
            },
            {
                error.invoke()
            },
            isShowDialog = false,
            isHandlerError = true
        )
    }

    fun refreshLiveCountDownOrder(liveId: Int) {
        launchOnlyResult(
            {
                LiveRepository.getLiveSetupedOrders(liveId)
            },
            {
                // The count is posted before the list. Both use postValue, so observers may see
                // them in separate dispatches.
                mTotalOrderCount.postValue(it?.size ?: 0)
                mLiveCountDownOrders.postValue(it)
            },
            isShowDialog = false
        )
    }

    fun getSendRedPkgCount(liveId: Int) {
        launchOnlyResult(
            {
                LiveRepository.getRedpkgSendedCount(liveId)
            },
            {
                mRedpkgSendStatusLiveData.value = it
            },
            isShowDialog = false
        )
    }

    fun getRewardSendCount(liveId: Int) {
        launchOnlyResult(
            {
                LiveRepository.getRewardSendedCount(liveId)
            },
            {
                mLotteryDrawSendStatusLiveData.value = it
            },
            isShowDialog = false
        )
    }

    fun getLiveFinishData(arguments: Bundle?) {
        launchOnlyResult(
            {
                // The request uses mLiveId, not an id from arguments. The Bundle is only passed on
                // to updateInfo.
                LiveRepository.getLiveOverInfo(mLiveId)
            },
            {
                updateInfo(it,arguments)
            },
            isShowDialog = false
        )
    }

    /**
     * Each block changes a row only when findEnumByKey finds its key; a missing row is skipped
     * without error. Popular and like counts are formatted with toWString from a Double, while the
     * other numbers use plain toString.
     */
    private fun updateInfo(liveInfo: LiveOverInfo,arguments: Bundle?) {
        findEnumByKey(LiveFinishedEnum.POPULAR.nameStr)?.let {
            it.value = toWString(liveInfo.hotNumber.toDouble())
        }
        findEnumByKey(LiveFinishedEnum.GIFT_COUNT.nameStr)?.let {
            it.value = liveInfo.liveRewardCount.toString()
        }
        findEnumByKey(LiveFinishedEnum.SHAER_COUNT.nameStr)?.let {
            it.value = liveInfo.shareNum.toString()
        }
        findEnumByKey(LiveFinishedEnum.LIKE_COUNT.nameStr)?.let {
            it.value = toWString(liveInfo.zanNum.toDouble())
        }
        findEnumByKey(LiveFinishedEnum.LIVE_START_TIME.nameStr)?.let {
            it.value = liveInfo.startTime
        }
        findEnumByKey(LiveFinishedEnum.LIVE_END_TIME.nameStr)?.let {
            it.value = liveInfo.endTime
        }
        findEnumByKey(LiveFinishedEnum.ORDER_COUNT.nameStr)?.let {
            it.value = liveInfo.orderCount.toString()
        }
        findEnumByKey(LiveFinishedEnum.CARSH_REDPKG_COUNT.nameStr)?.let {
            it.value = liveInfo.caseRedPacketCount.toString()
        }
        findEnumByKey(LiveFinishedEnum.GIFT_REDPKG_COUNT.nameStr)?.let {
            it.value = liveInfo.presentRedPactetCount.toString()
        }
        findEnumByKey(LiveFinishedEnum.ORDER_AMOUNT.nameStr)?.let {
            it.value = liveInfo.orderMoney.toString()
        }
        findEnumByKey(LiveFinishedEnum.CARSH_TOTAL_AMONUT.nameStr)?.let {
            it.value = liveInfo.caseRedPacketMoney.toString()
        }
        findEnumByKey(LiveFinishedEnum.GIFT_TOTAL_AMONUT.nameStr)?.let {
            it.value = liveInfo.presentRedPactetMoney.toString()
        }

        // The raw overview is set first, then the row list is published again so observers redraw
        // the filled values, then the cover image string.
        mLiveOverInfoLiveData.value = liveInfo
        mFinishLiveData.value = mFinishAllData
        mCoverBitmapLiveData.value = liveInfo.live_title_page

    }


    /**
     * Linear search that returns the first row whose key equals nameStr, or null if there is none.
     */
    private fun findEnumByKey(nameStr: String) = mFinishAllData.firstOrNull { it.key == nameStr }

    fun updateLivePopular(liveId: Int, popular: Int) {
        launchOnlyResult(
            {
                LiveRepository.increasePopular(liveId, popular)
            },
            {

            },
            {
                // Posts the popular argument the caller sent, not a total from the server. If
                // popular is 5, observers get 5 whatever the live's new total is.
                mRefreshTotalPopularResult.postValue(popular)
            },
            isShowDialog = false
        )
    }

    /**
     * Like updateLivePopular, this echoes the caller's value to the observer.
     */
    fun updateLiveZanCount(liveId: Int, zanCount: Int) {
        launchOnlyResult(
            {
                LiveRepository.increaseZanCount(liveId,zanCount)
            },
            {

            },
            {
                // Assigned with postValue, so it is safe from any thread, like the popular result.
                mRefreshZanCountResult.postValue(zanCount)
            },
            isShowDialog = false
        )
    }

    /**
     * Rows are added in display order. The fourth argument is 1 for the TOP_TITLE and MIDDLE_LINE
     * rows, 2 for each statistic row and 3 for BOTTOM_LINE, and every value starts as "0".
     */
    fun fillFinishData() {
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.TOP_TITLE.nameStr,"直播统计","0",1))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.POPULAR.nameStr,"直播人气","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.GIFT_COUNT.nameStr,"打赏份数","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.SHAER_COUNT.nameStr,"分享次数","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.LIKE_COUNT.nameStr,"点赞次数","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.LIVE_START_TIME.nameStr,"上播时间","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.LIVE_END_TIME.nameStr,"下播时间","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.MIDDLE_LINE.nameStr,"业务统计","0",1))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.ORDER_COUNT.nameStr,"订单总数","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.CARSH_REDPKG_COUNT.nameStr,"现金红包数","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.GIFT_REDPKG_COUNT.nameStr,"礼品红包数","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.ORDER_AMOUNT.nameStr,"订单金额","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.CARSH_TOTAL_AMONUT.nameStr,"现金红包总额","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.GIFT_TOTAL_AMONUT.nameStr,"礼品红包总额","0",2))
        mFinishAllData.add(LiveFinishValueBean(LiveFinishedEnum.BOTTOM_LINE.nameStr,"","0",3))
        // Published right away so the screen can show the zeroed rows before getLiveFinishData
        // returns.
        mFinishLiveData.value = mFinishAllData
    }

    fun getUserInfo(context: Context) {
        // With a null provider, nothing is requested and mUserInfoLiveData keeps its old value.
        mIMineHttpProvider?.getMyHomeDetailInfo(this){
            // Only the avatar and name come from the response. The first field is always "" and
            // the flag is always false.
            mUserInfoLiveData.value = SimpleUserBean("",it.avatar,false,it.name)
        }
    }
}
