/*
 * Wraps the instant-messaging and customer-management requests as suspend functions on a singleton
 * object. Each function passes its arguments to one service call and returns that call's
 * BaseResponse as is. The one exception is addMsgToServer, which first serializes its bean to
 * JSON. No function catches errors, retries or caches, so a failure from the service reaches the
 * calling coroutine. Callers must read the response envelope themselves.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.immsg.entity.ChatShopperNotificationBean
import com.garvinex.main.mvvm.main.entity.CustomerAnalyzeEntity
import com.garvinex.main.mvvm.main.entity.CustomerInviteEntity
import com.garvinex.main.mvvm.main.entity.CustomerManagerListEntity
import com.garvinex.main.mvvm.main.entity.CustomerVipEntity
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.utils.GsonUtil
import com.tencent.qcloud.tuikit.tuichat.bean.ChatMsgServerRoot
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderBean
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerInfo
import com.tencent.qcloud.tuikit.tuichat.bean.CustomerServiceInfo
import com.tencent.qcloud.tuikit.tuichat.bean.FastReplyEntity
import com.tencent.qcloud.tuikit.tuichat.bean.MultipleOnlineEntity
import com.tencent.qcloud.tuikit.tuichat.bean.UploadMsgBean
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo

/**
 * 即时通信仓储层
 */
object ImChatRepository {

    /**
     * Every call here goes through MainClient.liveService, except importCustomerUser, which
     * uses MainClient.service, so a base-path change on either service affects a different
     * set of calls.
     */
    suspend fun getFastReplyList(): BaseResponse<List<FastReplyEntity>> = MainClient.liveService.getFastReplyList()

    /**
     * The fast-reply id is an Int here but a String in deleteFastReply, so a caller holding one
     * form must convert it before making the other call.
     */
    suspend fun editFastReply(id: Int, msg: String): BaseResponse<*> = MainClient.liveService.editFastReply(id, msg)

    suspend fun deleteFastReply(id: String): BaseResponse<*> = MainClient.liveService.deleteFastReply(id)

    suspend fun addFastReply(msg: String): BaseResponse<*> = MainClient.liveService.addFastReply(msg)

    /**
     * All five arguments pass through positionally. No default page size is applied, so every
     * caller chooses its own pageIndex and pageSize.
     */
    suspend fun openChat(serverUserId: String, customerUserId: String, msgId: String, pageIndex: Int, pageSize: Int): BaseResponse<ChatMsgServerRoot> =
      MainClient.liveService.openChat(serverUserId, customerUserId, msgId, pageIndex, pageSize)

    /**
     * productName and productType are forwarded unchecked, so an empty name is sent as an empty
     * string rather than being dropped.
     */
    suspend fun selectOrder(chatId: String, productName: String, productType: Int, pageIndex: Int, pageSize: Int): BaseResponse<MutableList<ChatSelectOrderBean>> =
      MainClient.liveService.selectOrder(chatId, productName, productType, pageIndex, pageSize)

    /**
     * GsonUtil turns the bean into a JSON string before the call, so the service receives text.
     * Any change to UploadMsgBean's fields changes the JSON the server gets.
     */
    suspend fun addMsgToServer(uploadMsgBean: UploadMsgBean): BaseResponse<*> = MainClient.liveService.addMsgToServer(GsonUtil.toJsonStr(uploadMsgBean))

    /**
     * The parameter keeps the name serach. Renaming it would break any caller that passes it as a
     * named argument.
     */
    suspend fun getChatList(serach: String, pageIndex: Int, pageSize: Int): BaseResponse<List<ConversationInfo>> = MainClient.liveService.getChatList(serach, pageIndex, pageSize)

    suspend fun getCustomerInfo(userId: String): BaseResponse<CustomerInfo> = MainClient.liveService.getCustomerInfo(userId)

    /**
     * A null id is forwarded as null, because this layer does no validation before the request.
     */
    suspend fun updateConversationTop(id: String?, state: Int): BaseResponse<*> = MainClient.liveService.updateConversationTop(id, state)

    suspend fun getServerImUnread(): BaseResponse<Int> = MainClient.liveService.getServerImUnread()

    suspend fun getNoticeList(pageIndex: Int, pageSize: Int): BaseResponse<MutableList<ChatShopperNotificationBean>> = MainClient.liveService.getNoticeList(pageIndex, pageSize)

    suspend fun updateServiceOnlineStatus(state: Int): BaseResponse<*> = MainClient.liveService.updateServiceOnlineStatus(state)

    /**
     * chatId may be null and is forwarded unchanged, together with the isBound flag.
     */
    suspend fun getCustomerServiceInfo(chatId: String?, isBound: Int): BaseResponse<CustomerServiceInfo> = MainClient.liveService.getCustomerServiceInfo(chatId, isBound)

    suspend fun getChatNewConversation(customerUserId: String): BaseResponse<List<ConversationInfo>> = MainClient.liveService.getChatNewConversation(customerUserId)

    suspend fun getOnlineCustomerList(): BaseResponse<MutableList<MultipleOnlineEntity>> = MainClient.liveService.getOnlineCustomerList()

    suspend fun endCurrentChat(chatId: String): BaseResponse<*> = MainClient.liveService.endCurrentChat(chatId)

    suspend fun transferCustomer(chatId: String, targetUserId: String): BaseResponse<*> = MainClient.liveService.transferCustomer(chatId, targetUserId)

  /**
   * Only starttime and endtime may be null. The nine arguments go through positionally, so their
   * order must stay aligned with the service signature. Note that sorttype is an Int while sort is
   * a String.
   */
  suspend fun getCustomerList(pageIndex: Int, pageSize: Int, headType: Int, searchType: Int, searchValue: String, sorttype: Int, sort: String, starttime: String?, endtime: String?): BaseResponse<MutableList<CustomerManagerListEntity>> =
      MainClient.liveService.getCustomerList(pageIndex, pageSize, headType, searchType, searchValue, sorttype, sort, starttime, endtime)

    suspend fun getCustomerAnalyzeData(searchValue: String, starttime: String?, endtime: String?): BaseResponse<MutableList<CustomerAnalyzeEntity>> = MainClient.liveService.getCustomerAnalyzeData(searchValue, starttime, endtime)

    suspend fun sendVip(sendUserId: String): BaseResponse<*> = MainClient.liveService.sendVip(sendUserId)

  /**
   * Unlike getCustomerList, this returns a single CustomerVipEntity rather than a list, although
   * it takes similar paging and sort arguments.
   */
  suspend fun getVipCustomerList(pageIndex: Int, pageSize: Int, type: Int, searchValue: String, sorttype: Int, sort: String): BaseResponse<CustomerVipEntity> =
      MainClient.liveService.getVipCustomerList(pageIndex, pageSize, type, searchValue, sorttype, sort)

    /**
     * This delegates to getInviteListByCustomer, a service method whose name differs from this
     * wrapper's.
     */
    suspend fun getInviteCustomerList(sort: String): BaseResponse<MutableList<CustomerInviteEntity>> = MainClient.liveService.getInviteListByCustomer(sort)

    /**
     * startChat invokes importCustomerUser, so the service method name does not match this
     * function's name.
     */
    suspend fun startChat(userId: String): BaseResponse<*> = MainClient.service.importCustomerUser(userId)
}
