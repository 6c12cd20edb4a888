/*
 * Shows a paged list of videos for the lab id passed in the intent, and lets the user tick items
 * while the header switches between a viewing and an editing layout. initObserver registers the
 * result observer and then asks for page 1. The observer replaces the list when start is 1 and
 * appends later pages. Load-more computes start from loadedPage. The data list mirrors the
 * adapter's items in the same order, so a row position from the item manager indexes both. Any
 * code that changes one must change the other.
 */
package com.garvinex.main.mvvm.tools.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.tools.brick.VideoMaterialItemManager
import com.garvinex.main.mvvm.tools.entity.Video
import com.garvinex.main.mvvm.tools.vm.MaterialToolsVM
import com.garvinex.main.widget.SimpleDivider
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class VideoMaterialSecondActivity : BaseViewModelActivity<MaterialToolsVM>() {

    private val adapter by lazy { MultipleViewAdapter() }
    /**
     * Stays 0 if the launching intent carries no labId extra.
     */
    private var labId : Int = 0
    /**
     * Page number of the request in flight. A value of 1 makes the observer replace the list
     * instead of appending to it.
     */
    private var start: Int = 1
    /**
     * Copied from start whenever a result arrives. For example, after page 3 arrives the next
     * load-more asks for page 4.
     */
    private var loadedPage = 0
    private val data = mutableListOf<Video>()

    companion object {
        // initEventAndData reads these extras back under the same keys, "labId" and "title".
        fun start(context: Context,  labId : Int, title: String) {
            val intent = Intent(context, VideoMaterialSecondActivity::class.java)
            intent.putExtra("labId",labId)
            intent.putExtra("title",title)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<MaterialToolsVM> = MaterialToolsVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // The layout draws its own header (titleTv, back, more, cancel, select), so the base title
        // bar is hidden.
        multipleTitleBar.setVisibility(View.GONE)
        multipleTitleBar.setLineVisible(false)
    }


    override fun getLayout(): Int = R.layout.activity_video_material_second

    override fun initEventAndData() {
        // Read before the item manager is built, because the manager receives labId when it is
        // constructed.
        labId = intent.getIntExtra("labId",0)
        findViewById<TextView>(R.id.titleTv).text = intent.getStringExtra("title")

        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        adapter.register(Video::class.java,
            VideoMaterialItemManager(object : VideoMaterialItemManager.OnItemCheckListener{
                override fun onItemCheck(position: Int, isSelect: Boolean) {
                    // Position indexes data directly, so data must hold the adapter's rows in the
                    // same order. The "changeStatus" payload asks for a partial rebind of just
                    // that row.
                    data[position].isSelect = isSelect
                    adapter.notifyItemChanged(position,"changeStatus")
                    showHideDownload()
                }
            },
                labId)
        )
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SimpleDivider(this, 15, 15))
        adapter.setAllData(listOf())
        // Only load-more is used, which is why onRefresh does nothing.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Set before the request so the observer sees start > 1 and appends rather than
                // replacing the list; it follows the last page that arrived, so a failed page is
                // requested again.
                start = loadedPage + 1
                mViewModel.getVideoList(labId, start = start)
                // Ends the footer spinner after 500 ms, whether or not the page has arrived by
                // then.
                refreshLayout.finishLoadMore(500)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }
        })
    }

    override fun initObserver() {
        mViewModel.videoLV.observe(this){
            loadedPage = start
            if (start == 1){
                adapter.setAllData(it)
                data.clear()
                data.addAll(it)
            } else {
                // An empty later page ends paging. An empty first page simply shows an empty list.
                if (it.isEmpty()){
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(it)
                    data.addAll(it)
                }
            }
        }
        // Runs while start is still 1, so this first result replaces the list.
        mViewModel.getVideoList(labId, start = start)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when(v.id){
            R.id.more -> {
                NavigationDialog().show(supportFragmentManager)
            }
            R.id.transmission -> {
                ToastUtil.shortShow("transmission")
            }
            R.id.back -> {
                finish()
            }
            R.id.download -> {
                downloadVideo()
            }
            R.id.select -> {
                allSelect()
            }
            R.id.cancel -> {
                viewMode()
                // The select button's label doubles as its state, so resetting it to "全选" makes
                // the next tap select everything.
                findViewById<TextView>(R.id.select).text = "全选"
                data.forEach {
                    it.isSelect = false
                }
                // Rebinds every row so that all checkboxes clear.
                adapter.setAllData(data as List<Any>)
                findViewById<RelativeLayout>(R.id.download).visibility = View.GONE
            }
        }
    }

    private fun allSelect(){
        // The branch depends only on the label text. "全选" means nothing is currently selected in
        // bulk.
        if (findViewById<TextView>(R.id.select).text.toString() == "全选"){
            findViewById<TextView>(R.id.select).text = "全不选"
            data.forEach {
                it.isSelect = true
            }
            adapter.setAllData(data as List<Any>)
            // This shows the download bar without calling editMode, so the header keeps whatever
            // mode it is already in.
            showViews(findViewById<RelativeLayout>(R.id.download))
        } else {
            findViewById<TextView>(R.id.select).text = "全选"
            data.forEach {
                it.isSelect = false
            }
            adapter.setAllData(data as List<Any>)
            goneViews(findViewById<RelativeLayout>(R.id.download))
        }
    }

    /**
     * 显示隐藏下载控件
     */
    private fun showHideDownload(){
        // Any single selection switches to edit mode. Clearing the last one returns to view mode.
        if (data.any { it.isSelect }){
            findViewById<RelativeLayout>(R.id.download).visibility = View.VISIBLE
            editMode()
        } else {
            findViewById<RelativeLayout>(R.id.download).visibility = View.GONE
            viewMode()
        }
    }

    /**
     * View mode shows the back, placeholder and more views, and hides cancel and select. editMode
     * below does the exact reverse.
     */
    private fun viewMode(){
        showViews(findViewById<ImageView>(R.id.back),
            findViewById<View>(R.id.placeholder),
            findViewById<ImageView>(R.id.more))
        goneViews(findViewById<TextView>(R.id.cancel),
            findViewById<TextView>(R.id.select))

    }

    private fun editMode(){
        goneViews(findViewById<ImageView>(R.id.back),
            findViewById<View>(R.id.placeholder),
            findViewById<ImageView>(R.id.more))
        showViews(findViewById<TextView>(R.id.cancel),
            findViewById<TextView>(R.id.select))
    }

    private fun downloadVideo(){
        // Keeps the checked videos in list order. Only their count is shown.
        val selected = data.filter { it.isSelect }
        ToastUtil.shortShow("${selected.size}")
    }

}
