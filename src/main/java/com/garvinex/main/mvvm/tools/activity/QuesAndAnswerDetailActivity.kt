/*
 * Shows question-and-answer articles in a list and adds one article per request, with buttons to
 * step to the next or previous one. start passes the id, which initEventAndData stores as nextId
 * before requesting it. The observer appends each loaded article and takes nextId and lastId from
 * its nextData. Load-more then requests nextId, and pull-to-refresh requests lastId. A value of 0
 * in either id means there is no article in that direction.
 */
package com.garvinex.main.mvvm.tools.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.tools.brick.QuestionAnswerDetailManager
import com.garvinex.main.mvvm.tools.entity.QuesAnswerDetail
import com.garvinex.main.mvvm.tools.vm.QuestionAnswerDetailVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_qw_detail.*

/**
 * 问答详情
 */
class QuesAndAnswerDetailActivity : BaseViewModelActivity<QuestionAnswerDetailVM>(),
    OnRefreshListener {

    companion object {
        fun start(context: Context, id: Int) {
            val intent = Intent(context, QuesAndAnswerDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    private val adapter: MultipleViewAdapter by lazy {
        MultipleViewAdapter()
    }

    //下一篇id（初始为当前文章id）
    private var nextId = 0

    //上一篇id
    private var lastId = 0

    override fun getModelClass(): Class<QuestionAnswerDetailVM> {
        return QuestionAnswerDetailVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("问答详情")
            .setRightIconVisible(true)
            .setRightIcon(R.mipmap.ic_menu_more)
            .setOnViewClickListener { v ->
                if (v.id == R.id.left_icon) {
                    finish()
                } else if (v.id == R.id.right_icon) {
                    NavigationDialog().show(supportFragmentManager)
                }
            }
    }

    override fun getLayout(): Int {
        return R.layout.activity_qw_detail
    }

    override fun initEventAndData() {
        qa_refreshLayout.setOnRefreshListener(this)
        // The opening id is stored as nextId so that the first initRequest fetches the opened
        // article itself.
        nextId = intent.getIntExtra("id", 0)
        initRequest()
        adapter.initRecyclerView(recyclerView)
        adapter.register(QuesAnswerDetail::class.java, QuestionAnswerDetailManager())
    }

    override fun initRequest() {
        super.initRequest()
        // Requests whichever article nextId points to at the time of the call.
        mViewModel.getEssayDetail(id = nextId)
    }

    override fun initObserver() {
        // Null values are skipped, and each article is appended rather than replacing the list.
        // The ids then follow the latest article: one with next 12 and last 10 makes load-more
        // fetch 12 and refresh fetch 10.
        mViewModel.data.observe(this) {
            it ?: return@observe
            adapter.addSingleData(it)
            nextId = it.nextData.next
            lastId = it.nextData.last
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.layout_load_more -> {
                // A nextId of 0 marks that there is no next article, so only the last-page message
                // is shown.
                if (nextId == 0) {
                    showMsg("已到最后一页")
                    return
                }
                mViewModel.getEssayDetail(id = nextId)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh indicator is closed after 100 ms whether or not a request follows.
        qa_refreshLayout.finishRefresh(100)
        if (lastId == 0) {
            showMsg("已到第一页")
            return
        }
        // The previous article is delivered through the same observer, which also moves nextId and
        // lastId to that article's neighbours.
        mViewModel.getEssayDetail(id = lastId)
    }
}
