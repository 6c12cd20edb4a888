/*
 * A bottom-anchored dialog that shares an H5ShareBean's link to one of two targets, opens a poster
 * page, or closes. setData must be called before the view is set up, because initEventAndData
 * reads the lateinit bean to hide the poster row when drawPath is empty. Every click ends by
 * dismissing the dialog.
 */
package com.garvinex.main.mvvm.order.dialog

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.H5ShareBean
import com.garvinex.main.mvvm.order.vm.SharePosterVM
import com.garvinex.main.util.shareUrl
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.ui.BaseViewModelDialog

/**
 * ShareDialog
 */
class H5ShareDialog : BaseViewModelDialog<SharePosterVM>(), View.OnClickListener {

    /**
     * Set only through setData; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var h5ShareBean: H5ShareBean

    override fun getModelClass(): Class<SharePosterVM> = SharePosterVM::class.java

    override fun getLayoutId(): Int = R.layout.dialog_share

    init {
        gravity = Gravity.BOTTOM
    }

    /**
     * Returns the same dialog, so the call can be chained before the dialog is shown.
     */
    fun setData(h5ShareBean: H5ShareBean): H5ShareDialog {
        this.h5ShareBean = h5ShareBean;
        return this@H5ShareDialog
    }

    override fun initEventAndData() {
        requireView().findViewById<Button>(R.id.share_weixin).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.share_pyq).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.share_poster).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_close).setOnClickListener(this)
        if (h5ShareBean.drawPath.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.share_poster).visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        with(h5ShareBean) {
            when (v.id) {
                R.id.share_weixin -> {
                    // The last argument selects the share target: 1 for share_weixin here, and 2
                    // for share_pyq below.
                    shareUrl(url, title, desc, iconUrl, 1)
                }
                R.id.share_pyq -> {
                    shareUrl(url, title, desc, iconUrl, 2)
                }
                R.id.share_poster -> {
                    // Reachable only when drawPath is non-empty, because the poster row is hidden
                    // otherwise.
                    ApplyStoreWebActivity.start(ParameterEntity(mContext, drawPath = drawPath, shareTitle = h5ShareBean.title))
                }
                R.id.btn_close -> {
                    dismiss()
                }
            }
        }
        // Runs after every branch, so each button closes the dialog; for btn_close this follows
        // the dismiss already made inside the when.
        dismiss()
    }
}
