/*
 * Shows one brand's add-on usage: the unused and used counts plus a paged list of
 * PreferentialPlusCountListEntity rows. The brandId is read from the launch intent and passed with
 * every request, along with the widget's currentPage. The first load shows a dialog, while refresh
 * and load-more do not. Each plusCount emission updates both counters and binds pzList through the
 * paging widget.
 */
package com.garvinex.main.mvvm.activities.activity

import android.content.Context
import android.content.Intent
import com.garvinex.main.R
import com.garvinex.main.mvvm.activities.brick.PreferentialPlusCountManager
import com.garvinex.main.mvvm.activities.entity.PreferentialPlusCountListEntity
import com.garvinex.main.mvvm.activities.vm.PreferentialAreaVm
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_preferential_plus_count.*

/**加购次数明细
 * */
class PreferentialPlusCountActivity : BaseViewModelActivity<PreferentialAreaVm>()
{
    private val goodAdapter by lazy { MultipleViewAdapter() }
    // The value falls back to an empty string when the intent or the "brandId" extra is missing;
    // start is the method that puts the extra in.
    private val brandId: String by lazy {
        intent?.getStringExtra("brandId") ?: ""
    }

    companion object {
        fun start(context: Context, brandId: String) {
            val intent = Intent()
            intent.putExtra("brandId", brandId)
            intent.setClass(context, PreferentialPlusCountActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<PreferentialAreaVm> {
        return PreferentialAreaVm::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("加购次数明细")
    }

    override fun getLayout(): Int {
        return R.layout.activity_preferential_plus_count
    }

    override fun initEventAndData() {
        goodAdapter.initRecyclerView(goodsRecyclerView.recycleView)
        goodsRecyclerView.setOnLoadMoreListener {
            loadData(false)
        }
        goodsRecyclerView.setOnRefreshListener {
            // Refresh resets the page first, then uses the same loader as load-more.
            goodsRecyclerView.resetPage()
            loadData(false)
        }
        registerAdapter()
        goodsRecyclerView.recycleView.adapter = goodAdapter
        // Only this initial call passes true to show the loading dialog.
        loadData(true)
    }

    private fun loadData(isShowDialog:Boolean)
    {
        mViewModel.getPreferentialPlusCount(brandId, goodsRecyclerView.currentPage,isShowDialog)
    }

    override fun initObserver() {
        mViewModel.plusCount.observe(this,{
            left_count.text="专区内加购可用机会\n${it.unuseCount}次"
            already_use_count.text="已使用机会\n${it.useCount}次"
            // pzList goes through an unchecked cast to List<Any> to fit bindList's parameter.
            goodsRecyclerView.bindList(it.pzList as List<Any>,goodAdapter)
        })
    }



    private fun registerAdapter() {
        // The manager is given brandId, so rows are bound with the same brand as the request.
        goodAdapter.register(PreferentialPlusCountListEntity::class.java, PreferentialPlusCountManager(brandId))
    }
}
