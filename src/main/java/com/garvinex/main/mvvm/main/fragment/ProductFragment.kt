/*
 * Shows a vertically scrolling product list for one brand, whose id is read from the "BrandId"
 * argument that newInstance stores. On start it shows a shimmer placeholder, asks the view model
 * for page "1", and observes only the LiveData that matches the brand id among FJS, MW and XM, so
 * an id matching none of them gets no observer. Every delivered list goes through setData, where
 * requestType decides between replacing and appending. Load-more sets requestType to 1 and
 * requests "0"; a "refreshHomeData" event sets it back to 0 and requests "1" again.
 */
package com.garvinex.main.mvvm.main.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.HomeGoodsDetailActivity
import com.garvinex.main.mvvm.main.adapter.ProductAdapter
import com.garvinex.main.mvvm.main.entity.HomeProductEntity
import com.garvinex.main.mvvm.main.vm.ProductVM
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import kotlinx.android.synthetic.main.fragment_product.*

class ProductFragment : BaseViewModelFragment<ProductVM>(),BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener {
    private lateinit var mAdapter: ProductAdapter
    private var brandId: String? = null
    override fun getModelClass(): Class<ProductVM> =ProductVM::class.java
    override fun getLayoutId(): Int = R.layout.fragment_product
    override fun initEventAndData() {
        // Pull-down refresh is switched off, so the footer's load-more is the only gesture this
        // layout reacts to.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderMoving(
                header: RefreshHeader,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                // A header dragged anyway, for example by overscroll, is closed at once, so no
                // refresh header stays open.
                if (isDragging)
                    refreshLayout.closeHeaderOrFooter()
            }
        });
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        mAdapter= ProductAdapter(R.layout.item_product)
        // With BaseQuickAdapter, isFirstOnly(true) plays the item animation only the first time
        // each position appears.
        mAdapter.isFirstOnly(true)
        mAdapter.onItemClickListener=this
        recyclerView.setAdapter(mAdapter)
        brandId = arguments?.getString("BrandId")
        recyclerView.showShimmerAdapter()
        // A missing brand id is sent as an empty string rather than null.
        mViewModel.getIndexProduct("1", brandId ?: "")
        // Each "refreshHomeData" event asks for the first page again. requestType is reset
        // here, so the reply replaces the list, and load-more is switched back on.
        LiveEventBus.get("refreshHomeData", String::class.java).observe(this, Observer<String> {
            requestType = 0
            refreshLayout.setEnableLoadMore(true)
            mViewModel.getIndexProduct("1", brandId ?: "")
        })

        // The observer is tied to this fragment's lifecycle, so results stop arriving once the
        // fragment is destroyed.
        when (brandId) {
            Brand.FJS.key -> {
                mViewModel.getFjsproductEntity().observe(this, Observer { it ->
                    setData(it)
                })
            }
            Brand.MW.key -> {
                mViewModel.getMwproductEntity().observe(this, Observer { it ->
                    setData(it)
                })
            }
            Brand.XM.key -> {
                mViewModel.getXmproductEntity().observe(this, Observer { it ->
                    setData(it)
                })
            }
        }


    }

    // 0 means the next result replaces the list, 1 means it is appended. The value is set to 1 on
    // load-more and set back to 0 on a refresh event.
    private var requestType = 0
    // In append mode load-more is finished and then disabled, so after one extra page no more are
    // requested until a refresh event enables it again. A requestType other than 0 or 1 changes no
    // data, but the shimmer is still hidden.
    private fun setData(it: List<HomeProductEntity>) {
        when (requestType) {
            0 -> mAdapter.setNewData(it)
            1 -> {
                mAdapter.addData(it)
                refreshLayout.finishLoadMore()
                refreshLayout.setEnableLoadMore(false)
            }
        }
        recyclerView.hideShimmerAdapter()
    }

    companion object {
        /**
         * The id stored here is the value initEventAndData later reads back under the same key.
         */
        fun newInstance(id:String): ProductFragment {
            val mFragment= ProductFragment()
            val bundle=Bundle()
            bundle.putString("BrandId",id)
            mFragment.arguments = bundle
            return mFragment
        }

    }


    // Append mode is set before the request, so the reply reaching setData is added to the list
    // and does not replace it.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestType = 1
        mViewModel.getIndexProduct("0", brandId ?: "")
    }
    /**
     * Item点击
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null entry is skipped and opens no detail screen.
        val entity = mAdapter.data[position]
        entity?.let {
            val productId = it.productId
            HomeGoodsDetailActivity.start(mContext, productId)
        }
    }



}
