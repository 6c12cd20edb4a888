/*
 * Shows a picture page and a video page in a swipeable pager with a tab strip, opening on the page
 * index passed to start as the "currentPage" extra. Tab labels come from a string array resource
 * and are paired with the fragments by position. Clicks on the back, search and transmission views
 * go through clickButtonActivity.
 */
package com.garvinex.main.mvvm.tools.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.ViewPagerAdapter
import com.garvinex.main.mvvm.tools.fragment.PictureMaterialFragment
import com.garvinex.main.mvvm.tools.fragment.VideoMaterialFragment
import com.garvinex.main.mvvm.tools.vm.MaterialToolsVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_material_tools.*

class MaterialToolsActivity : BaseViewModelActivity<MaterialToolsVM>() {
    override fun getModelClass(): Class<MaterialToolsVM> {
        return MaterialToolsVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getLayout(): Int = R.layout.activity_material_tools

    override fun initEventAndData() {
        initView()
    }

    private fun initView() {
        // Titles pair with fragments by index, so the material_list array is expected to name the
        // picture tab first and the video tab second.
        val titleList: List<String> = listOf(*resources.getStringArray(R.array.material_list))
        val fragmentList: List<Fragment> = listOf(
            PictureMaterialFragment.newInstance(0), VideoMaterialFragment()
        )
        view_pager.adapter = ViewPagerAdapter(supportFragmentManager, fragmentList, titleList)
        // A missing extra falls back to 0, the picture page, and 1 opens the video page.
        view_pager.currentItem = intent.getIntExtra("currentPage", 0)
        // The tabs are built from the adapter's page titles, so the tab strip and the pager list
        // their pages in the same order.
        tab_layout.setupWithViewPager(view_pager)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.back -> finish()
            R.id.search -> {
                // Opens ToolSearchActivity with the values 4 and true, whose meaning
                // ToolSearchActivity itself defines.
                ToolSearchActivity.start(this, 4, true)
            }
            R.id.transmission -> {
                ToastUtil.shortShow("transmission")
            }
        }
    }

    companion object {
        /**
         * currentPage is an index into the two pager pages: 0 for pictures and 1 for video.
         */
        fun start(context: Context, currentPage: Int) {
            val intent = Intent(context, MaterialToolsActivity::class.java).putExtra("currentPage", currentPage)
            context.startActivity(intent)
        }
    }
}
