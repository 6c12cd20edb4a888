/*
 * Loads, edits, deletes and adds quick-reply entries through a chat request provider looked up by
 * route at construction, and posts each success to its own LiveData. Each call passes this view
 * model and a success callback to the provider; nothing is posted if the provider is null.
 */
package com.tencent.qcloud.tuikit.tuichat.model

import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.tencent.qcloud.tuikit.tuichat.bean.FastReplyEntity

class ChatFastReplyViewModel : BaseViewModel() {

    @JvmField
    var mImChatProvider: IChatRequestProvider? = null


    init {
        // The cast throws if the route does not resolve to an IChatRequestProvider.
        mImChatProvider =
            ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider
    }

    val mReplies = MutableLiveData<List<Any>>()
    val mEditFastReply = MutableLiveData<FastReplyEntity>()
    val mDeleteFastReply = MutableLiveData<String>()
    val mAddFastReply = MutableLiveData<FastReplyEntity>()

    public fun getReplyList() {
        mImChatProvider?.run {
            getReplyList(this@ChatFastReplyViewModel,
                {
                    // Unchecked cast; replaces the whole list each time.
                    mReplies.value=it as List<Any>
                }
            )

        }
    }
    //编辑
    public fun editFastReply(id:Int,msg:String) {
        mImChatProvider?.run {
            editFastReply(this@ChatFastReplyViewModel,id,msg,
                {
                    // Built from the arguments, not from any server response.
                    val fastReply=FastReplyEntity()
                    fastReply.id=id
                    fastReply.replyMsg=msg
                    mEditFastReply.value=fastReply
                }
            )

        }
    }
    //删除
    public fun deleteFastReply(ids:String) {
        mImChatProvider?.run {
            deleteReplyList(this@ChatFastReplyViewModel,ids,
                {
                    // Posts back the same ids string that was sent.
                    mDeleteFastReply.value=ids
                }
            )

        }
    }
    //添加
    public fun addFastReply(msg:String) {
        mImChatProvider?.run {
            addReplyList(this@ChatFastReplyViewModel,msg,
                {
                    val fastReply=FastReplyEntity()
                    // No id is set here, so observers get the entity's default id.
                    fastReply.replyMsg=msg
                    mAddFastReply.value=fastReply
                }
            )

        }
    }

}
