/*
 * Shows the express tracking numbers for one order as a list. `start` puts the order id into the
 * intent. `initEventAndData` reads it back, gives the adapter an empty-list view and a vertical
 * layout, and then calls `initRequest`. That asks the view model for the list. `initObserver`
 * hands each list the view model emits to the adapter, so the id must be read before the request
 * goes out.
 */
package com.garvinex.main.mvvm.order.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvinex.main.mvvm.order.adapter.MarvelExpressListAdapter
import com.garvinex.main.mvvm.order.vm.ExpressInfoVM
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_marvel_express_list.*

class MarvelExpressListActivity : BaseViewModelActivity<ExpressInfoVM>() {

    companion object {


        /**
         * Order ids are passed as Int here, unlike the String ids `ProductsActivity.start` takes,
         * so callers must convert.
         */
        fun <T> start(context: T, orderId: Int) where T : Context {
            val intent = Intent(context, MarvelExpressListActivity::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }

    override fun getModelClass(): Class<ExpressInfoVM> {
        return ExpressInfoVM::class.java
    }

    // Stays 0 if the intent has no "orderId" extra, and 0 is then what gets requested.
    private var mOrderId = 0


    private val adapter: MarvelExpressListAdapter by lazy {
        MarvelExpressListAdapter()
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("快递单号").setRightIconVisible(true)
    }

    override fun initEventAndData() {
        mOrderId = intent.getIntExtra("orderId", 0)
        adapter.setEmptyView(
            View.inflate(
                mContext,
                com.garvinex.main.R.layout.view_empty_list,
                null
            )
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Called only after `mOrderId` is set, so the request uses the id from the intent rather
        // than the default 0.
        initRequest()

    }


    override fun getLayout(): Int {
        return com.garvinex.main.R.layout.activity_marvel_express_list
    }

    override fun initRequest() {
        super.initRequest()
        mViewModel.getMarvelExpressList(mOrderId)
    }

    override fun initObserver() {
        mViewModel.marvelExpressList.observe(this, Observer {
            // Each emission replaces the whole adapter list instead of appending to it.
            adapter.setNewData(it)
        })
    }
}
