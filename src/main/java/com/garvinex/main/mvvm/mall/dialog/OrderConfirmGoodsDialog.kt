/*
 * Confirms receipt of an order. The user types an SMS code, and the dialog sends it to the view
 * model with the order id and delivery type taken from its arguments. Only when the view model
 * runs the success callback does the dialog show a toast, call the caller's block and close.
 */
package com.garvinex.main.mvvm.mall.dialog

import com.garvinex.main.R
import com.garvinex.main.mvvm.mall.viewmodel.GroupSaleOrderListVM
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.ToastUtil
import kotlinx.android.synthetic.main.dialog_order_confirm_goods.*

/**
 * 确认收货弹框
 */
class OrderConfirmGoodsDialog : BaseViewModelDialog<GroupSaleOrderListVM>() {

    private val orderId: String by lazy {
        arguments?.getString("orderId") ?: ""
    }

    private val deliverType: Int by lazy {
        // Bundle.getInt returns 0 when the key is absent but arguments exist, so the value 1
        // applies only when arguments is null.
        arguments?.getInt("deliverType") ?: 1
    }

    internal var mConfirmSuccessBlock: () -> Unit = {}

    override fun getModelClass(): Class<GroupSaleOrderListVM> =
        GroupSaleOrderListVM::class.java

    override fun getLayoutId() = R.layout.dialog_order_confirm_goods

    fun setConfirmBlock(block: () -> Unit): OrderConfirmGoodsDialog {
        mConfirmSuccessBlock = block
        return this
    }

    override fun initEventAndData() {

        confirm_goods.setOnClickListener {
            val s = confirm_goods_sms.text.toString()
            if (s.isEmpty()) {
                ToastUtil.shortShow("请输入验证码")
                return@setOnClickListener
            }


            mViewModel.confirmGoods(orderId,
                confirm_goods_sms.text.toString(), deliverType) {

                ToastUtil.shortShow("已成功确认收货")
                mConfirmSuccessBlock()
                dismiss()
            }
        }


    }
}
