/*
 * Shows a paged list of question-and-answer items that the user filters by picking a tag from a
 * row of radio buttons. On setup, the screen wires up load-more, the radio listener and the
 * adapter's item types, then asks the view model for tags. When the tags arrive, one radio button
 * is built per tag and one is checked, which fires the first list request. List results replace
 * the adapter's data for page 1 and are appended for later pages. currentPage, loadedPage and
 * selectedId are shared between the callbacks to track paging and the active tag.
 */
package com.garvinex.main.mvvm.tools.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.lifecycle.Observer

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

import kotlinx.android.synthetic.main.activity_qa_list.*

class QuesAndAnswerListActivity : BaseViewModelActivity<QuestionAnswerVM>() , OnLoadMoreListener,
    RadioGroup.OnCheckedChangeListener {
    override fun getModelClass(): Class<QuestionAnswerVM> {
        return QuestionAnswerVM::class.java
    }

    /**初始化导航条*/
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar
            .setCenterText("创业问答")
            .setRightIconVisible(true)
            .setRightIcon(R.mipmap.order_list_search)
            .setOnViewClickListener { v: View ->
                if (v.id == R.id.left_icon) finish()
                else if (v.id == R.id.right_icon) ToolSearchActivity.start(this, 2, true)
            }
    }
    /**设置布局*/
    override fun getLayout(): Int = R.layout.activity_qa_list
    /**
     * 启动问答列表页
     * @param context Context
     * @param id Int 默认选中的标签id，为0时不启动
     */
    companion object{
        fun start(context: Context, id: Int) {
            // An id of 0 opens nothing, so callers that have no tag cannot open this screen.
            if(id == 0) return
            val intent = Intent(context, QuesAndAnswerListActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
    //变量
    private val adapter: MultipleViewAdapter by lazy { MultipleViewAdapter() }
    // The page most recently requested; it is reset to 1 whenever the tag changes.
    private var currentPage = 1
    // The last page whose data actually arrived, which drives the next load-more request.
    private var loadedPage = 0
    // Tag id sent with every list request; it is replaced by the intent extra, or 2 when the extra
    // is absent, once the tags load.
    private var selectedId = 2

    /***初始化事件*/
    override fun initEventAndData() {
        //上拉加载，关闭下拉刷新
        q_refreshLayout.setOnLoadMoreListener(this)
        // Only pulling up to load more is allowed; there is no pull-down refresh.
        q_refreshLayout.setEnableRefresh(false)
        //加载顶部导航
        radioGroup.setOnCheckedChangeListener(this)
        //加载列表
        adapter.run {
            initRecyclerView(recyclerView)
            register(ToolsEssay::class.java,ToolsEssayItemManager(), 1)
            register(DivideLine::class.java,DivideLineItemManager())
        }
        //初始化view完成，开始第一次请求服务器
        initRequest()
    }
    //*****************************请求服务器*******************************
    override fun initRequest() {
        super.initRequest()
        mViewModel.getOtherTag()
    }
    //*****************************接收服务器返回的数据********************************
    override fun initObserver() {
        mViewModel.getDataTag().observe(this, Observer {
            // A null tag list adds no buttons and checks nothing, so no list request follows.
            if (it != null) {
                it.forEach {
                    val radioButton = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_radiobutton, layout_content, false)
                            as RadioButton
                    radioButton.text = it.name
                    // Using the tag id as the view id lets onCheckedChanged pass checkedId
                    // straight through as the tag.
                    radioButton.id = it.id
                    radioGroup.addView(radioButton)
                }
                selectedId = intent.getIntExtra("id",2)
                // Checking a button calls onCheckedChanged, and that is what makes the first list
                // request.
                radioGroup.check(selectedId)
            }
        })
        mViewModel.getDataLV().observe(this, Observer {
            // For example, once page 2 arrives loadedPage becomes 2, so the next load-more
            // requests page 3.
            loadedPage = currentPage
            // Page 1 replaces everything, so items from the previously selected tag are cleared.
            if (currentPage == 1) adapter.setAllData(it)
            else adapter.addData(it)
        })
    }
    //*********************************方法重写**************************************
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        selectedId = checkedId
        currentPage = 1
        // Clears any earlier no-more-data state so the new tag can load further pages.
        q_refreshLayout.setNoMoreData(false)
        mViewModel.getData(selectedId)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The next page follows the last page that arrived, so a failed load is asked for again.
        currentPage = loadedPage + 1
        mViewModel.getData(selectedId,currentPage)
        // Ends the load-more animation after 500 ms, whether or not the data has arrived.
        q_refreshLayout.finishLoadMore(500)
    }
    //*****************************点击事件************************************
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }
}
