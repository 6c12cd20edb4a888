/*
 * Shows a paged list of items for one category, chosen by the title and id extras that start puts
 * into the intent. The title bar shows the passed title, and its right icon opens a navigation
 * dialog. Pull-to-refresh and load-more both call getDataById with the category and a page number.
 * The observer of the list data replaces the rows for page 1 and appends later pages, using the
 * same currentPage/loadedPage pair as the other paged screen.
 */
package com.garvinex.main.mvvm.tools.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.tools.brick.MDUniversityListItemManager
import com.garvinex.main.mvvm.tools.entity.Datalist
import com.garvinex.main.mvvm.tools.vm.MDUniversityVM
import com.garvinex.main.util.dp2px
import com.garvinex.main.util.setDivideDecoration
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MDUniversityListActivity : BaseViewModelActivity<MDUniversityVM>() {
    companion object {
        /**
         * The keys "title" and "id" must match the ones read back in initTitleBar and
         * initEventAndData.
         */
        fun start(context: Context, title: String, id: Int) {
            val intent = Intent(context, MDUniversityListActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    private var currentPage = 1
    private var loadedPage = 0
    /**
     * Read from the intent in initEventAndData; it is 0 when the caller gave no id.
     */
    private var categoryId = 0


    override fun getModelClass(): Class<MDUniversityVM> {
        return MDUniversityVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // Null when the screen is started without a title extra; a fixed default title is shown in
        // that case.
        val title = intent.getStringExtra("title")
        multipleTitleBar.setCenterText(
            if (title == null) {
                "蜜蛋大学列表"
            } else {
                title
            }
        )
            .setRightIcon(R.mipmap.ic_menu_more)
            .setRightIconVisible(true)
            .setOnViewClickListener {
                when (it.id) {
                    R.id.left_icon -> finish()
                    R.id.right_icon -> {
                        NavigationDialog().show(supportFragmentManager)
                    }
                }
            }
    }

    override fun getLayout(): Int {
        return R.layout.activity_md_university_list
    }

    override fun initEventAndData() {
        categoryId = intent.getIntExtra("id", 0)

        // Only the left edge gets padding: 15dp, converted to pixels for the device.
        findViewById<RecyclerView>(R.id.recyclerView).setPadding(dp2px(15f), 0, 0, 0)
        val adapter = MultipleViewAdapter()
        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        setDivideDecoration(findViewById<RecyclerView>(R.id.recyclerView), this)//分割线
        adapter.register(Datalist::class.java, MDUniversityListItemManager())
        adapter.setAllData(emptyList())

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                currentPage = 1
                mViewModel.getDataById(categoryId, currentPage)
                // Ends the refresh animation after a fixed 500 ms delay, whether or not the data
                // has arrived by then. The load-more handler below does the same.
                refreshLayout.finishRefresh(500)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request so the observer appends the result; it
                // follows the last page that arrived, so a failed page is requested again.
                currentPage = loadedPage + 1
                mViewModel.getDataById(categoryId, currentPage)
                refreshLayout.finishLoadMore(500)
            }

        })

        mViewModel.getDataById(categoryId, currentPage)

        mViewModel.getMdUniversityListLV().observe(this) {
            // Set before branching, so an empty later page still counts as loaded. Example: pages
            // 1 and 2 are loaded, page 3 comes back empty, loadedPage becomes 3, and load-more is
            // switched off.
            loadedPage = currentPage
            // Page 1 replaces all rows, even when the list is empty.
            if (currentPage == 1) {
                adapter.setAllData(it)
            } else {
                if (it.isEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData() //将不会再次触发加载更多事件
                } else {
                    adapter.addData(it)
                }
            }
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)

    }

}
