/*
 * Shows the user's store numbers from GetStoreNumberVM. Entries whose state is 1 set the headline
 * number, and entries whose state is 0 become rows of a RecyclerView. initEventAndData wires the
 * close button, attaches the adapter, registers the storeNumber observer and only then requests
 * the list with getStoreNumber_2.
 */
package com.garvinex.main.mvvm.user.dialog

import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.StoreNumber
import com.garvinex.main.mvvm.user.vm.GetStoreNumberVM
import com.garvinex.mvvmlib.ui.BaseViewModelDialog

class GetStoreNumberDialog : BaseViewModelDialog<GetStoreNumberVM>(), View.OnClickListener {

    /**
     * Created lazily the first time initEventAndData attaches it. Each row shows only the item's
     * authcode.
     */
    private val adapter by lazy {
        object : BaseQuickAdapter<StoreNumber, BaseViewHolder>(R.layout.item_old_shop_number) {
            override fun convert(helper: BaseViewHolder, item: StoreNumber) {
                helper.setText(R.id.tv_old_code, item.authcode)
            }
        }
    }

    init {
        setHeight(0)
        setMargin(30)
        setGravity(Gravity.CENTER)
    }

    override fun getModelClass(): Class<GetStoreNumberVM> = GetStoreNumberVM::class.java

    override fun getLayoutId() = R.layout.dialog_get_store_number

    override fun initEventAndData() {
        view.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        initObserver()
        mViewModel.getStoreNumber_2()
    }

    fun initObserver() {
        mViewModel.storeNumber.observe(this) {
            // An empty list keeps the placeholder text, because the filters below then match
            // nothing.
            if (it.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.tv_new_number).text = "未生成新编号"
            }
            // If several entries have state 1, each one overwrites the text in turn, so the last
            // match is the one shown.
            it.filter { bean -> bean.state == 1 }.forEach { result ->
                view.findViewById<TextView>(R.id.tv_new_number).text = result.authcode
            }
            // addData appends, so a later emission adds its rows after the existing ones instead
            // of replacing them.
            adapter.addData(it.filter { bean -> bean.state == 0 })
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> dismiss()
        }
    }
}
