/*
 * Shows couriers from the view model in a single-choice list and hands the tapped one to a
 * caller-supplied callback on confirm. initEventAndData asks the view model to load the list and
 * rebuilds the adapter each time its LiveData emits. Taps store the item in currentItem, which the
 * confirm button reads.
 */
package com.garvinex.main.mvvm.mall.dialog

import android.widget.ArrayAdapter
import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import kotlinx.android.synthetic.main.dialog_select_express.*

/**
 * 选择物流
 */
class OrderChooseExpressDialog : BaseViewModelDialog<GroupSaleOrderListVM>() {

    private var block: (String) -> Unit = {}
    private var currentItem = ""

    // Returns the dialog itself, so the callback can be set in a chain before the dialog is shown.
    fun setBlock(confirm: (String) -> Unit): OrderChooseExpressDialog {

        this.block = confirm
        return this
    }


    override fun getModelClass(): Class<GroupSaleOrderListVM> =
        GroupSaleOrderListVM::class.java

    override fun getLayoutId(): Int = R.layout.dialog_select_express

    override fun initEventAndData() {
        mViewModel.getExpressLists()
        mViewModel.orderExpressList.observe(this) {
            express_list.adapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_single_choice, it.orEmpty())
        }
        // The tapped courier is the one confirm passes on.
        express_list.setOnItemClickListener { parent, _, position, _ ->
            currentItem = parent.getItemAtPosition(position) as String
        }

        confirm.setOnClickListener {
            // Passes the chosen courier, or an empty string when none was tapped.
            block(currentItem)
            dismiss()
        }

        cancel.setOnClickListener {
            dismiss()
        }

    }

}
