/*
 * Lists video materials from MaterialToolsVM and lets the user check items, showing the download
 * bar while any item is checked. initEventAndData wires the views and requests the first page, and
 * initObserver receives each page. A local list mirrors the adapter's items so that check
 * callbacks can update an entry by position. The page counter start decides whether a result
 * replaces or extends both lists.
 */
package com.garvinex.main.mvvm.tools.fragment

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.brick.VideoItemManager
import com.garvinex.main.mvvm.tools.brick.VideoMaterialItemManager
import com.garvinex.main.mvvm.tools.entity.VideoMaterial
import com.garvinex.main.mvvm.tools.vm.MaterialToolsVM
import com.garvinex.main.widget.SimpleDivider
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class VideoMaterialFragment : BaseViewModelFragment<MaterialToolsVM>(){
    override fun getModelClass(): Class<MaterialToolsVM> = MaterialToolsVM::class.java

    override fun getLayoutId(): Int = R.layout.material_tools_recycler

    private val adapter: MultipleViewAdapter by lazy {
        object : MultipleViewAdapter() {
            override fun getEmptyLayoutId(): Int {
                return R.layout.item_empty
            }
        }
    }

    /**
     * Kept in the same order as the adapter's items, because check callbacks index it by adapter
     * position.
     */
    private var data = mutableListOf<VideoMaterial>()

    override fun initEventAndData() {
        requireView().findViewById<RelativeLayout>(R.id.download).setOnClickListener {
            downloadVideo()
        }

        adapter.initRecyclerView(requireView().findViewById(R.id.recyclerView))
        adapter.register(VideoMaterial::class.java, VideoItemManager(object : VideoMaterialItemManager.OnItemCheckListener {
            override fun onItemCheck(position: Int, isSelect: Boolean) {
                // Only the touched row is redrawn, using a payload instead of a full rebind.
                data[position].isSelect = isSelect
                adapter.notifyItemChanged(position, "changeStatus")
                showHideDownload()
            }
        }))

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SimpleDivider(context, 15, 15))
        adapter.setAllData(listOf())
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {

                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The counter advances before the request, so the observer appends the result;
                    // after the first load-more, start is 2.
                    start++
                    mViewModel.getVideoList(start = start)
                    // Ends the loading indicator after 500 ms, whether or not the page has
                    // arrived.
                    refreshLayout.finishLoadMore(500)
                }
            }
        )

        mViewModel.getVideoList()
    }

    /**
     * Read by the observer: 1 replaces the list, and any larger value appends to it.
     */
    private var start = 1

    private fun downloadVideo(){
    }

    private fun showHideDownload(){
        // Hidden with GONE rather than INVISIBLE, so the bar gives up its space in the layout.
        val show = data.any { it.isSelect }
        if (show){
            requireView().findViewById<RelativeLayout>(R.id.download).visibility = View.VISIBLE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.download).visibility = View.GONE
        }
    }

    override fun initObserver() {
        mViewModel.videoMaterialLV.observe(this){
            // The first page replaces both the adapter's items and the mirror list.
            if (start == 1){
                adapter.setAllData(it)
                data.clear()
                data.addAll(it)
            }else{
                // An empty later page marks the end of the list, so load-more stops offering more.
                if (it.isEmpty()){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                }else{
                    adapter.addData(it)
                    data.addAll(it)
                }
            }

        }
    }
}
