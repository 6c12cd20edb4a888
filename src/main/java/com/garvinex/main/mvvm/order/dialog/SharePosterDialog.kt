/*
 * Shows a poster for a product passed in through setData, which must run before the dialog is
 * shown because initEventAndData reads the lateinit bean at once. The poster shows the product's
 * name, formatted price and image (loaded via Glide), plus a QR bitmap decoded from the bean's
 * base64 string. Tapping save with storage permissions granted shows loading, swaps the button for
 * the group, then has SharePosterVM capture and save the dialog view; its saveSuccess signal hides
 * loading and dismisses.
 */
package com.garvinex.main.mvvm.order.dialog

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.ShareProductBean
import com.garvinex.main.mvvm.order.vm.SharePosterVM
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.Utils

import pub.devrel.easypermissions.EasyPermissions

class SharePosterDialog : BaseViewModelDialog<SharePosterVM>(), View.OnClickListener {

    override fun getModelClass(): Class<SharePosterVM> = SharePosterVM::class.java

    init {
        setMargin(40)
    }

    override fun getLayoutId(): Int = R.layout.dialog_poster

    private lateinit var shareProductBean: ShareProductBean

    fun setData(bean: ShareProductBean): SharePosterDialog {
        shareProductBean = bean
        return this
    }

    override fun initEventAndData() {
        view!!.findViewById<TextView>(R.id.btn_save).setOnClickListener(this)

        val bean = shareProductBean
        view!!.findViewById<TextView>(R.id.tv_content).text = bean.goodsName
        view!!.findViewById<TextView>(R.id.tv_price).text = bean.goodsPrice.priceFormat()
        Glide.with(mContext)
            .load(bean.goodsImg)
            .into(view!!.findViewById<ImageView>(R.id.product_img))
        view!!.findViewById<ImageView>(R.id.qr_code).setImageBitmap(Utils.stringtoBitmap(bean.imgBase64))

        mViewModel.saveSuccess.observe(this, Observer {
            hideLoading()
            dismiss()
        })
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.btn_save -> {
                val perms = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                // Without both storage permissions nothing is saved on this tap; the permissions
                // are requested with request code 1 instead.
                if (EasyPermissions.hasPermissions(mContext, *perms)) {
                    showLoading()
                    // The button is gone and the group visible before the capture is queued, so
                    // the saved bitmap shows the group without the button.
                    view!!.findViewById<TextView>(R.id.btn_save).visibility = View.GONE
                    view!!.findViewById<Group>(R.id.group).visibility = View.VISIBLE
                    // Render the poster after layout so the save/QR group is captured
                    mView.post {
                        mViewModel.saveViewBitmap(mContext, mView)
                    }

                } else {
                    EasyPermissions.requestPermissions(this, "读写相册需要权限", 1, *perms)
                }


            }
        }
    }


}
