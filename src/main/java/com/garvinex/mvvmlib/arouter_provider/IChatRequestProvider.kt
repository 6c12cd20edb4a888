/*
 * Declares the chat and customer-service operations that callers obtain through ARouter's
 * IProvider lookup, so they can be used without depending on the implementing class. Most
 * operations report back through a success callback and an error callback taking a message String.
 * Each such error callback defaults to an empty lambda, so a caller that omits it never hears of
 * failures. Results are typed as Any?, Any or List<*>, so callers must cast them to the concrete
 * types they expect.
 */
package com.garvinex.mvvmlib.arouter_provider

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.template.IProvider
import com.garvinex.mvvmlib.vm.BaseViewModel

interface IChatRequestProvider : IProvider {
    /**
     * userId has a default, so this may be called with no argument.
     */
    fun clearCustomerInfoCache(userId:String="")
    /**
     * This overload returns the info directly and may give null; the callback overload below
     * delivers it asynchronously instead.
     */
    fun getCustomerInfo(userId:String): Any?
    suspend fun addMsgToServer(viewModel: BaseViewModel,sendBean: Any):Any

    /**
     * 开启多客户聊天
     * */
    fun openCustomerChat(viewModel: BaseViewModel, serverUserId:String, customerUserId:String, msgId:String, pageIndex:Int, pageSize:Int, success:()->Unit, error:(String)->Unit={})

    /**
     * 根据当前聊天信息，开启聊天模式
     * */
    fun startChat(context: Context, customerUserId:String, chatId:String, nickName:String?)

    fun getCustomerInfo(userId:String,success:(Any?)->Unit,error:(String)->Unit={})
    /**
     * 获取快捷回复列表
     * */
    fun getReplyList(viewModel: BaseViewModel, success:(list:List<*>)->Unit, error:(String)->Unit={})
    /**
     * Each quick-reply change signals only completion through success, so callers re-fetch the
     * list with getReplyList to see the result.
     */
    fun addReplyList(viewModel: BaseViewModel, msg:String, success:()->Unit, error:(String)->Unit={})
    fun editFastReply(viewModel: BaseViewModel, id:Int, msg:String, success:()->Unit, error:(String)->Unit={})
    /**
     * Deletion takes the ids as one String, unlike editFastReply, which addresses a single Int id.
     */
    fun deleteReplyList(viewModel: BaseViewModel, ids:String, success:()->Unit, error:(String)->Unit={})

    /**
     * Exposes MutableLiveData rather than LiveData, so any holder can also post values to the
     * shared online-customer list.
     */
    fun getOnlineCustomer():MutableLiveData<List<*>>
    /**
     * 获取聊天消息列表
     * */
    fun getC2cChatMsgList(serverUserId:String, customerUserId:String, msgId:String, pageIndex:Int, pageSize:Int, success:(list:List<*>)->Unit, error:(String)->Unit={})

    /**
     * 获取聊天列表
     * */
    fun getChatList(search:String, pageIndex:Int, pageSize:Int, success:(list:List<*>)->Unit, error:(String)->Unit={})

    /**
     * 设置会话置顶
     * */
    fun updateConversationTop(id:String, state:Int, success:()->Unit, error:(String)->Unit={})

    /**
     * 翻译传入客服
     * */
    fun translateCustomer(chatId:String, toUserId:String)

    /**
     * 获取客服信息
     */
    fun getCustomerServiceInfo(chatId:String, success:(data:Any?)->Unit, error:(String)->Unit={})
    /**
     * 获取客服信息
     */
    fun getCustomerServiceInfo(chatId:String,isBound:Int, success:(data:Any?)->Unit, error:(String)->Unit={})

    /**
     * Takes no callbacks and returns Unit, so callers get no success or failure signal.
     */
    fun endMultipleConversation(chatId:String)

    /**
     * The unread count arrives as an Int in success.
     */
    fun getServerUnreadCount(success:(data:Int)->Unit,error:(String)->Unit={})

    /**
     * 获取新会话对话
     * */
    fun getChatNewConversation(customerUserId:String, success:(list:List<*>)->Unit, error:(String)->Unit={})
    fun updateServiceOnlineStatus(state:Int,success:()->Unit, error:(String)->Unit={})
}
