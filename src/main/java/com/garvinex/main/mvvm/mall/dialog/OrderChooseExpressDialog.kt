package com.garvinex.main.mvvm.mall.dialog

import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import kotlinx.android.synthetic.main.dialog_select_express.*

/**
 * 选择物流
 */
class OrderChooseExpressDialog : BaseViewModelDialog<GroupSaleOrderListVM>() {

    // The default does nothing, so confirming without setBlock only dismisses the dialog.
    private var block: (String) -> Unit = {}
    private var currentItem = ""

    fun setBlock(confirm: (String) -> Unit): OrderChooseExpressDialog {

        this.block = confirm
        return this
    }


    override fun getModelClass(): Class<GroupSaleOrderListVM> =
        GroupSaleOrderListVM::class.java

    override fun getLayoutId(): Int = R.layout.dialog_select_express

    override fun initEventAndData() {
        // The express list is requested each time the dialog sets up its data.
        mViewModel.getExpressLists()

        confirm.setOnClickListener {
            // Passes currentItem as it stands, which stays an empty string unless it is changed
            // elsewhere in the class.
            block(currentItem)
            dismiss()
        }

        cancel.setOnClickListener {
            dismiss()
        }

    }

}
