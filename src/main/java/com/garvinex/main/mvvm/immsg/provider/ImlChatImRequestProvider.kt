/*
 * Connects the chat screens to the customer-service backend, with ImChatRepository doing the
 * network work. Each method starts a repository call through BaseViewModel.launchOnlyResult and
 * reports the outcome through success and error callbacks. Failures become one message string: a
 * ResponseThrowable keeps its errMsg, and any other exception is first mapped by
 * ExceptionHandle.handleException. Conversation lists are rewritten into the fields the
 * conversation UI reads, and server history is parsed into TUIMessageBean objects. Customer info
 * is cached in mCustomerInfoMap, which the callback getCustomerInfo fills and the direct
 * getCustomerInfo reads.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.garvinex.mvvmlib.http.exception.ExceptionHandle
import com.garvinex.mvvmlib.http.exception.ResponseThrowable
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.ImChatRepository
import com.garvinex.main.mvvm.immsg.utils.ChatConstant
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.tencent.qcloud.tuicore.TUIConstants
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuikit.tuichat.bean.ChatMsgServerRoot
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerInfo
import com.tencent.qcloud.tuikit.tuichat.bean.UploadMsgBean
import com.tencent.qcloud.tuikit.tuichat.bean.UploadMsgSubContentBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo

/**
 * 代码描述： 客服---客户IM聊天服务
 * 包名：package com.garvinex.main.mvvm.immsg.provider
 */
class ImlChatImRequestProvider : IChatRequestProvider {

    /**
     * Runs on the caller's view model. A null list is passed on as an empty list, so success never
     * receives null.
     */
    override fun getReplyList(viewModel: BaseViewModel, success: (List<*>) -> Unit, error: (String) -> Unit) {
        viewModel.launchOnlyResult(
            {
                ImChatRepository.getFastReplyList()
            },
            {
                success(it ?: emptyList<Any>())
            },
            isHandlerError = true,
            errorCall = {
                error((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    /**
     * Sends the new text for the given reply id. The success callback carries no data and only
     * signals completion.
     */
    override fun editFastReply(viewModel: BaseViewModel, id: Int, msg: String, success: () -> Unit, error: (String) -> Unit) {
        viewModel.launchOnlyResult(
            {
                ImChatRepository.editFastReply(id, msg)
            },
            success = {
                success()
            },
            isHandlerError = true,
            errorCall = {
                error((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    /**
     * ids is passed to the repository unchanged as one string, so any multi-id format is settled
     * between the caller and the repository.
     */
    override fun deleteReplyList(viewModel: BaseViewModel, ids: String, success: () -> Unit, error: (String) -> Unit) {
        viewModel.launchOnlyResult(
            {
                ImChatRepository.deleteFastReply(ids)
            },
            success = {
                success()
            },
            isHandlerError = true,
            errorCall = {
                error((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    override fun addReplyList(viewModel: BaseViewModel, msg: String, success: () -> Unit, error: (String) -> Unit) {
        viewModel.launchOnlyResult(
            {
                ImChatRepository.addFastReply(msg)
            },
            success = {
                success()
            },
            isHandlerError = true,
            errorCall = {
                error((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    /**
     * Calls the same openChat request as getC2cChatMsgList but discards the returned history and
     * only reports success.
     */
    override fun openCustomerChat(
        viewModel: BaseViewModel,
        serverUserId: String,
        customerUserId: String,
        msgId: String,
        pageIndex: Int,
        pageSize: Int,
        success: () -> Unit,
        error: (String) -> Unit
    ) {
        viewModel.launchOnlyResult(
            {
                ImChatRepository.openChat(serverUserId, customerUserId, msgId, pageIndex, pageSize)
            },
            success = {
                success()
            },
            isHandlerError = true,
            errorCall = {
                error((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    /**
     * Runs in the caller's coroutine without launchOnlyResult, so any exception reaches the
     * caller. The cast throws ClassCastException unless sendBean is an UploadMsgBean.
     */
    override suspend fun addMsgToServer(viewModel: BaseViewModel, sendBean: Any): Any {
        return ImChatRepository.addMsgToServer(sendBean as UploadMsgBean)
    }

    /**
     * Serves the methods that receive no view model from the caller. Property initializers run in
     * declaration order during construction, so this and mCustomerInfoMap exist before any method
     * can run.
     */
    private val mViewModel = BaseViewModel()

    /**
     * Nothing needs setting up here; all state is created by the property initializers.
     */
    override fun init(context: Context?) {
    }

    /**
     * Uses successResponse to reach the wrapped response. convert edits the items in place before
     * they are passed on, and a null list becomes empty.
     */
    override fun getChatList(search: String, pageIndex: Int, pageSize: Int, success: (List<*>) -> Unit, error: (String) -> Unit) {

        mViewModel.launchOnlyResult(
            {
                ImChatRepository.getChatList(search, pageIndex, pageSize)
            },
            successResponse = {
                val datas = it.response
                convert(datas)
                success(datas.orEmpty())
            },
            isHandlerError = true,
            errorCall = {
                error.invoke((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    /**
     * Applies the same in-place conversion as getChatList to one customer's new conversation.
     */
    override fun getChatNewConversation(customerUserId: String, success: (List<*>) -> Unit, error: (String) -> Unit) {

        mViewModel.launchOnlyResult(
            {
                ImChatRepository.getChatNewConversation(customerUserId)
            },
            successResponse = {
                val datas = it.response
                convert(datas)
                success(datas.orEmpty())
            },
            isHandlerError = true,
            errorCall = {
                error.invoke((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    /**
     * The order matters: conversationId takes the server id before id is overwritten with
     * customerUserId. For example, id "88" and customerUserId "1001" become conversationId "88"
     * and id "1001"; swapping the first and last assignment would lose "88". A null list is
     * ignored.
     */
    private fun convert(items: List<ConversationInfo>?) {
        items?.forEach {
            it.conversationId = it.id
            it.title = it.nickName
            it.iconUrlList = arrayListOf(it.headImgUrl)
            it.unRead = it.serverUnRead
            it.id = it.customerUserId
        }
    }

    /**
     * The result goes through convertServerMsgToImMsg, which fires the refresh event before
     * success receives the messages.
     */
    override fun getC2cChatMsgList(serverUserId: String, customerUserId: String, msgId: String, pageIndex: Int, pageSize: Int, success: (List<*>) -> Unit, error: (String) -> Unit) {

        mViewModel.launchOnlyResult(
            {
                ImChatRepository.openChat(
                    serverUserId, customerUserId, msgId, pageIndex, pageSize
                )
            },
            {
                success(convertServerMsgToImMsg(it!!))
            },
            isHandlerError = true,
            errorCall = {
                error.invoke((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    /**
     * The fetched value, even null, is stored under userId before success runs, so later direct
     * getCustomerInfo calls can return it without a request.
     */
    override fun getCustomerInfo(userId: String, success: (Any?) -> Unit, error: (String) -> Unit) {

        mViewModel.launchOnlyResult(
            {
                ImChatRepository.getCustomerInfo(userId)
            },
            {
                mCustomerInfoMap[userId] = it
                success(it)
            },
            isHandlerError = true,
            errorCall = {
                error.invoke((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    /**
     * Keyed by user id. A null value and a missing key are treated alike by the direct
     * getCustomerInfo.
     */
    private val mCustomerInfoMap = HashMap<String, CustomerInfo?>()
    /**
     * Never makes a request. Only for the logged-in user is an empty entry built from TUILogin's
     * id, nick name and face URL; toInt throws NumberFormatException if that id is not numeric.
     * Other users stay null until the callback variant has fetched them.
     */
    override fun getCustomerInfo(userId: String): Any? {
        if (userId == TUILogin.getUserId() && mCustomerInfoMap[userId] == null) {
            mCustomerInfoMap[userId] = CustomerInfo.build().apply {
                this.fair_userid = TUILogin.getUserId().toInt()
                this.nickName = TUILogin.getNickName()
                this.headImgUrl = TUILogin.getFaceUrl()
            }
        }
        return mCustomerInfoMap[userId]
    }

    /**
     * Each item's content is JSON for an UploadMsgBean whose obj.content is itself JSON for an
     * UploadMsgSubContentBean. Items whose inner content or id is blank are skipped. An exception
     * in one item is printed and skips only that item, and server order is kept.
     */
    internal fun convertServerMsgToImMsg(rootBean: ChatMsgServerRoot): List<TUIMessageBean> {
        val resultList = arrayListOf<TUIMessageBean>()

        val paramsMap = HashMap<String, Any>()
        paramsMap["chatId"] = rootBean.chatId
        // Fires before any parsing, so listeners get the chatId even when every item is skipped.
        TUICore.notifyEvent("event_chat_root", "event_chat_refresh", paramsMap) // 刷新列表数据：更新列表数据的监听

        rootBean.msgList.forEach { itembean ->
            try {
                val uploadBean = GsonUtil.toJsonObject(itembean.content, UploadMsgBean::class.java)
                if (uploadBean != null && uploadBean.obj != null && uploadBean.obj.content.isNotBlank()) {
                    val uploadMsgSubBean = GsonUtil.toJsonObject(uploadBean.obj.content, UploadMsgSubContentBean::class.java)
                    if (uploadMsgSubBean.id.isNotBlank()) {
                        // elementType picks the builder, and any unknown type is shown as a text
                        // message of elementStr.
                        val v2Msg: TUIMessageBean = when (uploadMsgSubBean.elementType) {
                            ChatConstant.ELEMENT_TEXT -> {
                                ChatMessageBuilder.buildTextMessage(uploadMsgSubBean.elementStr)
                            }
                            ChatConstant.ELEMENT_CUSTOM -> {
                                ChatMessageBuilder.buildCustomMessage(uploadMsgSubBean.elementStr, "[自定义消息]", null)
                            }
                            ChatConstant.ELEMENT_IMG -> {
                                (ChatMessageBuilder.buildImageMessage(uploadMsgSubBean.elementStr) as ImageMessageBean).apply {
                                    this.imgWidth = uploadMsgSubBean.imgWidth
                                    this.imgHeight = uploadMsgSubBean.imgHeight
                                }
                            }
                            else -> {
                                ChatMessageBuilder.buildTextMessage(uploadMsgSubBean.elementStr)
                            }
                        }
                        v2Msg.id = uploadMsgSubBean.id
                        v2Msg.isPeerRead = uploadMsgSubBean.isRead
                        v2Msg.senderUserId = uploadMsgSubBean.sendUserId
                        v2Msg.tempNickName = itembean.nickName
                        v2Msg.tempAvatar = itembean.headImgUrl
                        v2Msg.status = 2 // sent successfully
                        // position is stored in its string form.
                        v2Msg.tempIsSelf = itembean.position.toString()
                        v2Msg.tempServerMsgId = itembean.msgId
                        // createTime is parsed to milliseconds and divided by 1000 to give
                        // seconds. For example, 1,700,000,000,000 ms becomes 1,700,000,000.
                        v2Msg.tempMsgTime = TimeUtils.getMillionFromYMDHms(itembean.createTime) / 1000

                        resultList.add(v2Msg)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return resultList
    }

    /**
     * id and state are forwarded unchanged, and success carries no data.
     */
    override fun updateConversationTop(id: String, state: Int, success: () -> Unit, error: (String) -> Unit) {
        mViewModel.launchOnlyResult(
            {
                ImChatRepository.updateConversationTop(id, state)
            },
            {
                success()
            },
            isHandlerError = true,
            errorCall = {
                error((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    /**
     * A null count is reported as 0.
     */
    override fun getServerUnreadCount(success: (Int) -> Unit, error: (String) -> Unit) {
        mViewModel.launchOnlyResult(
            {
                ImChatRepository.getServerImUnread()
            },
            {
                success(it ?: 0)
            },
            isHandlerError = true,
            errorCall = {
                error((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    override fun updateServiceOnlineStatus(state: Int, success: () -> Unit, error: (String) -> Unit) {
        mViewModel.launchOnlyResult(
            {
                ImChatRepository.updateServiceOnlineStatus(state)
            },
            {
                success()
            },
            isHandlerError = true,
            errorCall = {
                error((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    /**
     * isBound is forwarded unchanged to the repository.
     */
    override fun getCustomerServiceInfo(chatId: String, isBound: Int, success: (Any?) -> Unit, error: (String) -> Unit) {
        mViewModel.launchOnlyResult(
            {
                ImChatRepository.getCustomerServiceInfo(chatId, isBound)
            },
            {
                success(it)
            },
            isHandlerError = true,
            errorCall = {
                error((it as? ResponseThrowable ?: ExceptionHandle.handleException(it)).errMsg)
            }
        )
    }

    /**
     * Uses 0 for isBound.
     */
    override fun getCustomerServiceInfo(chatId: String, success: (Any?) -> Unit, error: (String) -> Unit) {
        getCustomerServiceInfo(chatId, 0, success, error)
    }

    /**
     * An empty userId clears the whole cache. Otherwise the entry is set to null rather than
     * removed, so the direct getCustomerInfo rebuilds it for the logged-in user and returns null
     * for anyone else.
     */
    override fun clearCustomerInfoCache(userId: String) {
        if (TextUtils.isEmpty(userId)) {
            mCustomerInfoMap.clear()
        } else {
            mCustomerInfoMap[userId] = null
        }
    }

    /**
     * Has no error callback and shows no dialog. The chat activity opens only after startChat
     * succeeds, and a failure opens nothing. The bundle passes chatId, nickName and customerUserId
     * to the activity.
     */
    override fun startChat(context: Context, customerUserId: String, chatId: String, nickName: String?) {
        mViewModel.launchOnlyResult(
            {
                ImChatRepository.startChat(customerUserId)
            },
            success = {
                val bundle = Bundle()
                bundle.putString(TUIConstants.TUIChat.CHAT_ID, chatId)
                bundle.putString(TUIConstants.TUIChat.CHAT_NAME, nickName)
                bundle.putString("customerUserId", customerUserId)
                TUICore.startActivity(context, "TUIC2CChatActivity", bundle)
            },
            isShowDialog = false
        )
    }

    /**
     * Returns the LiveData at once, and its value stays unset until the request succeeds. Errors
     * are swallowed, so on failure the value is never set.
     */
    override fun getOnlineCustomer(): MutableLiveData<List<*>> {
        val data = MutableLiveData<List<*>>()
        mViewModel.launchOnlyResult(
            {
                ImChatRepository.getOnlineCustomerList()
            },
            successResponse = {
                data.value = it.response
            },
            isHandlerError = true,
            errorCall = {
            }
        )
        return data
    }

    /**
     * On success, fires the conversation delete event with the chatId so that listeners drop the
     * conversation. Failures are silent.
     */
    override fun translateCustomer(chatId: String, toUserId: String) {

        mViewModel.launchOnlyResult(
            {
                ImChatRepository.transferCustomer(chatId, toUserId)
            },
            success = {
                val paramsMap = HashMap<String, Any>()
                paramsMap["chatId"] = chatId
                TUICore.notifyEvent("event_chat_root", "event_conversation_delete", paramsMap)
            },
            isHandlerError = true,
            errorCall = {
            }
        )
    }

    /**
     * Sends the same delete event as translateCustomer once the chat has ended. Failures are
     * silent.
     */
    override fun endMultipleConversation(chatId: String) {
        mViewModel.launchOnlyResult(
            {
                ImChatRepository.endCurrentChat(chatId)
            },
            success = {
                val paramsMap = HashMap<String, Any>()
                paramsMap["chatId"] = chatId
                TUICore.notifyEvent("event_chat_root", "event_conversation_delete", paramsMap)
            },
            isHandlerError = true,
            errorCall = {
            }
        )
    }
}
