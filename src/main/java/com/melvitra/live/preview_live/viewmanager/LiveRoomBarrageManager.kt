/*
 * Adapter that shows live-room chat messages as barrage lines. addData wraps new messages, reports
 * them to LiveMarkUnReadMsgAndScrollHelper and appends them to mDatas. The helper holds that same
 * list, so both work on the same contents. Each bind passes the message to the helper's markUnRead
 * and fills the row text through a chat message provider looked up from the router.
 */
package com.melvitra.live.preview_live.viewmanager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.melvitra.live.preview_live.bean.TIMMessageWrapper
import com.melvitra.live.preview_live.helpers.LiveMarkUnReadMsgAndScrollHelper
import com.melvitra.live.preview_live.interfaces.IChatBarrageMsgProvider
import com.melvitra.live.preview_live.util.MaxCapacityList
import com.garvinex.live.R
import com.tencent.imsdk.v2.V2TIMMessage

//直播间聊天内容弹幕
class LiveRoomBarrageManager(
    lifecycleOwner: LifecycleOwner
) :
    RecyclerView.Adapter<LiveRoomBarrageManager.ChatBarrageHolder>() {
    /**
     * The provider is looked up by route path. When none is returned, rows are bound without their
     * text being set.
     */
    private var mChatBarrageMsgProvider: IChatBarrageMsgProvider? =
        ARouter.getInstance().build("/liveService/barrageMsg").navigation() as IChatBarrageMsgProvider?
    private val mDatas = MaxCapacityList<TIMMessageWrapper>()
    private val mUnReadMsgMarkHelper: LiveMarkUnReadMsgAndScrollHelper

    init {
        mUnReadMsgMarkHelper = LiveMarkUnReadMsgAndScrollHelper(mDatas, lifecycleOwner)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The helper only receives the RecyclerView here, so it has none until this adapter is
        // attached.
        mUnReadMsgMarkHelper.initRecycleView(recyclerView)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChatBarrageHolder {
        return ChatBarrageHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_live_chat_barrage, parent, false)
        )
    }

    override fun onBindViewHolder(
        holderRoot: ChatBarrageHolder,
        position: Int
    ) {
        val msgWrapper = mDatas[position]
        val holder = holderRoot.itemView
        val textView = holder.findViewById<TextView>(R.id.mBarrageContent)

        mUnReadMsgMarkHelper.markUnRead(msgWrapper)

        //消息内容
        mChatBarrageMsgProvider?.buildMsgContentByType(0, msgWrapper.msg){ msg ->
            textView.text = msg
        }
    }

    fun addData(msg: List<*>) {
        if (msg.isEmpty()) return

        // Every element must be a V2TIMMessage, or the cast throws. Each one is wrapped with its
        // flag set to false.
        val resultList = msg.map { TIMMessageWrapper(false, it as V2TIMMessage) }

        // The helper sees the new messages before they are appended and before
        // notifyDataSetChanged rebinds every row.
        mUnReadMsgMarkHelper.addUnReadMsg(resultList)

        mDatas.addAll(resultList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    fun getLastPosition(): Int {
        // Returns -1 when the list is empty.
        return mDatas.size - 1
    }

    inner class ChatBarrageHolder(view: View) :
        RecyclerView.ViewHolder(view) {
    }

}
