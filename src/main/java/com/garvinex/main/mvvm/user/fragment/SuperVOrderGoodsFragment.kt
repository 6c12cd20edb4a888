/*
 * Paged list of order goods loaded through CouponCodeManageVm. initEventAndData registers
 * SuperVOrderGoodsManager to render CouponCodeRecordEntity items, hooks up refresh and load-more,
 * binds an empty list and starts the first load. Every list the view model emits is bound to the
 * same adapter.
 */
package com.garvinex.main.mvvm.user.fragment

import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.CouponCodeRecordEntity
import com.garvinex.main.mvvm.user.adapter.SuperVOrderGoodsManager
import com.garvinex.main.mvvm.user.vm.CouponCodeManageVm
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import kotlinx.android.synthetic.main.fragment_superv_order_goods.*

class SuperVOrderGoodsFragment : BaseViewModelFragment<CouponCodeManageVm>() {
    override fun getModelClass(): Class<CouponCodeManageVm> {
        return CouponCodeManageVm::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_superv_order_goods
    }
    // A single lazy adapter is shared by the observer and the setup, so both bind to the same
    // instance.
    private val goodAdapter:MultipleViewAdapter by lazy {
        MultipleViewAdapter()
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.supervOrderGoods.observe(this){
            recycle.bindList(it,goodAdapter)
        }
    }

    override fun initEventAndData() {
        // The adapter is attached to the inner RecyclerView before the item type is registered and
        // before any list is bound.
        goodAdapter.initRecyclerView(recycle.getRecycleView())
        goodAdapter.register(CouponCodeRecordEntity::class.java, SuperVOrderGoodsManager(requireActivity()))
        recycle.setOnLoadMoreListener{
            loadData(false)
        }
        recycle.setOnRefreshListener{
            // The page is reset first so a refresh requests from the first page; load-more reuses
            // the widget's current page counter.
            recycle.resetPage()
            loadData(false)
        }
        recycle.recycleView.adapter = goodAdapter
        // Binds an empty list so the view starts empty until the first response arrives.
        recycle.bindList(arrayListOf<Any>(),goodAdapter)
        // Only the initial load passes true to show the loading dialog; refresh and load-more pass
        // false.
        loadData(true)
    }

    private fun loadData(showDialog: Boolean) {
        mViewModel.getOrderGoods(recycle.getCurrentPage(),showDialog)
    }

}
