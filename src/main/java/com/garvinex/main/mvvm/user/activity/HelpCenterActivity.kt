/*
 * Shows a paged help list that switches between two tabs, loading items through HelpCenterVM and
 * opening a detail dialog when an item is tapped. `type` selects the tab, and `currentPage`
 * selects the page. Each request passes both values to `getHelpData`. The `helpList` observer then
 * decides from `currentPage` whether the result replaces the list or is appended to it. Refresh,
 * load-more and tab switches each change `currentPage` before they request data, so the observer
 * handles the result correctly.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.dialog.HelpDetailDialog
import com.garvinex.main.mvvm.user.entity.HelpCenter
import com.garvinex.main.mvvm.user.vm.HelpCenterVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_help_center.*

class HelpCenterActivity : BaseViewModelActivity<HelpCenterVM>(), OnLoadMoreListener, OnRefreshListener {
    // Tab selector sent to the view model: 0 for the question tab, 1 for the update tab, as set in
    // `tabCheck`.
    private var type = 0
    // 1-based page number; it is reset to 1 by refresh and by tab switches, and only load-more
    // increases it.
    private var currentPage = 1
    // Built on first use, so it exists only once `initEventAndData` assigns it to the
    // RecyclerView.
    private val adapter by lazy {
        object : BaseQuickAdapter<HelpCenter, BaseViewHolder>(R.layout.item_help_center) {
            override fun convert(helper: BaseViewHolder, item: HelpCenter) {
                helper.setText(R.id.tv_title, item.title)
                // Each bound row gets a click listener that opens the item's title and content in
                // a HelpDetailDialog on this activity's fragment manager.
                helper.itemView.setOnClickListener {
                    HelpDetailDialog
                        .newInstance(item.title, item.content)
                        .show(this@HelpCenterActivity.supportFragmentManager)
                }
            }
        }
    }
    override fun getModelClass() = HelpCenterVM::class.java
    override fun getLayout() = R.layout.activity_help_center
    override fun initEventAndData() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        initRequest()
    }
    // Loads the first page of the question tab, because `type` starts at 0 and `currentPage` at 1.
    override fun initRequest() {
        super.initRequest()
        mViewModel.getHelpData(type,currentPage)
    }
    override fun initObserver() {
        mViewModel.helpList.observe(this) {
            if(it!=null){
                // Pages above 1 are appended and page 1 replaces the list. For example, after
                // loading pages 1 to 3, a tab switch resets the page to 1, so the new tab's items
                // replace the old ones instead of being added below them. A null result is
                // ignored.
                if (currentPage>1){
                    adapter.addData(it)
                }else{
                    adapter.setNewData(it)
                }
            }
        }
    }
    // Increments the page before the request, so the observer sees `currentPage > 1` and appends
    // the result.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage+=1
        mViewModel.getHelpData(type,currentPage)
        // Stops the spinner after 100 ms whether or not the data has arrived.
        refreshLayout.finishLoadMore(100)
    }
    // Resetting to page 1 makes the observer replace the list rather than append duplicates.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage=1
        mViewModel.getHelpData(type,currentPage)
        refreshLayout.finishRefresh(100)
    }
    companion object {
        /**
         * Starts this screen with an explicit intent from any Context.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, HelpCenterActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // The shared title bar is hidden, so the back arrow is handled by `ivBack` below.
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
           R.id.ivBack -> {
                onBackPressed()
            }
            // Both tab containers go through `tabCheck`, which receives the clicked view.
            R.id.layout_question, R.id.layout_update -> {
               tabCheck(v)
            }
        }
    }

    // Compares the clicked view with the two tab layouts to decide the underline visibility,
    // checked text state, icons and `type`. Any view that is not the question layout is treated as
    // the update tab.
    private fun tabCheck(view: View) {
        findViewById<View>(R.id.line_question).visibility =
            if (findViewById<ConstraintLayout>(R.id.layout_question) == view) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.line_update).visibility =
            if (findViewById<ConstraintLayout>(R.id.layout_update) == view) View.VISIBLE else View.INVISIBLE
        findViewById<CheckedTextView>(R.id.tv_update).isChecked =
            findViewById<ConstraintLayout>(R.id.layout_update) == view
        findViewById<CheckedTextView>(R.id.tv_question).isChecked =
            findViewById<ConstraintLayout>(R.id.layout_question) == view
        if (findViewById<ConstraintLayout>(R.id.layout_question) == view) {
            type = 0
            findViewById<ImageView>(R.id.iv_question)
                .setImageResource(R.mipmap.help_question_checked)
            findViewById<ImageView>(R.id.iv_update)
                .setImageResource(R.mipmap.help_update_check)
        } else {
            type = 1
            findViewById<ImageView>(R.id.iv_question)
                .setImageResource(R.mipmap.help_question_check)
            findViewById<ImageView>(R.id.iv_update).setImageResource(
                R.mipmap.help_update_checked
            )
        }
        // A tab switch always reloads page 1 of the newly selected type.
        currentPage=1
        mViewModel.getHelpData(type,currentPage)
    }
}
