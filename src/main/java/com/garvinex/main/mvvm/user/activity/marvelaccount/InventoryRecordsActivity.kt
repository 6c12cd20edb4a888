/*
 * Shows one product's inventory summary and a paged list of its stock-out or stock-in records,
 * chosen by type. start passes type and productId through the Intent. initEventAndData reads them,
 * sets the labels and sets up the adapter with an item manager for that type. initObserver
 * subscribes to the product summary and record LiveData, then asks MarvelAccountVM for the summary
 * and the first page. Only load-more is enabled: each load-more asks for the next page, and the
 * record observer appends it or marks the end.
 */
package com.garvinex.main.mvvm.user.activity.marvelaccount

import android.content.Context
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.NavigationDialog
import com.garvinex.main.mvvm.user.brick.ProductRecordItemManager
import com.garvinex.main.mvvm.user.entity.ProductRecord
import com.garvinex.main.mvvm.user.vm.MarvelAccountVM
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewAdapter
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_inventory_record.*

/**
 * describe: 库存记录  ｜ 漫威账户
 */
class InventoryRecordsActivity : BaseViewModelActivity<MarvelAccountVM>() {

    private var type = 1  //1:出库 2：入库
    private var productId = 0
    private var start = 1
    companion object {
        /**
         * @param type 1:出库 2：入库
         */
        fun start(context: Context, type: Int, productId: Int) {
            val intent = Intent(context, InventoryRecordsActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("productId", productId)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<MarvelAccountVM> = MarvelAccountVM::class.java

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText(if (type==1)"出库记录" else "入库记录")
            .setRightIcon(R.mipmap.ic_menu_more)
            .setRightIconVisible(true)
            .setOnViewClickListener { v ->
                when (v.id) {
                    R.id.left_icon -> finish()
                    R.id.right_icon -> {
                        NavigationDialog().show(supportFragmentManager)
                    }
                }
            }
    }


    override fun getLayout(): Int = R.layout.activity_inventory_record

    override fun initEventAndData() {
        // The defaults, 1 (out) and product 0, apply when the extras are missing.
        type = intent.getIntExtra("type",1)
        productId = intent.getIntExtra("productId",0)
        typeTv.text = if (type==1) "出库(支):" else "入库(支):"
        adapter.apply {
            initRecyclerView(recyclerView)
            register(ProductRecord::class.java, ProductRecordItemManager(type))
            setAllData(emptyList())
        }
        // Pull-to-refresh is disabled, which leaves the empty onRefresh unused and means paging
        // only moves forward.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // start is raised before the request, so the first load-more asks for page 2. The
                // spinner is closed after 500 ms whatever the response.
                start +=1
                mViewModel.getProductRecord(type,productId,start)
                refreshLayout.finishLoadMore(500)
            }
        })
    }

    override fun initObserver() {
        with(mViewModel){
            productCountLV.observe(this@InventoryRecordsActivity){
                Glide.with(this@InventoryRecordsActivity).load(it.productUrl).centerCrop().into(avatar)
                titleTv.text = it.productName
                contentTv.text = it.productContent
                countTv.text = it.count.toString()
            }
            productRecordLV.observe(this@InventoryRecordsActivity){
                // start is 1 only for the first request, which replaces the list. Later pages are
                // appended, and an empty later page ends load-more.
                if (start==1){
                    adapter.setAllData(it)
                }else{
                    if(it.isNotEmpty()){
                        adapter.addData(it)
                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }
            // These calls use type and productId as they are when initObserver runs, so the intent
            // extras must already have been read.
            getProductInventory(type,productId)
            getProductRecord(type,productId,start)
        }
    }

    private val adapter  by lazy {
        MultipleViewAdapter()
    }


    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
    }

}
