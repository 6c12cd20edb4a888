package com.melvitra.live.preview_live.viewmanager

import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.helpers.GiftSpecialAnimationHelper
import com.melvitra.live.preview_live.util.GiftDataFetcher
import com.melvitra.live.preview_live.vm.LiveStartVm
import com.melvitra.live.view.gift.GiftBarrageHelper
import com.melvitra.live.view.gift.GiftBarrageHelper2
import com.melvitra.live.view.gift.RewardLayout
import com.melvitra.live.view.gift.bean.GiftBarrageBean
import com.garvinex.live.R
import com.opensource.svgaplayer.SVGAImageView

/**
 * @describ 主播端礼物与左侧信息弹幕
 * Gifts ("live_show_gift_barrage_animation") show as a row in the gift barrage and, when the gift
 * has a bundled SVGA animation, play it full screen; room entries, red packets and rewards
 * ("live_show_left_barrage_info") show in the left barrage. The host forwards onResume, onPause
 * and onDestroy.
 */
class LiveStartContentGiftBarrageHolder(
    val activity: FragmentActivity,
    val lifecycle: LifecycleOwner,
    private val giftLiveId: Int,
    val mViewModel: LiveStartVm,
    private val mCustomRootView: View
) {

    // 礼物弹幕
    private val mGiftBarrageHelper: GiftBarrageHelper by lazy {
        GiftBarrageHelper(activity, mCustomRootView.findViewById<RewardLayout>(R.id.mLiveStartGiftBarrage))
    }

    // 左侧信息弹幕（进入直播间、领红包、领奖品）
    private val mLeftBarrageHelper: GiftBarrageHelper2 by lazy {
        GiftBarrageHelper2(activity, mCustomRootView.findViewById<RewardLayout>(R.id.mLiveStartLeftBarrage))
    }

    // 礼物特效
    private val mGiftAnimationHelper: GiftSpecialAnimationHelper by lazy {
        GiftSpecialAnimationHelper(activity, mCustomRootView.findViewById<SVGAImageView>(R.id.mLiveStartGiftAnimation))
    }

    companion object {
        private const val GIFT_DATA_FILE = "giftDatas.json"
    }

    private var hasInit = false

    fun init() {
        if (hasInit) return
        hasInit = true
        // Gift pictures and animations come from the bundled gift list; without it gifts still
        // get their row, only without picture and animation.
        if (hasAssetFile(GIFT_DATA_FILE)) GiftDataFetcher.init(mViewModel)
        mGiftBarrageHelper.init()
        mLeftBarrageHelper.init()
        registerObservers()
    }

    private fun registerObservers() {
        LiveEventBus.get("live_show_gift_barrage_animation", GiftBarrageBean::class.java).observe(lifecycle) {
            showGift(it)
        }
        LiveEventBus.get("live_show_left_barrage_info", GiftBarrageBean::class.java).observe(lifecycle) {
            mLeftBarrageHelper.updateBean(it)
        }
    }

    private fun showGift(bean: GiftBarrageBean) {
        mGiftBarrageHelper.updateBean(bean)
        val svgaName = bean.svgaName
        // The animation helper reads the file from the assets; a gift without one only gets its row.
        if (!svgaName.isNullOrEmpty() && hasAssetFile(svgaName)) {
            mGiftAnimationHelper.addAnimationItem(svgaName)
        }
    }

    private fun hasAssetFile(path: String): Boolean {
        return runCatching { activity.assets.open(path).close() }.isSuccess
    }

    fun onResume() {
        if (!hasInit) return
        mGiftBarrageHelper.onResume()
        mLeftBarrageHelper.onResume()
    }

    fun onPause() {
        if (!hasInit) return
        mGiftBarrageHelper.onPause()
        mLeftBarrageHelper.onPause()
    }

    fun onDestroy() {
        if (!hasInit) return
        mGiftBarrageHelper.onDestroy()
        mLeftBarrageHelper.onDestroy()
        mGiftAnimationHelper.mList.clear()
        mGiftAnimationHelper.clearAnimation()
    }
}
