/*
 * Shows a paged list of marketing items that grows only by load-more, since pull-to-refresh is
 * turned off. The first page is requested through initRequest, and every request passes the same
 * first argument, 3. Each batch from dataLV is appended to the multi-type adapter, which renders
 * ToolsEssay and DivideLine items with their own managers. currentPage and loadedPage track which
 * page was asked for and which one last answered, and an empty batch ends loading.
 */
package com.garvinex.main.mvvm.tools.activity

import android.view.View

import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.brick.DivideLineItemManager
import com.garvinex.main.mvvm.tools.brick.ToolsEssayItemManager
import com.garvinex.main.mvvm.tools.entity.DivideLine
import com.garvinex.main.mvvm.tools.entity.ToolsEssay
import com.garvinex.main.mvvm.tools.vm.QuestionAnswerVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_marketing_tools.*

class MarketingToolsActivity : BaseViewModelActivity<QuestionAnswerVM>(), OnLoadMoreListener {

    override fun getModelClass(): Class<QuestionAnswerVM> {
        return QuestionAnswerVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("营销工具").setRightIconVisible(false).setOnViewClickListener {
            when(it.id){
                R.id.left_icon -> finish()
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_marketing_tools
    }

    private val adapter by lazy {
        MultipleViewAdapter()
    }

    override fun initEventAndData() {
        mt_refreshLayout.setOnLoadMoreListener(this)
        mt_refreshLayout.setEnableRefresh(false)
        initRequest()
        adapter.apply {
            initRecyclerView(recyclerView)
            register(ToolsEssay::class.java, ToolsEssayItemManager(), 2, 3)
            register(DivideLine::class.java, DivideLineItemManager())
        }
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getData(3)
    }

    // currentPage is the page last requested and loadedPage the page last answered; the first
    // request counts as page 1.
    private var currentPage = 1
    private var loadedPage = 0
    override fun initObserver() {
        mViewModel.dataLV.observe(this) {
            // Any emission, empty or not, marks the requested page as loaded: after the first
            // batch loadedPage is 1, so the next onLoadMore asks for page 2.
            loadedPage = currentPage
            // An empty batch is taken as the end of the list and puts the layout into its
            // no-more-data state.
            if (it.isEmpty()) {
                mt_refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                adapter.addData(it)
                mt_refreshLayout.finishLoadMore()
            }
        }
    }


    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The next page follows the last page that arrived, so a failed load is asked for again.
        currentPage = loadedPage + 1
        mViewModel.getData(3, currentPage)
    }
}
