/*
 * Shows live-room orders in a paged, pull-to-refresh list with keyword search and tickable rows,
 * and reports counts over the event bus. initEventAndData wires the views and observers, then
 * requests the first page. queryData passes the current page and mSearchParams to the view model.
 * The view model's mOrder LiveData feeds loadDataSuccess, which binds rows into mAdapter and posts
 * the adapter's size. mSearchParams is read by every query, so a search must store it before
 * resetting the page and querying.
 */
package com.melvitra.live.preview_live.fragment

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.bean.TransportImBean
import com.melvitra.live.preview_live.interfaces.GetSelectDataInterface
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.preview_live.viewmanager.LiveOrderProductManager
import com.melvitra.live.preview_live.vm.LiveOrderListVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.garvinex.mvvmlib.utils.TextWatcherBridge
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.AutoPageRecycleView

/**
 * <pre>
 *     desc   : 直播间 待开播 和 直播中 订单选择抽取单独 Fragment
 * </pre>
 */
open class LiveOrderFragment : BaseViewModelFragment<LiveOrderListVm>() {
    /**
     * The view model is scoped to this fragment, built with the application-wide
     * AndroidViewModelFactory, and created lazily on first access.
     */
    override val mViewModel: LiveOrderListVm by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(MDApplication.appContext)).get(getModelClass())
    }
    
    override fun getModelClass(): Class<LiveOrderListVm> {
        return LiveOrderListVm::class.java
    }
    
    override fun getLayoutId(): Int {
        return R.layout.fragment_live_order
    }
    
    /**
     * Holds every bound row; the selection-limit callback in registerClasses counts ticked rows
     * from this same data.
     */
    protected val mAdapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }
    
    fun getAdapterAllData() = mAdapter.allData
    
    /**
     * Last submitted search text, sent with every page request, including load-more and
     * pull-to-refresh, until the next search replaces it.
     */
    private var mSearchParams = ""
    override fun initEventAndData() {
        // The "data" argument is cast unchecked to a list of LiveOrderBean, so any other
        // serialized type throws here; it seeds the view model's already-selected orders before
        // the first query runs.
        arguments?.getSerializable("data")?.let {
            mViewModel.mAlreadySelectOrders.addAll(it as java.util.ArrayList<LiveOrderBean>)
        }
        
        // The adapter is attached to the inner RecyclerView before item types are registered and
        // data is set.
        mAdapter.initRecyclerView(this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).getRecycleView())
        LiveUtil.improveRecycleViewDrawSpeed(this.mActivity, this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).getRecycleView())
        registerClasses()
        
        // Gives the adapter an empty backing list before the first response arrives.
        mAdapter.setAllData(ArrayList())
        
        // Every emission, whether from the first page, load-more or refresh, is handled by
        // loadDataSuccess.
        mViewModel.mOrder.observe(this, androidx.lifecycle.Observer {
            loadDataSuccess(it)
        })
        
        // The event payload is ignored; any post redraws all rows.
        LiveEventBus.get<Any>("refresh_order_status").observe(this, androidx.lifecycle.Observer {
            mAdapter.notifyDataSetChanged()
        })
        
        // Load-more does not reset the page, so it asks for the view's current page.
        this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).setOnLoadMoreListener {
            queryData(this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).currentPage)
        }

        //下拉刷新
        this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).setOnRefreshListener {
            //重置订单标题数量
            LiveEventBus.get("live_order_refresh_title", Int::class.java).post(0)
            //刷新时重置页码
            this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).resetPage()
            //刷新数量
            queryData(this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).currentPage)
        }

        //键盘搜索键触发搜索订单
        this.requireView().findViewById<EditText>(R.id.search_et).setOnEditorActionListener { view, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch(view)
            }
            // Returning false lets the editor's default action handling continue after the search.
            false
        }

        //当编辑框内容为空时，隐藏X图标
        this.requireView().findViewById<EditText>(R.id.search_et).addTextChangedListener(TextWatcherBridge().apply {
            afterTextChanged { editable ->
                if (editable?.toString().isNullOrEmpty()) {
                    goneView(this@LiveOrderFragment.requireView().findViewById<ImageView>(R.id.clear_search))
                } else {
                    showViews(this@LiveOrderFragment.requireView().findViewById<ImageView>(R.id.clear_search))
                }
            }
        })
        // Clearing the text also reruns the search, so the list reflects the now-empty query.
        this.requireView().findViewById<ImageView>(R.id.clear_search).setOnClickListener {
            this.requireView().findViewById<EditText>(R.id.search_et).setText("")
            startSearch(this.requireView().findViewById<EditText>(R.id.search_et))
        }

        // The first load passes true, so the view model may show a dialog, unlike load-more and
        // pull-to-refresh.
        queryData(this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).currentPage,true)
    }

    /**
     * Order matters: the text is stored before queryData because queryData reads mSearchParams,
     * and the page is reset so results start from the first page.
     */
    private fun startSearch(editText: TextView) {
        //重置订单标题数量
        LiveEventBus.get("live_order_refresh_title", Int::class.java).post(0)
        //记录搜索内容
        mSearchParams = editText.text.toString()
        //隐藏键盘
        Utils.hideKeyboard(this@LiveOrderFragment.requireView().findViewById<EditText>(R.id.search_et), this@LiveOrderFragment.mActivity)
        //刷新时重置页码
        this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).resetPage()
        //刷新数量
        queryData(this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).currentPage,true)
    }

    /**
     * Posts the adapter's whole data size after binding, not the size of totalList.
     */
    open fun loadDataSuccess(totalList: List<LiveOrderBean>) {
        this@LiveOrderFragment.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).bindList(totalList, mAdapter)
        //传递本地数据长度订单标题
        LiveEventBus.get("live_order_refresh_total_count", Int::class.java).post(mAdapter.allData.size)
    }
    
    /**
     * Open so subclasses can change how a page is requested.
     */
    public open fun queryData(page: Int,isShowDialog:Boolean=false) {
        mViewModel.getOrders(page, mSearchParams,isShowDialog)
    }
    
    /**
     * Same as pull-to-refresh, except it does not post the title reset.
     */
    open fun refreshData() {
        //刷新时重置页码
        this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).resetPage()
        //刷新数量
        queryData(this.requireView().findViewById<AutoPageRecycleView>(R.id.mLiveSelectOrderRecycle).currentPage)
    }
    
    /**
     * 减少订单剩余数量
     * @param imBean TransportImBean
     */
    fun reduceOrderSurplusCount(imBean: TransportImBean) {
        // findBoughtBean returns a pair: a match flag and the indices of matching rows. Only those
        // rows are redrawn, not the whole list.
        val result = LiveUtil.findBoughtBean(this.getAdapterAllData() as List<LiveOrderBean>, imBean)
        if (result.first) {
            //逐个刷新匹配到的条目
            result.second.forEach { index ->
                mAdapter.notifyItemChanged(index)
            }
        }
    }
    
    open protected fun registerClasses() {
        //最多可勾选 5 个订单
        val couldChooseCall = object : GetSelectDataInterface<Boolean> {
            override fun getData(): Boolean {
                // Counts ticked rows across all adapter data: with 4 ticked this returns true,
                // with 5 it returns false.
                return mAdapter.allData.count { (it as LiveOrderBean).localChecked } < 5
            }
            
        }
        // Five separate managers share one view model and are registered for the same bean class
        // under item types 1 to 5; activity!! throws if the fragment has no activity.
        val manager1 = LiveOrderProductManager(this.activity!!, viewModel = this.mViewModel)
        val manager2 = LiveOrderProductManager(this.activity!!, viewModel = this.mViewModel)
        val manager3 = LiveOrderProductManager(this.activity!!, viewModel = this.mViewModel)
        val manager4 = LiveOrderProductManager(this.activity!!, viewModel = this.mViewModel)
        val manager5 = LiveOrderProductManager(this.activity!!, viewModel = this.mViewModel)
        
        // The five-order cap applies only when the "isNeedSetupMaxSize" argument is true;
        // otherwise no callback is set on the managers.
        if (arguments?.getBoolean("isNeedSetupMaxSize", false) == true) {
            manager1.setCouldChooseOrderCall(couldChooseCall)
            manager2.setCouldChooseOrderCall(couldChooseCall)
            manager3.setCouldChooseOrderCall(couldChooseCall)
            manager4.setCouldChooseOrderCall(couldChooseCall)
            manager5.setCouldChooseOrderCall(couldChooseCall)
        }
        mAdapter.register(LiveOrderBean::class.java, manager1, 1)
        mAdapter.register(LiveOrderBean::class.java, manager2, 2)
        mAdapter.register(LiveOrderBean::class.java, manager3, 3)
        mAdapter.register(LiveOrderBean::class.java, manager4, 4)
        mAdapter.register(LiveOrderBean::class.java, manager5, 5)
    }
}
