/*
 * Keeps the viewer list, single mutes and the room-wide mute in step. Refresh and search reset
 * mRecycle's page before querying, and load-more queries the page mRecycle holds; each query uses
 * the stored search text. A confirmed single mute from the view model updates the matching row and
 * is then sent to the group. The room-wide state lives in SPUtils under
 * "live_last_ban_all_status": it is written only after the group accepts the command, then posted
 * on the event bus that redraws the button.
 */
package com.melvitra.live.view

import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveOnlineAudienceBean
import com.melvitra.live.preview_live.interfaces.ISendMsgProvider
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.preview_live.viewmanager.LiveAudienceManager
import com.melvitra.live.preview_live.vm.LiveAudienceManageVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.hideSoftInput
import com.garvinex.mvvmlib.widget.AutoPageRecycleView

/**
 * Audience management of the live room "liveId": the paged list of viewers, searchable by name,
 * where each viewer can be muted or unmuted, and a switch that mutes the whole room group
 * "mGroupId". Mute changes are told to the group so the viewers' clients follow them.
 */
class LiveManageAudienceDialog : BaseViewModelDialog<LiveAudienceManageVm>(), View.OnClickListener {

    private val liveId: Int by lazy { arguments?.getInt("liveId") ?: 0 }

    /**
     * When empty, single mutes are not told to the group, and the room-wide switch only shows a
     * failure toast.
     */
    private val mGroupId: String by lazy { arguments?.getString("mGroupId") ?: "" }

    private val mAdapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }

    /**
     * May be null; every send below checks for it first.
     */
    private val mSendMsgProvider: ISendMsgProvider? by lazy {
        ARouter.getInstance().build("/liveService/sendChatMsg").navigation() as ISendMsgProvider?
    }

    private val mRecycle: AutoPageRecycleView by lazy { view.findViewById<AutoPageRecycleView>(R.id.mManageAudienceRecycle) }

    private val mSearchEdit: EditText by lazy { view.findViewById<EditText>(R.id.mManageAudienceSearch) }

    private val mBanAllButton: TextView by lazy { view.findViewById<TextView>(R.id.mManageAudienceBanAll) }

    /**
     * Only startSearch changes this, so refresh and load-more keep the last searched text, not
     * whatever is typed in the box now.
     */
    private var mSearchStr = ""

    override fun getModelClass(): Class<LiveAudienceManageVm> = LiveAudienceManageVm::class.java

    override fun getLayoutId(): Int = R.layout.dialog_live_manage_audience

    override fun initEventAndData() {
        setGravity(Gravity.BOTTOM)
        setMargin(0)
        setHeight(480)

        mAdapter.register(
            LiveOnlineAudienceBean::class.java,
            LiveAudienceManager(requireActivity(), liveId, mViewModel)
        )
        mAdapter.initRecyclerView(mRecycle.recycleView)
        mAdapter.setAllData(arrayListOf())

        view.findViewById<ImageView>(R.id.mManageAudienceClose).setOnClickListener(this)
        view.findViewById<TextView>(R.id.mManageAudienceSearchButton).setOnClickListener(this)
        mBanAllButton.setOnClickListener(this)
        mSearchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch()
                true
            } else {
                false
            }
        }

        // Pull-to-refresh goes back to the first page; load-more uses mRecycle's current page
        // unchanged.
        mRecycle.setOnRefreshListener {
            mRecycle.resetPage()
            queryAudience()
        }
        mRecycle.setOnLoadMoreListener {
            queryAudience()
        }

        mViewModel.mAllAudienceLiveData.observe(this) {
            mRecycle.bindList(it, mAdapter)
        }
        mViewModel.mBanStatusChangeLiveData.observe(this) { change ->
            refreshAudienceBanStatus(change.Fuserid, change.IsBanned)
            notifySingleBan(change.Fuserid, change.IsBanned)
        }
        // Also posted when the group's mute command comes back through the IM listener.
        LiveEventBus.get("live_refresh_ban_all_status", Int::class.java).observe(this) {
            // A null state is treated as 0, not muted.
            refreshBanAllButton(it ?: 0)
        }

        // The button shows the stored state before any event arrives, and the first page loads
        // with an empty search.
        refreshBanAllButton(currentBanAllStatus())
        queryAudience()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mManageAudienceClose -> dismiss()
            R.id.mManageAudienceSearchButton -> startSearch()
            R.id.mManageAudienceBanAll -> toggleBanAll()
        }
    }

    /**
     * Reloads from the first page with the text in the search box; an empty box lists everyone.
     */
    private fun startSearch() {
        mSearchStr = mSearchEdit.text.toString().trim()
        hideSoftInput(mSearchEdit.windowToken, requireActivity())
        mRecycle.resetPage()
        queryAudience()
    }

    private fun queryAudience() {
        mViewModel.getAudience(liveId, mSearchStr, mRecycle.currentPage)
    }

    /**
     * Updates the listed viewer whose mute the server has just changed.
     */
    private fun refreshAudienceBanStatus(userId: Int, isBanned: Int) {
        val allData = mAdapter.allData
        // Only LiveOnlineAudienceBean rows can match. A viewer not among the loaded pages, for
        // example one hidden by the search, gets no row update and no toast, but is still reported
        // to the group.
        val index = allData.indexOfFirst { (it as? LiveOnlineAudienceBean)?.fUserId == userId }
        if (index == -1) return
        (allData[index] as LiveOnlineAudienceBean).no_post = isBanned
        mAdapter.notifyItemChanged(index)
        // 1 reads as muted; any other value reads as unmuted.
        ToastUtil.shortShow(if (isBanned == 1) "已禁言" else "已取消禁言")
    }

    private fun notifySingleBan(userId: Int, isBanned: Int) {
        if (mGroupId.isEmpty()) return
        // The target goes in fair_userid and the new state in type; e.g. muting user 42 sends
        // fair_userid 42 with type 1.
        val bean = LiveUtil.createTransportBean().apply {
            fair_userid = userId
            type = isBanned
        }
        // Sent without callbacks, so a failed send leaves the row showing the new state.
        mSendMsgProvider?.sendGroupCommandMsg(mGroupId, CustomImMsgTypeEnum.BAN_SPEAK_SINGLE.value, bean)
    }

    /**
     * 1 while the whole room is muted, as last stored by this dialog or the IM listener.
     */
    private fun currentBanAllStatus(): Int {
        // 0 when nothing is stored or the stored value is not an Int.
        return SPUtils.get(MDApplication.appContext, "live_last_ban_all_status", 0) as? Int ?: 0
    }

    /**
     * Sends the group command that mutes or unmutes everyone; the new state is stored and shown
     * once the group has taken the command.
     */
    private fun toggleBanAll() {
        val provider = mSendMsgProvider
        if (provider == null || mGroupId.isEmpty()) {
            ToastUtil.shortShow("操作失败，请稍后重试")
            return
        }
        // A stored 1 sends 0; 0 or any other value sends 1.
        val newStatus = if (currentBanAllStatus() == 1) 0 else 1
        val bean = LiveUtil.createTransportBean().apply { type = newStatus }
        // On failure nothing is stored and the button keeps its old label.
        provider.sendGroupCommandMsg(
            mGroupId,
            CustomImMsgTypeEnum.BAN_SPEAK_ALL.value,
            bean,
            successCall = {
                SPUtils.put(MDApplication.appContext, "live_last_ban_all_status", newStatus)
                LiveEventBus.get("live_refresh_ban_all_status", Int::class.java).post(newStatus)
            },
            errorCall = {
                ToastUtil.shortShow("操作失败，请稍后重试")
            }
        )
    }

    private fun refreshBanAllButton(status: Int) {
        LiveUtil.updateBanStatus(status, mBanAllButton, "全员禁言", "取消全员禁言")
    }
}
