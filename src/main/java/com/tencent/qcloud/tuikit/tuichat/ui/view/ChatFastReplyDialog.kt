/*
 * Shows a bottom dialog listing quick-reply phrases, with a view mode where tapping an item sends
 * it and an edit mode where items can be checked, edited, added or deleted. Requests go to
 * ChatFastReplyViewModel, and its LiveData results come back through observers that update the
 * adapter. The mode field is shared with FastReplayViewManager and kept in step by changeMode. On
 * dismiss the chat view is told through TUICore to refresh its quick replies.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.getScreenHeight
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.widget.AutoPageRecycleView
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.FastReplyEntity
import com.tencent.qcloud.tuikit.tuichat.model.ChatFastReplyViewModel
import com.tencent.qcloud.tuikit.tuichat.ui.viewmanger.FastReplayViewManager

//聊天的固定语录
class ChatFastReplyDialog : BaseViewModelDialog<ChatFastReplyViewModel>(), View.OnClickListener {
    private lateinit var mAdapter: MultipleViewAdapter
    //模式=1展示快捷回复信息 =2表示编辑模式
    private var mode = 1
    private lateinit var mFastReplyEditText: TextView
    private lateinit var mFastReplyEditableContainer: View
    private var mFastReplyBottomRecycle: AutoPageRecycleView? = null
    private var mFastReplyClose: View? = null
    private var mFastReplyAdd: View? = null
    private var mFastReplyDelete: View? = null
    private lateinit var fastReplayViewManager: FastReplayViewManager

    //ViewModel 类型
    override fun getModelClass(): Class<ChatFastReplyViewModel> {
        return ChatFastReplyViewModel::class.java
    }

    override fun getLayoutId(): Int {
       return R.layout.dialog_fast_reply
    }

    override fun initEventAndData() {
        setGravity(Gravity.BOTTOM)
        initObserver()
        mFastReplyEditText = mView.findViewById(R.id.mFastReplyEditText)
        mFastReplyEditableContainer = mView.findViewById(R.id.mFastReplyEditableContainer)
        mFastReplyBottomRecycle = mView.findViewById(R.id.mFastReplyBottomRecycle)
        mFastReplyClose = mView.findViewById(R.id.mFastReplyClose)
        mFastReplyAdd = mView.findViewById(R.id.mFastReplyAdd)
        mFastReplyDelete = mView.findViewById(R.id.mFastReplyDelete)
        //设置高度
        mFastReplyBottomRecycle?.buildDrawingCache()
        val layoutParams = mFastReplyBottomRecycle?.layoutParams
        // The list takes half the screen height, so a 2400px-tall screen gives a 1200px list.
        layoutParams?.height = MDApplication.appContext.getScreenHeight() / 2
        mFastReplyBottomRecycle?.setLayoutParams(layoutParams)
        mFastReplyBottomRecycle?.requestLayout()
        //不需要上拉加载更多，只下拉刷新
        mFastReplyBottomRecycle?.disableLoadMore()
        // Pull-to-refresh reloads the whole reply list through the view model, and mReplies then
        // rebinds it.
        mFastReplyBottomRecycle?.setOnRefreshListener { mViewModel.getReplyList() }
        //初始化adapter
        mAdapter = MultipleViewAdapter()
        mAdapter.initRecyclerView(mFastReplyBottomRecycle!!.getRecycleView())
        fastReplayViewManager = FastReplayViewManager()
        fastReplayViewManager.setMode(mode)
        // Item action by mode: in mode 1 the entity goes to sendFunc and the dialog closes; in
        // mode 2 an edit dialog opens prefilled with that entity, and its result is passed by id
        // to editFastReply. The lambdas return null to satisfy their Void? return types.
        fastReplayViewManager.setAction { fastReplyEntity: FastReplyEntity ->
            if (mode == 1) {
                sendFunc?.invoke(fastReplyEntity)
                dismiss()
            } else {
                FastReplyAddDialog(fastReplyEntity)
                    .setStringFunction {
                        mViewModel.editFastReply(it.id, it.replyMsg)
                        null
                    }.show(childFragmentManager)
            }
            null
        }
        mAdapter.register(FastReplyEntity::class.java, fastReplayViewManager)
        // Taps toggle selection only in edit mode, and entries with isDefault == 1 never change
        // their checked state, though the row is still redrawn.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mode == 2) {
                val replyEntity = mAdapter.getAllData().get(position) as FastReplyEntity
                if (replyEntity.isDefault != 1) {
                    replyEntity.isChecked = !replyEntity.isChecked
                }
                mAdapter.notifyItemChanged(position)
            }
        }
        // The adapter starts empty until the first mReplies value arrives.
        mAdapter.setAllData(ArrayList())
        mView.findViewById<View>(R.id.mFastReplyAdd).setOnClickListener {
            FastReplyAddDialog().show(childFragmentManager)
        }
        refreshEditText()
        mFastReplyEditText.setOnClickListener(this)
        mFastReplyClose?.setOnClickListener(this)
        mFastReplyAdd?.setOnClickListener(this)
        mFastReplyDelete?.setOnClickListener(this)
        // The first load runs after initObserver, so its result already has an observer.
        mViewModel.getReplyList()
    }

    /**
     * 观察者模式 ，初始化 LiveData中的数据
     */
    private fun initObserver() {
        mViewModel.apply {
            mReplies.observe(this@ChatFastReplyDialog) {
                mFastReplyBottomRecycle?.bindList(it, mAdapter)
            }
            mEditFastReply.observe(this@ChatFastReplyDialog) {
                // The edited entry is found with indexOf, so matching depends on how
                // FastReplyEntity defines equals; if no row matches, nothing changes.
                val index = mAdapter.getAllData().indexOf(it)
                if (index != -1) {
                    val resultBean = mAdapter.getAllData().get(index) as FastReplyEntity
                    resultBean.replyMsg=it.replyMsg
                    mAdapter.notifyItemChanged(index)
                }
            }
            mAddFastReply.observe(this@ChatFastReplyDialog) {
                // After an add, paging is reset and the list is fetched again instead of inserting
                // the new row locally.
                mFastReplyBottomRecycle?.resetPage()
                mViewModel.getReplyList()
            }
            mDeleteFastReply.observe(this@ChatFastReplyDialog){ ids->
                val idList = ids.split(",")
                // The ids string is split on commas, so "3,7" becomes ["3","7"] and is matched
                // against each id's string form. The loop runs from the end so that removeAt does
                // not shift rows not yet checked.
                for (i in mAdapter.getAllData().size-1 downTo 0) {
                    val result=mAdapter.getAllData().get(i) as FastReplyEntity
                    if(idList.contains(result.id.toString())){
                        mAdapter.getAllData()?.removeAt(i)
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
        }

    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtil.d("ondismiss")
        // Tells the chat view to refresh its quick replies, whichever path closed the dialog.
        TUICore.notifyEvent("event_key_chat_view", "event_key_sub_refresh_fastreply", null)
    }
    /**
     * Set by the caller to send a chosen reply; if it is null, tapping a reply in mode 1 still
     * closes the dialog.
     */
    var sendFunc: ((param: FastReplyEntity) -> Void?)? = null
    private fun refreshEditText() {
        if (mode == 1) {
            mFastReplyEditText.text = "编辑"
        } else {
            mFastReplyEditText.text = "完成"
        }
    }

    override fun onClick(v: View) {
        if (v.getId() == R.id.mFastReplyEditText) {
           changeMode()
        } else if (v.getId() == R.id.mFastReplyAdd) {
            FastReplyAddDialog().setStringFunction {
                mViewModel.addFastReply(it.replyMsg)
                null
            }.show(childFragmentManager)
        } else if(v.getId()==R.id.mFastReplyDelete){
            // Collects the ids of checked rows; with ids 3 and 7 checked, this builds "3,7,", and
            // the trailing comma is cut off before the request.
            val ids=StringBuilder()
            for (allDatum in mAdapter.getAllData()) {
                val result = allDatum as FastReplyEntity
                if(result.isChecked){
                   ids.append(result.id.toString()).append(",")
                }
            }
            var idsStr=ids.toString()
            // With nothing checked, a toast is shown and no delete request is made.
            if(idsStr.isEmpty()){
                ToastUtil.shortShow("请选择要删除的回复")
                return
            }
            idsStr=idsStr.substring(0,idsStr.length-1)
           mViewModel.deleteFastReply(idsStr)

        }else if(v.getId()==R.id.mFastReplyClose){
            dismiss()
        }
    }

    private fun changeMode() {
        // The mode flips between 1 and 2; the manager gets the new mode and every row is redrawn
        // so items render for it. The editable container is visible only in mode 2.
        mode = if (mode == 1) 2 else 1
        refreshEditText()
        fastReplayViewManager.setMode(mode)
        mAdapter.notifyDataSetChanged()
        mFastReplyEditableContainer.setVisibility(if (mode == 1) View.GONE else View.VISIBLE)
    }
}
