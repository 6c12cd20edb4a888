/*
 * Shows one marketing essay detail at a time and steps to neighbouring essays by id. The launch id
 * from start becomes the first request. Each detail from the data LiveData is handed to the
 * adapter, and its nextData supplies the ids of the following and preceding essays. The load-more
 * view requests the following essay and pull-to-refresh requests the preceding one; an id of 0 in
 * either direction shows a message instead of sending a request.
 */
package com.garvinex.main.mvvm.tools.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.tools.brick.MarketingToolsDetailManager
import com.garvinex.main.mvvm.tools.entity.QuesAnswerDetail
import com.garvinex.main.mvvm.tools.vm.QuestionAnswerDetailVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.setPaddingSmart
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_mt_detail.*

class MarketingToolsDetailActivity : BaseViewModelActivity<QuestionAnswerDetailVM>(), OnRefreshListener {

    override fun getModelClass(): Class<QuestionAnswerDetailVM> {
        return QuestionAnswerDetailVM::class.java
    }

    companion object {
        fun start(context: Context, id: Int) {
            val intent = Intent(context, MarketingToolsDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setVisibility(View.GONE)
        multipleTitleBar.setLineVisible(false)
        setStatusColor(Color.TRANSPARENT, true, true)
    }

    override fun getLayout(): Int {
        return R.layout.activity_mt_detail
    }

    private val adapter by lazy {
        MultipleViewAdapter()
    }

    override fun initEventAndData() {
        setPaddingSmart(tool_bar)
        qa_refreshLayout.setOnRefreshListener(this)
        // nextId doubles as the id to open: before the first response it holds the launch id, and
        // afterwards it holds the following essay's id.
        nextId = intent.getIntExtra("id", 0)
        initRequest()
        adapter.apply {
            initRecyclerView(recyclerView)
            register(QuesAnswerDetail::class.java, MarketingToolsDetailManager())
        }
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getEssayDetail(3, nextId)
    }

    // Example: launched with id 12, a response whose nextData has next 13 and last 11 makes
    // load-more request 13 and a pull request 11; lastId stays 0 until a response arrives.
    private var nextId: Int = 0
    private var lastId: Int = 0

    override fun initObserver() {
        mViewModel.data.observe(this) {
            // A null detail leaves the displayed item and both ids unchanged.
            if (it == null) return@observe
            adapter.addSingleData(it)
            nextId = it.nextData.next
            lastId = it.nextData.last
        }
    }


    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.btn_back -> {
                finish()
            }
            R.id.btn_more -> {
                NavigationDialog().show(supportFragmentManager)
            }
            R.id.layout_load_more -> {
                // A nextId of 0 means there is no following essay.
                if (nextId == 0) {
                    showMsg("已到最后一页")
                    return
                }
                mViewModel.getEssayDetail(3, nextId)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh indicator is closed after 100 ms in every case, because the pull gesture
        // only triggers the request for the previous essay rather than reloading the current one.
        qa_refreshLayout.finishRefresh(100)
        if (lastId == 0) {
            showMsg("已到第一页")
            return
        }
        mViewModel.getEssayDetail(3, lastId)
    }
}
