/*
 * Shows the material account's available balance above a paged list of detail entries fetched
 * through MiAndMaterialVM. initEventAndData wires the AutoPageRecycleView's refresh and load-more
 * callbacks, attaches and registers the adapter, then requests the view's current page. Every
 * response arrives through materialDetailList, whose observer hands the entries to the recycler
 * view and rewrites the balance label. The back button is routed to onClick, which closes the
 * screen.
 */
package com.garvinex.main.mvvm.materiel.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.garvinex.main.R
import com.garvinex.main.mvvm.materiel.entity.MaterialSubEntity
import com.garvinex.main.mvvm.materiel.viewmanager.MaterialDetailViewManager
import com.garvinex.main.mvvm.materiel.vm.MiAndMaterialVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.widget.AutoPageRecycleView
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class MaterialAccountDetailsActivity : BaseViewModelActivity<MiAndMaterialVM>(), View.OnClickListener {

    companion object {
        /**
         * Launches the screen with an explicit intent carrying no extras, so callers pass nothing
         * but a context.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, MaterialAccountDetailsActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use; initEventAndData attaches it to the inner RecyclerView before any
     * response is bound.
     */
    val mAdapter: MultipleViewAdapter by lazy {
        MultipleViewAdapter()
    }

    override fun getModelClass() = MiAndMaterialVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        goneViews(multipleTitleBar)
        // This activity is passed as the listener, so a tap on the layout's back view reaches
        // onClick.
        findViewById<ImageView>(R.id.back).filterFasterClick(this)
    }

    override fun getLayout() = R.layout.activity_material_account_details

    override fun initEventAndData() {
        // Refresh resets the paging first, so the request asks for the page that the reset leaves
        // current.
        findViewById<AutoPageRecycleView>(R.id.recyclerView).setOnRefreshListener {
            findViewById<AutoPageRecycleView>(R.id.recyclerView).resetPage()
            mViewModel.getMaterialDetailList(findViewById<AutoPageRecycleView>(R.id.recyclerView).getCurrentPage())
        }
        findViewById<AutoPageRecycleView>(R.id.recyclerView).setOnLoadMoreListener {
            mViewModel.getMaterialDetailList(findViewById<AutoPageRecycleView>(R.id.recyclerView).getCurrentPage())
        }
        // Pull-to-refresh is disabled right after its listener is set, so further pages come
        // through load-more.
        findViewById<AutoPageRecycleView>(R.id.recyclerView).disableRefresh()
        mAdapter.initRecyclerView(findViewById<AutoPageRecycleView>(R.id.recyclerView).getRecycleView())
        // MaterialSubEntity rows are drawn by MaterialDetailViewManager, and the list starts empty
        // until the first response.
        mAdapter.register(MaterialSubEntity::class.java, MaterialDetailViewManager())
        mAdapter.setAllData(arrayListOf())
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getMaterialDetailList(findViewById<AutoPageRecycleView>(R.id.recyclerView).getCurrentPage())
    }

    override fun initObserver() {
        mViewModel.materialDetailList.observe(this) {
            findViewById<AutoPageRecycleView>(R.id.recyclerView).bindList(it.buyAmonutList, mAdapter)
            // Rebuilt on every response: a fixed caption line, then buyAmount formatted by
            // priceFormat(32) and shown at font size 32.
            findViewById<TextView>(R.id.tv_balance).text = SpanUtils().append("可用额度(元)\n").append(it.buyAmount.priceFormat(32).toString()).setFontSize(32, true).create()
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    /**
     * Only the back view is handled; any other id, or a null view, is ignored.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.back -> finish()
        }
    }
}
