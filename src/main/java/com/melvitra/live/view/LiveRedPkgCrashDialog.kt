/*
 * Collects the amount, packet count and, for password packets, the password, then checks it
 * against the balance loaded when the dialog opens. A valid send fills the view model's mPkgParams
 * and calls sendPkg. A true result through mSendResultLiveData announces the packet to the group
 * with the amount read back from mPkgParams, tells the top bar to refetch, and closes the dialog.
 */
package com.melvitra.live.view

import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.interfaces.ISendMsgProvider
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.preview_live.vm.LiveRedPkgVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.priceFormat2

/**
 * Cash red packet for the live room "liveId": a total amount split into a number of packets,
 * either open to everyone or opened with a password. The amount is paid from the anchor's
 * balance; a balance too small for it leads to the recharge hint. A sent packet is announced to
 * the room group "mGroupId".
 */
class LiveRedPkgCrashDialog : BaseViewModelDialog<LiveRedPkgVm>(), View.OnClickListener {

    /**
     * Sent as the packet category and also as the type of the group announcement.
     */
    companion object {
        private const val CATEGORY_CRASH = 1
        /**
         * Sent as the packet type; only TYPE_PASSWORD makes the password field appear and be
         * required.
         */
        private const val TYPE_NORMAL = 1
        private const val TYPE_PASSWORD = 2
        /** Smallest share of one packet, in yuan. */
        private const val MIN_SINGLE_AMOUNT = 0.01
    }

    private val liveId: Int by lazy { arguments?.getInt("liveId") ?: 0 }

    private val mGroupId: String by lazy { arguments?.getString("mGroupId") ?: "" }

    private val mSendMsgProvider: ISendMsgProvider? by lazy {
        ARouter.getInstance().build("/liveService/sendChatMsg").navigation() as ISendMsgProvider?
    }

    /** Unknown until the balance request answers. */
    private var mBalance: Double? = null

    /**
     * Follows the radio group; normal until another button is checked.
     */
    private var mPkgType = TYPE_NORMAL

    private val mAmountEdit: EditText by lazy { view.findViewById<EditText>(R.id.mLiveRedPkgCrashAmount) }
    private val mNumberEdit: EditText by lazy { view.findViewById<EditText>(R.id.mLiveRedPkgCrashNumber) }
    private val mPasswordEdit: EditText by lazy { view.findViewById<EditText>(R.id.mLiveRedPkgCrashPassword) }

    override fun getModelClass(): Class<LiveRedPkgVm> = LiveRedPkgVm::class.java

    override fun getLayoutId(): Int = R.layout.dialog_live_redpkg_crash

    override fun initEventAndData() {
        setGravity(Gravity.BOTTOM)
        setMargin(0)

        view.findViewById<ImageView>(R.id.mLiveRedPkgCrashClose).setOnClickListener(this)
        view.findViewById<TextView>(R.id.mLiveRedPkgCrashRecharge).setOnClickListener(this)
        view.findViewById<TextView>(R.id.mLiveRedPkgCrashSend).setOnClickListener(this)
        view.findViewById<RadioGroup>(R.id.mLiveRedPkgCrashTypeGroup).setOnCheckedChangeListener { _, checkedId ->
            mPkgType = if (checkedId == R.id.mLiveRedPkgCrashTypePassword) TYPE_PASSWORD else TYPE_NORMAL
            refreshPasswordVisible()
        }
        // RadioGroup fires its listener only on a change, so the visibility is refreshed directly
        // as well, for when normal was already checked.
        view.findViewById<RadioGroup>(R.id.mLiveRedPkgCrashTypeGroup).check(R.id.mLiveRedPkgCrashTypeNormal)
        refreshPasswordVisible()

        mViewModel.mBalanceLiveData.observe(this) {
            // A null reply leaves mBalance unknown, so send keeps asking for it; the label shows
            // it as 0.
            mBalance = it
            mView?.findViewById<TextView>(R.id.mLiveRedPkgCrashBalance)?.text = "账户余额：¥${(it ?: 0.0).priceFormat2()}"
        }
        // A false or null result does nothing here, and the dialog stays open.
        mViewModel.mSendResultLiveData.observe(this) { success ->
            if (success == true) onSendSuccess()
        }
        mViewModel.getBalance()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLiveRedPkgCrashClose -> dismiss()
            // The hint opens on top; this dialog stays open with its input.
            R.id.mLiveRedPkgCrashRecharge -> LiveRechargeHintDialog().show(fragmentManager)
            R.id.mLiveRedPkgCrashSend -> send()
        }
    }

    private fun refreshPasswordVisible() {
        view.findViewById<LinearLayout>(R.id.mLiveRedPkgCrashPasswordContainer).visibility =
            if (mPkgType == TYPE_PASSWORD) View.VISIBLE else View.GONE
    }

    /**
     * Checks the input in the order it is filled in and stops at the first problem with a toast;
     * e.g. 1 yuan cannot be split into 200 packets, since each needs at least 0.01.
     */
    private fun send() {
        // Text that is not a number, or an empty box, gives null and gets the same toast as zero.
        val amount = mAmountEdit.text.toString().trim().toDoubleOrNull()
        if (amount == null || amount <= 0) {
            ToastUtil.shortShow("请输入红包金额")
            return
        }
        // Whole numbers only; "2.5" is refused.
        val number = mNumberEdit.text.toString().trim().toIntOrNull()
        if (number == null || number <= 0) {
            ToastUtil.shortShow("请输入红包个数")
            return
        }
        // The split is checked on the average share; e.g. 3 yuan in 300 packets gives exactly 0.01
        // and passes.
        if (amount / number < MIN_SINGLE_AMOUNT) {
            ToastUtil.shortShow("单个红包金额不能低于0.01元")
            return
        }
        val password = mPasswordEdit.text.toString().trim()
        // A password typed while the normal type is chosen is ignored and sent as empty.
        if (mPkgType == TYPE_PASSWORD && password.isEmpty()) {
            ToastUtil.shortShow("请输入红包口令")
            return
        }
        val balance = mBalance
        // Sending waits for a known balance; the request is sent again and the user must press
        // send once more.
        if (balance == null) {
            ToastUtil.shortShow("正在获取余额，请稍后")
            mViewModel.getBalance()
            return
        }
        // An amount equal to the balance is allowed.
        if (amount > balance) {
            ToastUtil.shortShow("余额不足，请先充值")
            LiveRechargeHintDialog().show(fragmentManager)
            return
        }

        // Kept on the view model because onSendSuccess reads the amount back from here; giftL
        // stays empty for cash packets.
        mViewModel.mPkgParams.apply {
            id = liveId
            category = CATEGORY_CRASH
            type = mPkgType
            this.amount = amount
            this.number = number
            this.password = if (mPkgType == TYPE_PASSWORD) password else ""
            giftL = ""
        }
        mViewModel.sendPkg()
    }

    private fun onSendSuccess() {
        // Without a group id no announcement goes out, but the refresh event and the dismiss still
        // happen.
        if (mGroupId.isNotEmpty()) {
            val bean = LiveUtil.createTransportBean().apply {
                money = mViewModel.mPkgParams.amount?.priceFormat2()
                type = CATEGORY_CRASH
            }
            mSendMsgProvider?.sendGroupCommandMsg(mGroupId, CustomImMsgTypeEnum.SEND_REDPKG.value, bean)
        }
        // The top bar refetches its sent/total packet counts.
        LiveEventBus.get("live_refresh_redpkd_send_status", Boolean::class.java).post(true)
        dismiss()
    }
}
