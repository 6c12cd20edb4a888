/*
 * Runs a search screen with four categories, chosen by tab, that map to the labId values 1, 2, 4
 * and 5. Each time the category changes, the ViewModel is asked for three suggestion groups, which
 * arrive on dataLv and are shown as clickable label clouds for classify, find and history. A
 * keyboard search or a history label click calls getSelData, and the results arrive on resultLv
 * and fill a multi-type RecyclerView. A confirmed history delete fires delResult, which reloads
 * the suggestion groups for the same labId.
 */
package com.garvinex.main.mvvm.tools.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.brick.SearchItemManager
import com.garvinex.main.mvvm.tools.entity.SearchItem
import com.garvinex.main.mvvm.tools.entity.SearchItemBean
import com.garvinex.main.mvvm.tools.entity.SearchList
import com.garvinex.main.mvvm.tools.vm.ToolSearchVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_tool_search.*

/**
 * @ClassName ToolSearchActivity
 * @Description 搜索页
 */
class ToolSearchActivity : BaseViewModelActivity<ToolSearchVM>(), TabLayout.OnTabSelectedListener,
    TextView.OnEditorActionListener {

    // Every ViewModel request and click route reads this value, and the intent extra or the
    // selected tab overwrites it.
    private var labId: Int = 1//接收参数
    private val adapter by lazy {
        MultipleViewAdapter()
    }

    companion object {
        /**
         * When isSingleList is true the tab bar is hidden, so the screen stays on the labId passed
         * here.
         */
        fun start(
            context: Context,
            labId: Int,
            isSingleList: Boolean = false
        ) {
            val intent = Intent(context, ToolSearchActivity::class.java)
            intent.putExtra("labId", labId)
            intent.putExtra("single", isSingleList)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<ToolSearchVM> {
        return ToolSearchVM::class.java
    }


    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
    }

    override fun getLayout(): Int {
        return R.layout.activity_tool_search
    }


    override fun initEventAndData() {
        tab_search.addOnTabSelectedListener(this)
        search_et.setOnEditorActionListener(this)

        // If the caller sent no extra, labId falls back to 1, the same value the first tab sets.
        labId = intent.getIntExtra("labId", 1)
        val isSingleList = intent.getBooleanExtra("single", false)

        if (isSingleList) {
            goneViews(tab_search)
        } else {
            showViews(tab_search)
        }

        adapter.initRecyclerView(recyclerView)
        // The trailing numbers are the same four values that the tabs assign to labId.
        adapter.register(SearchList::class.java, SearchItemManager(), 1, 2, 4, 5)
        initRequest()
    }


    override fun initRequest() {
        super.initRequest()
        mViewModel.getSelItem(labId)
    }

    override fun initObserver() {
        // A null emission is ignored, so the previous labels stay on screen.
        mViewModel.dataLv.observe(this) {
            it?.let {
                setTabData(it)
            }
        }
        mViewModel.resultLv.observe(this) {
            adapter.setAllData(it)
            showViews(recyclerView)
        }
        // Deleting only changes stored history, so the suggestions are fetched again to refresh
        // the history cloud.
        mViewModel.delResult.observe(this) {
            //删除搜索历史
            mViewModel.getSelItem(labId)
        }
    }

    // The list must hold at least three groups, in the order classify (0), find (1) and history
    // (2). A shorter list throws an IndexOutOfBoundsException at the first index check.
    private fun setTabData(it: List<SearchItem>) {
        if (it[2].data.isEmpty()) {
            // An empty history hides both its header row and its label view, while empty find or
            // classify groups hide only their title text.
            goneViews(layout_useless, tag_search_history)
        } else {
            showViews(layout_useless, tag_search_history)
        }
        if (it[1].data.isEmpty()) {
            goneViews(tv_find_info)
        } else {
            showViews(tv_find_info)
        }
        if (it[0].data.isEmpty()) {
            goneViews(tv_classify_info)
        } else {
            showViews(tv_classify_info)
        }
        //历史
        tag_search_history.setLabels(it[2].data) { _, _, data ->
            data.name
        }
        //发现
        tag_search_find.setLabels(it[1].data) { _, _, data ->
            data.name
        }
        //分类
        tag_search_classify.setLabels(it[0].data) { _, _, data ->
            data.name
        }
        //历史 点击
        tag_search_history.setOnLabelClickListener { _, data, _ ->
            goneViews(layout_item)
            // Putting the label into the search box keeps the visible query in step with the
            // results being loaded.
            val item = data as SearchItemBean
            search_et.setText(item.name)//自动填充
            mViewModel.getSelData(labId, item.name)
        }
        //发现 点击
        tag_search_find.setOnLabelClickListener { _, data, position ->
            val item = data as SearchItemBean
            // labId 1 and labId 4 open the same player and pass labId along, and a value with no
            // branch makes the click do nothing.
            when (labId) {
                1 -> {//VIP视频
                    MDVideoPlayActivity.start(this, item.id, labId)
                }
                2 -> {//问答
                    QuesAndAnswerDetailActivity.start(this, item.id)
                }

                4 -> {//资料
                    MDVideoPlayActivity.start(this, item.id, labId)
                }

                5 -> {//商品评测
                    GoodsReportDetailActivity.start(this, item.id)
                }
            }
        }
        //分类 点击
        tag_search_classify.setOnLabelClickListener { _, data, _ ->
            val item = data as SearchItemBean
            when (labId) {
                1 -> {//VIP
                    MDUniversityListActivity.start(this, item.name, item.id)
                }

                2 -> {//问答
                    QuesAndAnswerListActivity.start(this, item.id)
                }

                4 -> {//资料
                    //42要特殊处理
                    if (item.id == 42) {
                        MaterialToolsActivity.start(this, 0)
                    } else {
                        MaterialToolsActivity.start(this, 1)
                    }
                }

            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Tab position 0, 1, 2 or 3 maps to labId 1, 2, 4 or 5. Any other position keeps the
        // previous labId but still reloads.
        when (tab.position) {
            0 -> {
                labId = 1
            }
            1 -> {
                labId = 2
            }
            2 -> {
                labId = 4
            }
            3 -> {
                labId = 5
            }
        }
        // Changing tab resets the screen: suggestions come back, old results are hidden, and the
        // query is cleared.
        mViewModel.getSelItem(labId)//切换数据
        showViews(layout_item)
        goneViews(recyclerView)
        search_et.setText("")
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tv_cancel -> {
                finish()
            }

            R.id.delete_iv -> {//清空
                // History is deleted only when the dialog reports true. Cancelling leaves
                // everything unchanged.
                ComToastDialog.newInstance("提示", "确认删除历史记录吗")
                    .setOnResponseListener(object : ResponseListener<Boolean> {
                        override fun response(data: Boolean) {
                            if (data) {
                                mViewModel.delHistory(labId)
                            }
                        }
                    }).show(supportFragmentManager)
            }

        }
    }

    // Only the IME search action is handled, and the keyboard is hidden before the check. An empty
    // query shows a prompt and leaves the suggestions visible. Returning true consumes the action,
    // and other actions return false so default handling applies.
    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideKeyboard(search_et, this)
            val name = textView.text
            if (name.isEmpty()) {
                showMsg("请输入搜索关键词")
            } else {
                goneViews(layout_item)
                mViewModel.getSelData(labId, textView.text.toString())
            }
            return true
        }
        return false
    }
}
