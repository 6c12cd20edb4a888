package com.melvitra.live.preview_live.viewmanager

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveManagerBean
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.interfaces.GetSelectDatasInterface
import com.melvitra.live.preview_live.vm.LiveManagerVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.utils.TextWatcherBridge
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.AutoPageRecycleView

/**
 * @describ 选择直播管理员（弹窗内容）
 * Pages through the shop's users (searchable), lets at most two be picked and hands the picked
 * managers to the listener on confirm. Managers already chosen on the notice (selectManagers,
 * their user ids) start checked and count toward the two.
 */
class LiveManagerShowHolder(
    private val rootView: View,
    private val noticeBean: LiveNoticeBean,
    val mContext: FragmentActivity,
    private val selectManagers: ArrayList<String>?,
    val mViewModel: LiveManagerVm,
    val lifecycle: LifecycleOwner
) : View.OnClickListener {

    companion object {
        private const val MAX_MANAGER_COUNT = 2
    }

    private val mAdapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }

    private val mManagerRecycle by lazy { rootView.findViewById<AutoPageRecycleView>(R.id.mManagerListRecycle) }
    private val mSearchEdit by lazy { rootView.findViewById<EditText>(R.id.search_et) }
    private val mClearSearch by lazy { rootView.findViewById<ImageView>(R.id.clear_search) }
    private val mSelectCount by lazy { rootView.findViewById<TextView>(R.id.mManagerSelectCount) }

    private var mSearchParams = ""

    /**
     * Ids of the picked managers in pick order; their beans are kept in mViewModel.mSelectManagerList.
     */
    private val mSelectIds = LinkedHashSet<String>()

    private var mDismissListener: (() -> Unit)? = null
    private var mSelectManagersListener: ((ArrayList<LiveManagerBean>) -> Unit)? = null

    fun setDismissListener(call: () -> Unit) {
        mDismissListener = call
    }

    fun setOnSelectManagersListener(call: (ArrayList<LiveManagerBean>) -> Unit) {
        mSelectManagersListener = call
    }

    fun init() {
        initSelectData()
        registerClasses()
        initListeners()
        registerObservers()
        refreshSelectCount()
        queryData()
    }

    /**
     * The notice's ids; the add button's empty id is skipped. Beans the notice already holds are
     * kept, so they can be handed back even if their page is never loaded.
     */
    private fun initSelectData() {
        selectManagers?.filter { it.isNotEmpty() }?.forEach { mSelectIds.add(it) }
        mViewModel.mSelectManagerList.clear()
        noticeBean.listManager
            ?.filter { !it.fUserId.isNullOrEmpty() && mSelectIds.contains(it.fUserId) }
            ?.forEach {
                // A copy, so the notice's own beans stay as they are.
                mViewModel.mSelectManagerList.add(it.copy(type = 1, checked = true))
            }
    }

    private fun registerClasses() {
        val listData = object : GetSelectDatasInterface<LiveManagerBean> {
            override fun getData(): ArrayList<LiveManagerBean> {
                return ArrayList(mAdapter.allData.filterIsInstance<LiveManagerBean>())
            }
        }
        // Every pick counts, also ones outside the loaded rows, so the two are never exceeded.
        val judgeCondition = { mSelectIds.size }
        mAdapter.register(LiveManagerBean::class.java, LiveNoticeManagerListManager(mContext, listData, judgeCondition))
        mAdapter.initRecyclerView(mManagerRecycle.recycleView)
        mAdapter.setAllData(ArrayList())
    }

    private fun initListeners() {
        rootView.findViewById<View>(R.id.mManagerAddClose).setOnClickListener(this)
        rootView.findViewById<View>(R.id.mManagerAddConfirm).filterFasterClick(this)
        mClearSearch.setOnClickListener(this)

        mManagerRecycle.setOnLoadMoreListener {
            queryData()
        }
        mManagerRecycle.setOnRefreshListener {
            mManagerRecycle.resetPage()
            queryData()
        }

        // 键盘搜索
        mSearchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch()
            }
            false
        }
        mSearchEdit.addTextChangedListener(TextWatcherBridge().apply {
            afterTextChanged { editable ->
                if (editable?.toString().isNullOrEmpty()) {
                    goneViews(mClearSearch)
                } else {
                    showViews(mClearSearch)
                }
            }
        })
    }

    private fun registerObservers() {
        mViewModel.mAllManagerList.observe(lifecycle) {
            onManagersLoaded(it)
        }
        // 管理员勾选状态变化
        LiveEventBus.get("live_manager_change_checked_status", LiveManagerBean::class.java).observe(lifecycle) {
            val userId = it.fUserId ?: return@observe
            mViewModel.mSelectManagerList.removeAll { bean -> bean.fUserId == userId }
            if (it.checked) {
                mSelectIds.add(userId)
                mViewModel.mSelectManagerList.add(it)
            } else {
                mSelectIds.remove(userId)
            }
            refreshSelectCount()
        }
    }

    /**
     * Rows came back checked when their id is picked; their beans replace the kept ones.
     */
    private fun onManagersLoaded(list: List<LiveManagerBean>?) {
        list?.filter { it.checked && !it.fUserId.isNullOrEmpty() }?.forEach { bean ->
            mViewModel.mSelectManagerList.removeAll { it.fUserId == bean.fUserId }
            mViewModel.mSelectManagerList.add(bean)
        }
        mManagerRecycle.bindList(list, mAdapter)
    }

    private fun startSearch() {
        mSearchParams = mSearchEdit.text.toString().trim()
        Utils.hideKeyboard(mSearchEdit, mContext)
        mManagerRecycle.resetPage()
        queryData()
    }

    private fun queryData() {
        mViewModel.getManagerList(mSearchParams, mManagerRecycle.currentPage, ArrayList(mSelectIds))
    }

    private fun refreshSelectCount() {
        mSelectCount.text = "已选择${mSelectIds.size}/$MAX_MANAGER_COUNT"
    }

    /**
     * Picked managers in pick order; a pick whose bean is unknown is left out.
     */
    private fun confirmSelect() {
        val result = ArrayList<LiveManagerBean>()
        mSelectIds.forEach { id ->
            mViewModel.mSelectManagerList.firstOrNull { it.fUserId == id }?.let { result.add(it) }
        }
        // An empty pick is only sent when it clears managers chosen before.
        val hadManagers = selectManagers?.any { it.isNotEmpty() } == true
        if (result.isEmpty() && !hadManagers) {
            ToastUtil.shortShow("请选择管理员")
            return
        }
        mSelectManagersListener?.invoke(result)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mManagerAddClose -> mDismissListener?.invoke()
            R.id.mManagerAddConfirm -> confirmSelect()
            R.id.clear_search -> {
                mSearchEdit.setText("")
                startSearch()
            }
        }
    }
}
