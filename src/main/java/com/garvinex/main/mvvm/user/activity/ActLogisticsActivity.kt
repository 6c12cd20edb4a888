/*
 * Shows the list of activity logistics records. initRecycler attaches the multi-type adapter and
 * links LogisticsEntity items to LogisticsItemManager. Each list the view model publishes replaces
 * every row. initRequest then asks the view model to load the records.
 */
package com.garvinex.main.mvvm.user.activity

import androidx.lifecycle.Observer
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.brick.LogisticsItemManager
import com.garvinex.main.mvvm.user.entity.LogisticsEntity
import com.garvinex.main.mvvm.user.vm.ActLogisticsVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_act_logistics.*

class ActLogisticsActivity : BaseViewModelActivity<ActLogisticsVM>() {
    override fun getModelClass(): Class<ActLogisticsVM> = ActLogisticsVM::class.java
    override fun getLayout(): Int = R.layout.activity_act_logistics
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("活动物流记录")
    }

    private val adapter by lazy { MultipleViewAdapter() }


    override fun initEventAndData() {
        // The adapter is attached and the item type registered before observing, so rows that
        // arrive already have a view manager.
        initRecycler()
        mViewModel.dataLV.observe(this, Observer {list->
            adapter.setAllData(list)
        })
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getLogistics()
    }

    private fun initRecycler() {
        adapter.initRecyclerView(recyclerView)
        adapter.register(LogisticsEntity::class.java, LogisticsItemManager())
    }

}
