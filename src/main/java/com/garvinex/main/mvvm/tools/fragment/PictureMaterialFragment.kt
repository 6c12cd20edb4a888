/*
 * Shows one level of picture-material categories in a list, lets the user check entries, and saves
 * the pictures of every checked entry to the gallery. The level comes from the "id" argument set
 * by newInstance: 0 makes a row click open PictureMaterialSecondActivity, and any other value
 * opens PictureMaterialThirdActivity. MaterialToolsVM.pictureMaterialLV is the shared state: the
 * adapter shows its list, and checking, downloading and resetting all change isSelect on those
 * same objects before refreshing the adapter. The download button is visible only while at least
 * one entry is checked.
 */
package com.garvinex.main.mvvm.tools.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.activity.PictureMaterialSecondActivity
import com.garvinex.main.mvvm.tools.activity.PictureMaterialThirdActivity
import com.garvinex.main.mvvm.tools.brick.PictureMaterialItemManager
import com.garvinex.main.mvvm.tools.entity.PictureMaterial
import com.garvinex.main.mvvm.tools.vm.MaterialToolsVM
import com.garvinex.main.util.saveImages2Gallery
import com.garvinex.main.widget.SimpleDivider
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 图片素材的首页列表
 * @property adapter MultipleViewAdapter
 * @property listId Int
 */
class PictureMaterialFragment : BaseViewModelFragment<MaterialToolsVM>() {
    private val adapter: MultipleViewAdapter by lazy {
        object : MultipleViewAdapter() {
            override fun getEmptyLayoutId() = R.layout.item_empty
        }
    }
    /**
     * Read once in initEventAndData; it stays 0 when there are no arguments or no "id" key.
     */
    private var listId = 0 //0默认大分类 1解决方案分类

    override fun getModelClass() = MaterialToolsVM::class.java

    override fun getLayoutId() = R.layout.material_tools_recycler

    override fun initEventAndData() {
        listId = if (arguments != null) requireArguments().getInt("id",0) else 0
        initRecycler()
        // Both pull gestures are switched off, so the list loads only once, through getPictureList
        // below.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<RelativeLayout>(R.id.download).setOnClickListener { downloadPic() }
        mViewModel.run {
            pictureMaterialLV.observe(this@PictureMaterialFragment) {
                adapter.setAllData(it)
            }
            getPictureList(id = listId)
        }
    }

    /**
     * 初始化列表
     */
    private fun initRecycler() {
        adapter.run {
            initRecyclerView(requireView().findViewById(R.id.recyclerView))
            // The item manager reports which view was clicked. A RecyclerView click opens the next
            // level, and a click on the check box view toggles the selection; any other view type
            // is ignored.
            register(PictureMaterial::class.java, PictureMaterialItemManager{ data,view,position ->
                if (view is RecyclerView) {
                    if (listId == 0) PictureMaterialSecondActivity.start(requireContext(),data.id)
                    else PictureMaterialThirdActivity.start(requireContext(),data.id)
                } else if (view is AppCompatCheckedTextView) {
                    onCheckPicture(data,view,position)
                }
            })
        }
        val simpleDivider = SimpleDivider(requireContext(), 15, 0)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(simpleDivider)
        // Gives the adapter an empty list until pictureMaterialLV delivers its first list.
        adapter.setAllData(emptyList())
    }

    /**
     * 下载
     */
    private fun downloadPic() {
        // Assumes the list has arrived, because the button is shown only after an entry in it was
        // checked. Each checked entry adds all of its picture entries, so two checked entries with
        // 3 and 2 pictures save 5.
        val allData = mViewModel.pictureMaterialLV.value!!
        val list = mutableListOf<String>()
        allData.forEach {
            if (it.isSelect) {
                list.addAll(it.data)
            }
        }
        saveImages2Gallery(requireContext(), list)
        resetUI()
    }

    /**
     * 重置状态
     */
    private fun resetUI() {
        val allData = mViewModel.pictureMaterialLV.value!!
        allData.forEach {
            it.isSelect = false
        }
        adapter.notifyDataSetChanged()
        requireView().findViewById<RelativeLayout>(R.id.download).visibility = View.GONE
    }

    /**
     * 选中图片素材
     */
    private fun onCheckPicture(data: PictureMaterial, view: AppCompatCheckedTextView, position: Int) {
        val allData = mViewModel.pictureMaterialLV.value!!
        // The new state is the inverse of the view's current checked state. Position indexes the
        // view model's list, which is the same list handed to the adapter, so both stay in step.
        allData[position].isSelect = !view.isChecked
        adapter.notifyDataSetChanged()
        showAndHideDownloadBtn(allData)
    }

    /**
     * 展示下载按钮
     */
    private fun showAndHideDownloadBtn(allData: List<PictureMaterial>) {
        // Hidden first, then shown if any entry is selected, so unchecking the last entry hides it
        // again.
        requireView().findViewById<RelativeLayout>(R.id.download).visibility = View.GONE
        allData.forEach {
            if (it.isSelect) {
                requireView().findViewById<RelativeLayout>(R.id.download).visibility = View.VISIBLE
            }
        }
    }

    companion object {
        fun newInstance(id: Int): PictureMaterialFragment {
            val mFragment = PictureMaterialFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            mFragment.arguments = bundle
            return mFragment
        }

    }

}
