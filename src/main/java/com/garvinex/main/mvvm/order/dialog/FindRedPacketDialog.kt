/*
 * Runs a three-step dialog for recovering a pre-stored red packet: the user verifies a phone
 * number with a code, sees the recoverable amount, then confirms the recovery. `mode` carries the
 * step. `confirmClick` reads it to pick the next view-model request, and `setMode` restyles the
 * button through `updateBtn`. The view-model's LiveData results flow back through `initObserve`,
 * where each result sets `phoneCodeID`, `amount` or `mode`. The recovered total goes to the
 * caller's callback, so `setCallback` must be called before the dialog is used.
 */
package com.garvinex.main.mvvm.order.dialog

import android.view.View

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.vm.FindRedPacketVM
import com.garvinex.main.util.openImageSelectCodeDialog
import com.garvinex.main.util.doubleAdd
import com.garvinex.main.widget.SendCodeView
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.isFirstClick
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceDrawable

import kotlinx.android.synthetic.main.dialog_find_red_packet.*

class FindRedPacketDialog : BaseViewModelDialog<FindRedPacketVM>() {
    // Lateinit, so tapping `btn_close2` or `iSeeBtn` before `setCallback` has run throws
    // `UninitializedPropertyAccessException`.
    private lateinit var onFindRedPacketCallback: (findAmount: Double) -> Unit

    // This is read from the arguments on first access and falls back to 0.0 when absent. It is the
    // base that the recovered `amount` is added to in the final result text.
    private val originMoney: Double by lazy { arguments?.getDouble("originMoney") ?: 0.0 }
    private val phone: String by lazy { arguments?.getString("phone") ?: "" }
    private val name: String by lazy { arguments?.getString("name") ?: "" }

    // Holds the `codeID` from the latest send-code result, which is sent along with the typed code
    // for verification. It stays 0 if no code was ever sent.
    private var phoneCodeID: Int = 0
    // This is set only when a lookup returns a positive `carveupAmount`. In the no-packet case it
    // keeps 0.0, so the callback reports 0.0.
    private var amount: Double = 0.0
    // Both `confirmClick` and `updateBtn` branch on this value.
    private var mode: Int = FIND_RED_PACKET_CHECK_NUMBER_MODE

    companion object {
        //校验号码模式，获取可找回红包
        const val FIND_RED_PACKET_CHECK_NUMBER_MODE = 1

        //找回预存红包模式
        const val FIND_RED_PACKET_FIND_MODE = 2

        //无可找回红包模式
        const val FIND_RED_PACKET_NO_MODE = 3
    }

    init {
        setMargin(30)
        // This assigns the field directly instead of calling `setMode`, so `updateBtn` does not
        // run here.
        mode = FIND_RED_PACKET_CHECK_NUMBER_MODE
    }

    // Returns this so the call can be chained after construction.
    fun setCallback(onFindRedPacketCallback: (findAmount: Double) -> Unit): FindRedPacketDialog {
        this.onFindRedPacketCallback = onFindRedPacketCallback
        return this
    }

    // Updating through here keeps the confirm button's text, colours and `layout` visibility in
    // step with the mode.
    private fun setMode(newMode: Int) {
        mode = newMode
        updateBtn()
    }

    override fun getModelClass(): Class<FindRedPacketVM> = FindRedPacketVM::class.java

    override fun getLayoutId(): Int = R.layout.dialog_find_red_packet

    override fun initEventAndData() {
        setOutCancel(false)
        // Observers are registered before any request is made, including the `getAgentPhone` call
        // at the end of `initObserve`.
        initObserve()
        //初始化发送验证码视图
        sendCodeView.build(activity!!)
            .setSendPhoneCodeCallBack(object : SendCodeView.SendPhoneCodeCallBack {
                override fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String) {
                    //如果是语音验证码，需要弹图片验证码弹窗，如果图片验证码验证成功返回true，再重新调用获取验证码
                    if (isVoiceCode) openImageSelectCodeDialog(
                        childFragmentManager,
                        object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                if (data) {
                                    mViewModel.sendPhoneCode(isVoiceCode, phone, nationCode)
                                }
                            }
                        })
                    else mViewModel.sendPhoneCode(isVoiceCode, phone, nationCode)
                }
            })
        confirmBtn.setOnClickListener {
            // `confirmClick` runs only when `isFirstClick` returns true.
            if (isFirstClick()) {
                confirmClick()
            }
        }
        // This close button dismisses without calling the callback. The two buttons below also
        // report `amount`.
        btn_close.setOnClickListener { dismiss() }
        btn_close2.setOnClickListener {
            dismiss()
            onFindRedPacketCallback(amount)
        }
        iSeeBtn.setOnClickListener {
            dismiss()
            onFindRedPacketCallback(amount)
        }
    }

    private fun initObserve() {
        //代下单手机号
        mViewModel.agentPhoneLV.observe(this) {
            //如果isAgent==1 则手机号需要带出
            if (it.isAgent == 1) et_phone.setText(it.phone)
            else et_phone.setText(phone)
        }
        //验证码结果监听
        mViewModel.sendPhoneCodeLV.observe(this) {
            // The ID is stored for the later `getRedPacketAmount` call.
            phoneCodeID = it.codeID
            //处理发送验证码结果
            sendCodeView.dealSendResult()
        }
        //查找预存红包结果
        mViewModel.findRedPacketLV.observe(this) {
            //更新头像
            Glide.with(this)
                .load(it.headImg)
                .placeholder(R.mipmap.avatar_default_placeholder)
                .into(avatar)
            sendCodeView.disableReset()
            //更新名称
            if (it.agentName.isNullOrEmpty()) {
                nickname.text = name
            } else {
                nickname.text = it.agentName
            }
            //更新描述和模式
            if (it.carveupAmount > 0) {
                setMode(FIND_RED_PACKET_FIND_MODE)
                amount = it.carveupAmount
                amountTv.text = SpanUtils().append("原有预存红包：")
                    .append(it.carveupAmount.priceFormat())
                    .setForegroundColor(getResourceColor(R.color.color_333333))
                    .create()
            } else {
                setMode(FIND_RED_PACKET_NO_MODE)
                amountTv.text = "您暂无可找回的预存红包噢"
            }
        }
        //找回预存红包结果
        mViewModel.findResultLV.observe(this) {
            // The lookup view is swapped for the result view. The shown total is `originMoney`
            // plus `amount`, so 10.0 and 12.5 give `priceFormat` of 22.5.
            layout1.visibility = View.GONE
            layout2.visibility = View.VISIBLE
            findRedAmountTv.text = SpanUtils().append("您的预存红包为：")
                .append(originMoney.doubleAdd(amount).priceFormat())
                .setForegroundColor(getResourceColor(R.color.color_FF98A0))
                .create()
        }
        //初始化代下单手机号
        mViewModel.getAgentPhone()
    }

    private fun confirmClick() {
        when (mode) {
            // Check mode stops with a toast when the phone or code field is empty. Otherwise it
            // sends both together with `phoneCodeID`.
            FIND_RED_PACKET_CHECK_NUMBER_MODE -> {
                if (et_phone.text.toString().isEmpty()) {
                    ToastUtil.shortShow("请输入电话号码")
                    return
                }
                if (et_code.text.toString().isEmpty()) {
                    ToastUtil.shortShow("请输入验证码")
                    return
                }
                mViewModel.getRedPacketAmount(
                    et_phone.text.toString(),
                    phoneCodeID,
                    et_code.text.toString()
                )
            }
            FIND_RED_PACKET_FIND_MODE -> {
                // The find request sends whatever is currently in the phone field.
                mViewModel.findRedPacket(et_phone.text.toString())
            }
            FIND_RED_PACKET_NO_MODE -> {
                dismiss()
            }
        }
    }

    // In check mode `layout` is hidden. The find and no-packet modes both show it and use the
    // filled "sure" button style.
    private fun updateBtn() {
        when (mode) {
            FIND_RED_PACKET_CHECK_NUMBER_MODE -> {
                confirmBtn.text = "查找预存红包"
                confirmBtn.setTextColor(getResourceColor(R.color.color_666666))
                confirmBtn.background = getResourceDrawable(R.drawable.bg_dialog_cancel)
                layout.visibility = View.GONE
            }
            FIND_RED_PACKET_FIND_MODE -> {
                confirmBtn.text = "确认找回"
                confirmBtn.setTextColor(getResourceColor(R.color.white))
                confirmBtn.background = getResourceDrawable(R.drawable.bg_dialog_sure)
                layout.visibility = View.VISIBLE
            }
            FIND_RED_PACKET_NO_MODE -> {
                confirmBtn.text = "返回"
                confirmBtn.setTextColor(getResourceColor(R.color.white))
                confirmBtn.background = getResourceDrawable(R.drawable.bg_dialog_sure)
                layout.visibility = View.VISIBLE
            }
        }
    }
}
