/*
 * Holds the prize list for a live lottery draw. getPrizeList fills mAllLotteryDraws from the
 * intent's "data" extra, or from the repository when that extra is absent or empty, then appends a
 * type 2 placeholder; every change is pushed through mLotteryDraw. chooseOver keeps the type 1
 * entries, validates them and returns them as the activity result. getLiveReward and publishReward
 * call the repository for a given live id and report through mLotteryDrawQuery and
 * mUploadRewardResult. getPrizeList appends to mAllLotteryDraws without clearing it first.
 */
package com.melvitra.live.preview_live.vm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.melvitra.live.preview_live.bean.LiveLotteryDrawQueryBean
import com.melvitra.live.preview_live.bean.LiveStartUploadRewardParams
import com.melvitra.live.preview_live.http.LiveRepository
import com.garvinex.live.R
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.assertStrWithoutEmoji
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * 直播开奖vm类
 */
class LiveLotteryDrawVm : BaseViewModel() {
    val mLotteryDraw = MutableLiveData<List<LiveLotteryDrawBean>>()
    val mLotteryDrawQuery = MutableLiveData<List<LiveLotteryDrawQueryBean>>()
    /**
     * Backing list shared by the editing methods. mLotteryDraw is given this same instance, and
     * once a list is loaded its last entry is the type 2 placeholder.
     */
    val mAllLotteryDraws = arrayListOf<LiveLotteryDrawBean>()
    val mUploadRewardResult = MutableLiveData<Boolean>()

    /**
     * 这里返回的是全量的数据，最后一个item作为添加奖品item
     */
    fun getPrizeList(intent: Intent) {
        val allData = intent.getSerializableExtra("data")
        // A null extra and an empty list both take the network path.
        if (allData == null || (allData as List<*>).isEmpty()) {
            launchOnlyResult({ LiveRepository.getPirzeList() }, success = {
                val result = it.map { itemBean ->
                    itemBean.type = 1
                    // Each fetched prize is tagged type 1, which is the type chooseOver later
                    // keeps.
                    itemBean
                }
                mAllLotteryDraws.addAll(result)
                mAllLotteryDraws.add(LiveLotteryDrawBean(type = 2))//末尾添加占位item
                mLotteryDraw.value = mAllLotteryDraws
            })

        } else {
            // Entries passed in are added as given, keeping whatever type they already carry.
            mAllLotteryDraws.addAll((allData as ArrayList<LiveLotteryDrawBean>))
            mAllLotteryDraws.add(LiveLotteryDrawBean(type = 2))
            mLotteryDraw.value = mAllLotteryDraws
        }

    }

    fun deletePrize(id: Int?, position: Int) {
        // position indexes mAllLotteryDraws directly, counting the placeholder, so it must lie in
        // 0 until size.
        mAllLotteryDraws.removeAt(position)
        mLotteryDraw.value = mAllLotteryDraws

    }


    fun chooseOver(activity: SimpleActivity) {
        // Dropping non-type-1 entries removes the placeholder. For example, three prizes plus the
        // placeholder give a list of three.
        val waitUploadPrize = mAllLotteryDraws.filter { it.type == 1 }
        if (!assertDataValid(waitUploadPrize)) return//不能上传
        val intent = Intent()
        intent.putExtra("data", waitUploadPrize.ifEmpty { arrayListOf() } as ArrayList<LiveLotteryDrawBean>)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * 检验数据是否校验通过
     */
    @SuppressLint("StringFormatInvalid")
    private fun assertDataValid(waitUploadPrize: List<LiveLotteryDrawBean>): Boolean {
        // Prizes are checked in order for image, name, emoji-free name and price. The first
        // failure shows a single toast and returns, so later prizes are not checked. An empty list
        // passes.
        waitUploadPrize.forEach {
            if (it.prize_image.isNullOrEmpty()) {
                ToastUtil.shortShow("请选择奖品图片")
                return false
            }
            if (it.prize_name.isNullOrEmpty()) {
                ToastUtil.shortShow("请填写奖品名称")
                return false
            }
            if (!assertStrWithoutEmoji(it.prize_name)) {
                ToastUtil.shortShow("奖品名称" + MDApplication.appContext.getString(R.string.invalid_hint_str))
                return false
            }
            // A null price counts as 0.0, so it fails just like zero or a negative value.
            if ((it.prize_price ?: 0.0) <= 0.0) {
                ToastUtil.shortShow("请填写奖品价值")
                return false
            }
        }
        return true
    }

    //获取当前直播的奖品列表
    fun getLiveReward(liveid: Int) {
        // Prizes fetched here are tagged type 2, unlike the type 1 tag in getPrizeList.
        launchOnlyResult({ LiveRepository.getLivePrize(liveid) }, success = {
            mLotteryDrawQuery.value = it.map { resultBean ->
                resultBean.type = 2
                resultBean
            }
        })
    }

    fun publishReward(liveId: Int, list: List<LiveStartUploadRewardParams>) {
        // The whole list is sent as one JSON string. Only the last lambda writes
        // mUploadRewardResult, and it always writes true.
        launchOnlyResult({ LiveRepository.publishReward(liveId, GsonUtil.toJsonStr(list)) }, {}, {
            mUploadRewardResult.value = true
        })
    }

}
