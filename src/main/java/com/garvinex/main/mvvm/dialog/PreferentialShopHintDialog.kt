/*
 * Prompt to go and order in the preferential zone: goShopping opens the shopkeeper order flow and
 * then finishes the host activity, while cancel only dismisses the dialog.
 */
package com.garvinex.main.mvvm.dialog

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.adapter.jumpShopKeeperOrder
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import kotlinx.android.synthetic.main.dialog_preferential_shop_hint.*

/**
 * 特惠专区去下单提示
 */
class PreferentialShopHintDialog : SimpleDialog() {

    override fun getLayoutId() = R.layout.dialog_preferential_shop_hint

    override fun initEventAndData() {
        goShopping.setOnClickListener {
            // Category.DJK.key is given for both key parameters.
            jumpShopKeeperOrder(
                childFragmentManager,
                Category.DJK.key,
                Category.DJK.key,
                mContext
            )
            // 重点，点击关闭Activity
            mContext.finish()
        }
        cancel.setOnClickListener {
            dismiss()
        }
    }
}
