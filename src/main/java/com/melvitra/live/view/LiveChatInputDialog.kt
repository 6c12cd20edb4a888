package com.melvitra.live.view

import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.interfaces.ISendMsgProvider
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.hideSoftInput
import com.garvinex.mvvmlib.utils.showSoftInput

/**
 * Bottom input bar for the anchor's chat message to the room group "mGroupId". A sent message is
 * added to the anchor's own chat list and counts toward the room's heat.
 */
class LiveChatInputDialog : SimpleDialog(), View.OnClickListener {

    companion object {
        private const val MAX_MSG_LENGTH = 50
    }

    private val mGroupId: String by lazy { arguments?.getString("mGroupId") ?: "" }

    private val mSendMsgProvider: ISendMsgProvider? by lazy {
        ARouter.getInstance().build("/liveService/sendChatMsg").navigation() as ISendMsgProvider?
    }

    private val mInputEdit: EditText by lazy { view.findViewById<EditText>(R.id.mLiveChatInputEdit) }

    override fun getLayoutId(): Int = R.layout.dialog_live_chat_input

    override fun initEventAndData() {
        setGravity(Gravity.BOTTOM)
        setMargin(0)
        view.findViewById<TextView>(R.id.mLiveChatInputSend).setOnClickListener(this)
        mInputEdit.setOnEditorActionListener { _, actionId, event ->
            val isEnter = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_SEND || isEnter) {
                sendMsg()
                true
            } else {
                false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The bar sits on top of the keyboard, which opens with the dialog.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        mInputEdit.requestFocus()
        mInputEdit.post { activity?.let { showSoftInput(mInputEdit, it) } }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLiveChatInputSend -> sendMsg()
        }
    }

    /**
     * Blank text is not sent; text over 50 characters is refused with a toast and stays in the
     * box.
     */
    private fun sendMsg() {
        val msg = mInputEdit.text.toString().trim()
        if (msg.isEmpty()) {
            ToastUtil.shortShow("请输入内容")
            return
        }
        if (msg.length > MAX_MSG_LENGTH) {
            ToastUtil.shortShow("最多输入${MAX_MSG_LENGTH}个字")
            return
        }
        val provider = mSendMsgProvider
        if (provider == null || mGroupId.isEmpty()) {
            ToastUtil.shortShow("发送失败，请稍后重试")
            return
        }
        provider.sendTxTextMsg(mGroupId, msg, CustomImMsgTypeEnum.NORMAL_MSG.value) { sent ->
            // Own messages do not come back through the IM listener, so the chat list gets them
            // here.
            LiveEventBus.get("add_new_msg", List::class.java).post(arrayListOf(sent))
            LiveEventBus.get<Any>("live_popular_by_anchor_send_text").post(null)
        }
        mInputEdit.setText("")
        dismiss()
    }

    override fun onDestroyView() {
        activity?.let { hideSoftInput(mInputEdit.windowToken, it) }
        super.onDestroyView()
    }
}
