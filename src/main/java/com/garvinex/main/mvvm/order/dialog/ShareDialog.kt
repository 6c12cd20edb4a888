/*
 * Bottom-anchored share sheet for one product: the caller passes a product id through setData
 * before showing it, initEventAndData asks SharePosterVM to load that product's share data, and
 * the observed ShareProductBean is kept for later clicks. A click shares the bean to a WeChat mini
 * program, opens SharePosterDialog with the same bean, or closes, and every click ends by
 * dismissing this sheet.
 */
package com.garvinex.main.mvvm.order.dialog

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.ShareProductBean
import com.garvinex.main.mvvm.order.vm.SharePosterVM
import com.garvinex.main.util.shareWxMiniProgram
import com.garvinex.mvvmlib.ui.BaseViewModelDialog

/**
 *商品分享，微信分享，生成海报
 */

class ShareDialog : BaseViewModelDialog<SharePosterVM>(), View.OnClickListener {

    /**
     * Zero until setData runs; it is read once in initEventAndData, so it must be set before the
     * dialog is shown.
     */
    private var productId: Int = 0

    init {
        setGravity(Gravity.BOTTOM)
    }

    private lateinit var shareProductBean: ShareProductBean

    override fun getModelClass(): Class<SharePosterVM> = SharePosterVM::class.java

    override fun getLayoutId(): Int {
        return R.layout.dialog_share
    }


    fun setData(productId: Int): ShareDialog {
        this.productId = productId
        return this
    }


    override fun initEventAndData() {
        view!!.findViewById<Button>(R.id.share_pyq).visibility = View.INVISIBLE
        mViewModel.getShareProduct(productId)
        mViewModel.shareProductBean.observe(this, Observer {
            shareProductBean = it
            // Listeners are attached only inside the observer, so onClick never reads
            // shareProductBean before it is assigned.
            view!!.findViewById<Button>(R.id.share_weixin).setOnClickListener(this)
            view!!.findViewById<LinearLayout>(R.id.share_poster).setOnClickListener(this)
            view!!.findViewById<TextView>(R.id.btn_close).setOnClickListener(this)
        })
    }

    override fun onClick(v: View) {
        val bean = shareProductBean
        when (v.id) {
            R.id.share_weixin -> shareWxMiniProgram(
                bean.miniUrl,
                bean.goodsDescribe,
                bean.goodsDescribe,
                bean.goodsImg
            )
            R.id.share_poster ->
                SharePosterDialog().setData(bean).show(fragmentManager)
            R.id.btn_close -> dismiss()
        }

        dismiss()
    }
}
