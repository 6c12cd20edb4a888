/*
 * Shows a single unpaged list of items, with divider lines between rows and a search shortcut in
 * the title bar. One request is made when the screen starts, and every value the view model
 * publishes replaces the whole list.
 */
package com.garvinex.main.mvvm.tools.activity

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.brick.MdUniversitySecondPageItemManager
import com.garvinex.main.mvvm.tools.entity.MdUniversitySecondPage
import com.garvinex.main.mvvm.tools.vm.MDUniversityVM
import com.garvinex.main.util.setDivideDecoration
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar

class MDUniversityActivity : BaseViewModelActivity<MDUniversityVM>() {
    override fun getModelClass(): Class<MDUniversityVM> {
        return MDUniversityVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("蜜蛋大学")
            .setRightIconVisible(true)
            .setRightIcon(R.mipmap.order_list_search)
            .setOnViewClickListener {
                when (it.id) {
                    R.id.left_icon -> finish()
                    R.id.right_icon -> {
                        ToolSearchActivity.start(this, 1, true)
                    }
                }
            }
    }

    override fun getLayout(): Int {
        return R.layout.activity_recycler
    }

    override fun initEventAndData() {
        val adapter = MultipleViewAdapter()
        adapter.initRecyclerView(findViewById(R.id.recyclerView))
        setDivideDecoration(findViewById<RecyclerView>(R.id.recyclerView), this)//分割线
        adapter.register(MdUniversitySecondPage::class.java, MdUniversitySecondPageItemManager())
        // Starts with an empty list so the adapter holds data before the request returns.
        adapter.setAllData(emptyList())

        mViewModel.getData()

        // The observer is added after the request is made. LiveData hands a newly active observer
        // its latest value, so a result that is already set is still shown.
        mViewModel.getMdUniversityLV().observe(this) {
            adapter.setAllData(it)
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)

    }

}
