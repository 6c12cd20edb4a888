/*
 * Holds red packet and gift state for a live room. Each public method runs one LiveRepository call
 * through launchOnlyResult and, on success, posts the result to its own LiveData. mPkgParams is
 * shared state that must be filled in before sendPkg reads it. sendPkg reports its outcome through
 * mSendResultLiveData and a toast.
 */
package com.melvitra.live.preview_live.vm

import androidx.lifecycle.MutableLiveData
import com.melvitra.live.preview_live.bean.RedPkgGiftListResult
import com.melvitra.live.preview_live.bean.RedpkgRecordBean
import com.melvitra.live.preview_live.bean.RewardRecordBean
import com.melvitra.live.preview_live.bean.SendPkgParams
import com.melvitra.live.preview_live.http.LiveRepository
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * @Note 红包
 */
class LiveRedPkgVm : BaseViewModel() {
    //余额
    val mBalanceLiveData = MutableLiveData<Double>()
    //礼物和红包
    val mGiftRedPkgListLiveData = MutableLiveData<List<RedPkgGiftListResult>>()
    //发送红包记录
    val mRedPkgRecordLiveData = MutableLiveData<List<RedpkgRecordBean>>()
    //打赏记录
    val mRewardRecordLiveData = MutableLiveData<List<RewardRecordBean>>()
    //发红包或送礼物结果
    val mSendResultLiveData = MutableLiveData<Boolean>()
    /**
     * Mutable send form that sendPkg reads at call time, so any field changed later applies to the
     * next send.
     */
    val mPkgParams = SendPkgParams()
    //获取余额
    fun getBalance() {
        launchOnlyResult(
                block = {
                    LiveRepository.getBalance()
                },
                success = {
                    mBalanceLiveData.value = it
                })
    }

    fun sendPkg() {
        // A null amount becomes 0.0; number, password and gift list likewise fall back to 0 or
        // empty.
        val amount = (mPkgParams.amount?.times(1)) ?: 0.0
        // category and type have no fallback, so they must be set before calling or the non-null
        // assertions throw.
        launchOnlyResult(
                block = {
                    LiveRepository.sendRedPkg(mPkgParams.id, mPkgParams.category!!, mPkgParams.type!!,
                            amount, mPkgParams.number ?: 0, mPkgParams.password.orEmpty(), mPkgParams.giftL.orEmpty())
                },
                success = {
                    if (it == 1) {
                        // Only a result of exactly 1 counts as success, and the LiveData is set
                        // only here, so this method never posts false.
                        mSendResultLiveData.value = true
                        ToastUtil.shortShow("已成功发送红包")
                    } else {
                        ToastUtil.shortShow("发送红包失败")
                    }
                })
    }

    fun getGiftRedPkgList() {
        launchOnlyResult(
                block = {
                    LiveRepository.getGiftRedPkgList()
                },
                success = {
                    mGiftRedPkgListLiveData.value = it
                })
    }

    /**
     * Each success replaces the LiveData with only the requested page's records, not an
     * accumulated list.
     */
    fun getRedPkgRecords(liveId: Int, currentPage: Int) {
        launchOnlyResult(
                block = {
                    LiveRepository.getRedpkgRecordList(liveId, currentPage)
                },
                success = {
                    mRedPkgRecordLiveData.value = it
                })
    }

    /**
     * Paged like getRedPkgRecords: the LiveData holds only the latest page.
     */
    fun getRewardRecords(liveId: Int, currentPage: Int) {
        launchOnlyResult(
                block = {
                    LiveRepository.getRewardRecordList(liveId, currentPage)
                },
                success = {
                    mRewardRecordLiveData.value = it
                })
    }
}
