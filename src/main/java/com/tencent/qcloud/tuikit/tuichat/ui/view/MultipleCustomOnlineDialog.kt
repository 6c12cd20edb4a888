/*
 * Shows a dialog that lists online customer-service agents and lets the user hand the current chat
 * to one of them. initEventAndData sets up the list and its pull-to-refresh, subscribes to a
 * transfer-success bus event, then loads agents through the routed chat provider. Tapping an
 * item's transfer view opens a confirmation dialog, and confirming stores the agent's nickname and
 * asks the provider to transfer the chat. When the success event arrives, the dialog shows a toast
 * with that stored nickname, runs the block given to setBlock and closes itself.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.mvvmlib.arouter_provider.IChatRequestProvider
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.widget.AutoPageRecycleView
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.MultipleOnlineEntity

/**
 * <pre>
 *     desc:    转移会话内部对话框
 * </pre>
 */
class MultipleCustomOnlineDialog : SimpleDialog(), View.OnClickListener {

    //转移人的姓名
    private var transferNickName: String = ""

    // 当前会话id
    private val mChatId : String by lazy {
        // Read once from the fragment arguments; with no arguments or key it stays empty, and that
        // empty id is what translateCustomer receives.
        arguments?.getString("chatId") ?: ""
    }

    // 客户名称
    private val clientName : String by lazy {
        arguments?.getString("name") ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_customer_online
    }

    //聊天provider
    private val mChatProvider by lazy {
        // Resolved through ARouter on first use; the cast throws if the route yields null or
        // another type.
        ARouter.getInstance().build("/service/imChatHttp").navigation() as IChatRequestProvider
    }

    //转移成功回调
    private var mTranslateSuccessBlock = {}

    /**
     * Replaces the no-op default, so only the most recently set block runs on success.
     */
    fun setBlock(block: () -> Unit) {
        mTranslateSuccessBlock = block
    }

    override fun initEventAndData() {
        // Success handling is driven by this bus event rather than by translateCustomer's return,
        // and the observer lives as long as this dialog's lifecycle.
        LiveEventBus.get<Any>("chat_transfer_chat_owner")
            .observe(this) {
                // transferNickName is set just before the transfer request, so the toast names the
                // last confirmed agent.
                ToastUtil.shortShow("已成功转移给${transferNickName.notNullStr()}")
                mTranslateSuccessBlock.invoke()
                dismiss()
                dismiss()
            }
        onlineRecycle = mView.findViewById(R.id.mFastReplyBottomRecycle)
        onlineRecycle?.requestLayout()
        // Load-more is turned off, so the list is filled by refresh only.
        onlineRecycle?.disableLoadMore()
        //刷新监听
        onlineRecycle?.setOnRefreshListener {
            refreshList()
        }
        mAdapter =
            object : BaseQuickAdapter<MultipleOnlineEntity, BaseViewHolder>(
                R.layout.item_online_multiple_customer,
                mutableListOf()
            ) {
                override fun convert(helper: BaseViewHolder, item: MultipleOnlineEntity?) {
                    val image = helper.getView<ImageView>(R.id.image)
                    ImageUtil.showImageAvatar(mContext, item?.headImgUrl, image)

                    helper.setText(R.id.name, item?.nickName)
                    val text = helper.getView<View>(R.id.translate)
                    val dialog = this@MultipleCustomOnlineDialog
                    // The listener is set again on every bind so a recycled row never keeps the
                    // previous item's click.
                    text.setOnClickListener {
                        dialog.hintTranslateDialog(item)
                    }
                }
            }
        onlineRecycle?.recycleView?.layoutManager = LinearLayoutManager(mContext)

        onlineRecycle?.recycleView?.adapter = mAdapter

        refreshList()
    }

    /**
     * 提示转移
     * @param item
     */
    private fun hintTranslateDialog(item: MultipleOnlineEntity?) {
        ComToastDialog.newInstance(
            "提示",
            "您正在与${clientName.notNullStr()}会话\n是否确认转移当前会话给${item?.nickName?.notNullStr() ?: ""}客服"
        )
            .setOnResponseListener(object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    // false means the user declined, so no request is sent.
                    if (!data) {
                        return
                    }
                    transferNickName = item?.nickName ?: ""
                    // A null item or serviceUserId sends an empty agent id.
                    mChatProvider.translateCustomer(mChatId, item?.serviceUserId ?: "")
                }
            })
            .show(childFragmentManager)
    }

    /**
     * 获取在线客服列表
     */
    private fun refreshList() {
        // Each refresh observes the LiveData the provider returns, tied to this dialog's
        // lifecycle.
        mChatProvider.getOnlineCustomer().observe(this, Observer {
            onlineRecycle?.bindList(it, mAdapter)
        })
    }

    /**
     * Null until initEventAndData assigns it, hence the safe calls.
     */
    private var onlineRecycle: AutoPageRecycleView? = null

    private var mAdapter: BaseQuickAdapter<MultipleOnlineEntity, BaseViewHolder>? = null

    override fun onClick(v: View) {

    }
}
