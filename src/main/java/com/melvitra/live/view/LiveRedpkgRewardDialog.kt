package com.melvitra.live.view

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.RedPkgGiftListResult
import com.melvitra.live.preview_live.interfaces.ISendMsgProvider
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.preview_live.viewmanager.RedpkgRewardManager
import com.melvitra.live.preview_live.vm.LiveRedPkgVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.priceFormat2

/**
 * Gift red packets for the live room "liveId": the anchor picks how many of each gift grade to
 * put in; every chosen gift is one packet, paid from the anchor's balance at the grade's value.
 * A balance too small for the total leads to the recharge hint. A sent packet is announced to
 * the room group "mGroupId".
 */
class LiveRedpkgRewardDialog : BaseViewModelDialog<LiveRedPkgVm>(), View.OnClickListener {

    companion object {
        private const val CATEGORY_GIFT = 2
        private const val TYPE_NORMAL = 1
    }

    private val liveId: Int by lazy { arguments?.getInt("liveId") ?: 0 }

    private val mGroupId: String by lazy { arguments?.getString("mGroupId") ?: "" }

    private val mAdapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }

    private val mSendMsgProvider: ISendMsgProvider? by lazy {
        ARouter.getInstance().build("/liveService/sendChatMsg").navigation() as ISendMsgProvider?
    }

    /** Unknown until the balance request answers. */
    private var mBalance: Double? = null

    override fun getModelClass(): Class<LiveRedPkgVm> = LiveRedPkgVm::class.java

    override fun getLayoutId(): Int = R.layout.dialog_live_redpkg_reward

    override fun initEventAndData() {
        setGravity(Gravity.BOTTOM)
        setMargin(0)

        mAdapter.register(RedPkgGiftListResult::class.java, RedpkgRewardManager())
        mAdapter.initRecyclerView(view.findViewById<RecyclerView>(R.id.mLiveRedpkgRewardRecycle))
        mAdapter.setAllData(arrayListOf())

        view.findViewById<ImageView>(R.id.mLiveRedpkgRewardClose).setOnClickListener(this)
        view.findViewById<TextView>(R.id.mLiveRedpkgRewardRecharge).setOnClickListener(this)
        view.findViewById<TextView>(R.id.mLiveRedpkgRewardSend).setOnClickListener(this)

        mViewModel.mGiftRedPkgListLiveData.observe(this) {
            // Counts start at zero each time the list is shown.
            it?.forEach { gift -> gift.chooseCount = 0 }
            mAdapter.setAllData(ArrayList<Any>(it ?: emptyList()))
        }
        mViewModel.mBalanceLiveData.observe(this) {
            mBalance = it
            mView?.findViewById<TextView>(R.id.mLiveRedpkgRewardBalance)?.text = "账户余额：¥${(it ?: 0.0).priceFormat2()}"
        }
        mViewModel.mSendResultLiveData.observe(this) { success ->
            if (success == true) onSendSuccess()
        }
        mViewModel.getGiftRedPkgList()
        mViewModel.getBalance()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLiveRedpkgRewardClose -> dismiss()
            R.id.mLiveRedpkgRewardRecharge -> LiveRechargeHintDialog().show(fragmentManager)
            R.id.mLiveRedpkgRewardSend -> send()
        }
    }

    /**
     * Sends the chosen gifts as one red packet; e.g. two of a 5-yuan grade and one of a 10-yuan
     * grade make 3 packets worth 20 yuan.
     */
    private fun send() {
        val chosen = mAdapter.allData.filterIsInstance<RedPkgGiftListResult>().filter { it.chooseCount > 0 }
        if (chosen.isEmpty()) {
            ToastUtil.shortShow("请选择礼品红包")
            return
        }
        val totalAmount = chosen.sumOf { it.money * it.chooseCount }
        val totalNumber = chosen.sumOf { it.chooseCount }
        val balance = mBalance
        if (balance == null) {
            ToastUtil.shortShow("正在获取余额，请稍后")
            mViewModel.getBalance()
            return
        }
        if (totalAmount > balance) {
            ToastUtil.shortShow("余额不足，请先充值")
            LiveRechargeHintDialog().show(fragmentManager)
            return
        }
        // Each chosen grade with its count, e.g. [{"Id":3,"Number":2}].
        val giftList = chosen.map { mapOf("Id" to it.id, "Number" to it.chooseCount) }

        mViewModel.mPkgParams.apply {
            id = liveId
            category = CATEGORY_GIFT
            type = TYPE_NORMAL
            amount = totalAmount
            number = totalNumber
            password = ""
            giftL = GsonUtil.toJsonStr(giftList)
        }
        mViewModel.sendPkg()
    }

    private fun onSendSuccess() {
        if (mGroupId.isNotEmpty()) {
            val bean = LiveUtil.createTransportBean().apply {
                money = mViewModel.mPkgParams.amount?.priceFormat2()
                type = CATEGORY_GIFT
            }
            mSendMsgProvider?.sendGroupCommandMsg(mGroupId, CustomImMsgTypeEnum.SEND_REDPKG.value, bean)
        }
        // The top bar refetches its sent/total packet counts.
        LiveEventBus.get("live_refresh_redpkd_send_status", Boolean::class.java).post(true)
        dismiss()
    }
}
