/*
 * Screen for picking one order to send in a chat. It hands the chatId extra to
 * CustomerSelectOrderVModel, loads pages of orders that match the search text, and shows each list
 * that selectOrders emits. Search, pull-to-refresh and load-more all call getSelectOrders with the
 * trimmed text, the fixed load type and the list's current page, and search and refresh reset the
 * page first. Tapping an item returns it to the caller with RESULT_OK and closes the screen.
 */
package com.garvinex.main.mvvm.immsg.activity

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvinex.main.R
import com.garvinex.main.mvvm.immsg.adapter.ChatSelectOrderItemAdapter
import com.garvinex.main.mvvm.immsg.viewmodel.CustomerSelectOrderVModel
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_customer_selectorder.*
import java.io.Serializable

class CustomSelectOrderActivity : BaseViewModelActivity<CustomerSelectOrderVModel>() {

    /**
     * Constant load type sent with every order query on this screen.
     */
    private val mLoadType = 1

    private val mAdapter by lazy {
        ChatSelectOrderItemAdapter(this, R.layout.item_chat_select_order, arrayListOf())
    }

    override fun getModelClass() = CustomerSelectOrderVModel::class.java

    override fun getLayout() = R.layout.activity_customer_selectorder

    override fun initObserver() {
        super.initObserver()

        mViewModel.selectOrders.observe(this, Observer {
            mChatSelectOrderRecycle.bindList(it, mAdapter)
        })
    }

    override fun initEventAndData() {

        // A missing chatId becomes an empty string, so mChatId is never null.
        mViewModel.mChatId = intent.getStringExtra("chatId") ?: ""

        mChatSelectOrderSearch.setOnClickListener {
            mChatSelectOrderRecycle.resetPage()
            mViewModel.getSelectOrders(
                mChatSelectOrderSearchContent.text.toString().trim(),
                mLoadType,
                mChatSelectOrderRecycle.getCurrentPage())
        }

        mChatSelectOrderRecycle.setOnLoadMoreListener {
            mViewModel.getSelectOrders(
                mChatSelectOrderSearchContent.text.toString().trim(),
                mLoadType,
                mChatSelectOrderRecycle.getCurrentPage()
            )
        }
        mChatSelectOrderRecycle.setOnRefreshListener {
            mChatSelectOrderRecycle.resetPage()
            mViewModel.getSelectOrders(
                mChatSelectOrderSearchContent.text.toString().trim(),
                mLoadType,
                mChatSelectOrderRecycle.getCurrentPage()
            )
        }
        mChatSelectOrderRecycle.recycleView.layoutManager = LinearLayoutManager(this)
        mChatSelectOrderRecycle.recycleView.adapter = mAdapter
        // The chosen order goes back to the caller as a Serializable extra under the key
        // selectOrders, so the cast requires each adapter item to be Serializable.
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            intent.putExtra("selectOrders", mAdapter.data[position] as Serializable)
            setResult(RESULT_OK, intent)
            finish()
        }

        // First load when the screen opens; this is the only call that passes the extra true
        // argument.
        mViewModel.getSelectOrders(
            mChatSelectOrderSearchContent.text.toString().trim(),
            mLoadType,
            mChatSelectOrderRecycle.getCurrentPage(),
            true
        )
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("选择订单")
    }

}
