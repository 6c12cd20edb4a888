/*
 * Shows a four-column grid of images for a material id and keyword, and lets the user check images
 * and save the checked ones to the gallery. start passes the id and keyword as extras, and
 * initEventAndData reads them, builds the grid and observes picDetailLV before calling
 * getPicDetail. Each response is turned into unchecked ImageCheck items that feed the adapter.
 * data and urlData are shared by the cell callback and the toolbar actions. In edit mode a tap
 * toggles a check, and in view mode it opens the detail screen.
 */
package com.garvinex.main.mvvm.tools.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.brick.ImageCheckItemManager
import com.garvinex.main.mvvm.tools.entity.ImageCheck
import com.garvinex.main.mvvm.tools.vm.MaterialToolsVM
import com.garvinex.main.util.dp2px
import com.garvinex.main.util.saveImages2Gallery
import com.garvinex.main.widget.SpaceItemDecoration
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_picture_material_third.*

/**
 * 图片类型素材
 */
class PictureMaterialThirdActivity : BaseViewModelActivity<MaterialToolsVM>() {

    companion object {

        /**
         * initEventAndData reads both extras back; keyword defaults to an empty string, so callers
         * that pass only an id still send a non-null value.
         */
        fun start(context: Context, id: Int, keyword: String = "") {
            val intent = Intent(context, PictureMaterialThirdActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("keyword", keyword)
            context.startActivity(intent)
        }
    }

    // The adapter shows item_empty while allData is empty, which is what appears until the view
    // model responds.
    private val adapter by lazy { object : MultipleViewAdapter() {
        override fun getEmptyLayoutId(): Int = R.layout.item_empty
    } }
    private val itemManager: ImageCheckItemManager by lazy {
        // Called for each tapped cell. In edit mode it stores the new check state at that position
        // and shows download only while any item is checked, so unchecking the last of two checked
        // images hides it. Otherwise it opens the detail screen at that position with the whole
        // url list.
        ImageCheckItemManager { position, isCheck, isEdit ->
            if (isEdit) {
                data[position].isCheck = isCheck
                if (data.any { it.isCheck }) {
                    showViews(download)
                } else {
                    goneViews(download)
                }
            } else {
                PictureMaterialDetailActivity.start(
                    this,
                    position,
                    urlData as ArrayList<String>
                )
            }

        }
    }

    // The observer builds data[i] from urlData[i], so one grid position indexes both lists.
    var data: List<ImageCheck> = emptyList()
    var urlData: List<String> = emptyList()

    override fun getModelClass(): Class<MaterialToolsVM> = MaterialToolsVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }


    override fun getLayout(): Int = R.layout.activity_picture_material_third

    override fun initEventAndData() {

        val id = intent.getIntExtra("id", 0)
        val keyword = intent.getStringExtra("keyword") ?: ""

        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        // The span count of 4 given to the decoration matches the layout manager's four columns,
        // with 1dp spacing between cells.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpaceItemDecoration(
                dp2px(1f),
                4
            )
        )
        // This registration sends every ImageCheck cell's taps to the itemManager callback.
        adapter.register(ImageCheck::class.java, itemManager)

        adapter.allData = listOf()

        // Each emission replaces data with fresh unchecked items, so check states from an earlier
        // response are dropped.
        mViewModel.picDetailLV.observe(this) {
            val temp = arrayListOf<ImageCheck>()

            titleTv.text = it.name
            urlData = it.data

            urlData.forEach { url ->
                temp.add(ImageCheck(url, false))
            }
            data = temp
            adapter.allData = data
        }

        mViewModel.getPicDetail(id = id, keyword = keyword)
    }

    @SuppressLint("NonConstantResourceId")
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)

        when (v.id) {
            R.id.back -> {
                finish()
            }
            R.id.transmission -> {
                ToastUtil.shortShow("transmission")
            }
            R.id.check -> {
                editMode()
            }
            R.id.cancel -> {
                viewMode()
            }
            R.id.select -> {
                allSelect()
            }
            R.id.download -> {
                downloadPic()
            }
        }


    }

    private fun downloadPic() {
        // Collects checked urls in grid order; resetUI then clears every check and returns to view
        // mode.
        val checkedUrls = data.filter { it.isCheck }.map { it.url }
        saveImages2Gallery(this, checkedUrls)
        resetUI()
    }

    private fun resetUI() {
        data.forEach {
            it.isCheck = false
        }
        viewMode()
    }

    private fun allSelect() {
        // The button's label doubles as the toggle state: "全选" means the next tap checks
        // everything. Reassigning allData redraws the cells.
        if ("全选" == select.text.toString()) {
            select.text = "全不选"
            data.forEach {
                it.isCheck = true
            }
            adapter.allData = data
            showViews(download)
        } else {
            select.text = "全选"
            data.forEach {
                it.isCheck = false
            }
            adapter.allData = data
            goneViews(download)
        }

    }

    // Leaves the check flags as they are, so callers that need them cleared, such as resetUI, do
    // that first. notifyDataSetChanged redraws the cells with isEdit false.
    private fun viewMode() {
        goneViews(cancel, select, download)
        showViews(back, check, placeholder)
        itemManager.isEdit = false
        adapter.notifyDataSetChanged()
    }

    // Edit mode always starts with nothing checked and the select-all label restored, so download
    // stays hidden until the first check.
    private fun editMode() {
        showViews(cancel, select)
        goneViews(back, check, placeholder)
        itemManager.isEdit = true
        select.text = "全选"
        data.forEach {
            it.isCheck = false
        }
        adapter.allData = data
    }
}
