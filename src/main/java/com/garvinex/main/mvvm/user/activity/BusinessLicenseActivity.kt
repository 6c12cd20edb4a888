/*
 * Shows the shop's business license and lets the user replace it with a photo from the camera or
 * the album. The view model's licenseLV drives the display: each value hides the placeholder
 * layout, shows the button and the image, and loads the image with rounded corners. Tapping the
 * placeholder or the button opens a two-choice dialog. Either picker passes the bytes of the first
 * returned image to uploadPictureBase64. The observer is registered before getLicense is called,
 * so the fetched license reaches the screen.
 */
package com.garvinex.main.mvvm.user.activity

import android.net.Uri
import android.view.View
import android.widget.Button

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.BusinessLicenseVM
import com.garvinex.main.util.getCornerOptions
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.getImgByteFromUri
import com.garvinex.mvvmlib.utils.openAlbum
import com.garvinex.mvvmlib.utils.openCamera
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.sl.utakephoto.exception.TakeException
import com.sl.utakephoto.manager.ITakePhotoResult
import kotlinx.android.synthetic.main.activity_business_license.*

class BusinessLicenseActivity : BaseViewModelActivity<BusinessLicenseVM>() {
    override fun getModelClass() = BusinessLicenseVM::class.java

    override fun getLayout() = R.layout.activity_business_license

    override fun initEventAndData() {

        mViewModel.apply {
            // Each emission swaps the upload placeholder for the stored picture, loading it.imgUrl
            // with a 6f corner radius.
            licenseLV.observe(this@BusinessLicenseActivity) {
                showViews(btn, img)
                findViewById<View>(R.id.layout).visibility = View.GONE
                Glide.with(this@BusinessLicenseActivity)
                    .load(it.imgUrl)
                    .apply(getCornerOptions(6f))
                    .into(img)
            }
            getLicense()
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("上传店铺营业执照")
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // The empty placeholder and the button both lead to the same dialog, so the first
            // upload and a replacement follow one path.
            R.id.layout,
            R.id.btn,
            -> {
                showChoiceDialog()
            }

        }
    }


    private fun showChoiceDialog() = ChoiceDialog
        .newInstance(
            "拍照",
            "从手机相册选择"
        )
        .setOnClickListener {
            // The clicked view is cast to Button. Any other view or id falls through to the empty
            // else branch and does nothing.
            when ((it as? Button)?.id) {
                R.id.choice1 -> {
                    //拍照
                    this@BusinessLicenseActivity.toOpenCamera()
                }
                R.id.choice2 -> {
                    this@BusinessLicenseActivity.toOpenAlbum()
                }
                else -> {}
            }
        }
        .show(supportFragmentManager)

    private fun toOpenCamera() = openCamera(this, object : ITakePhotoResult {
        override fun takeSuccess(uriList: MutableList<Uri>) {
            // Only the first returned image is read into bytes and sent for upload.
            this@BusinessLicenseActivity.mViewModel.uploadPictureBase64(getImgByteFromUri(mContext, uriList[0]))
        }

        // Cancel and failure are ignored, so the current license image stays on screen.
        override fun takeCancel() {

        }

        override fun takeFailure(ex: TakeException?) {

        }

    })

    private fun toOpenAlbum() = openAlbum(this, object : ITakePhotoResult {
        override fun takeSuccess(uriList: MutableList<Uri>) {
            this@BusinessLicenseActivity.mViewModel.uploadPictureBase64(getImgByteFromUri(mContext, uriList[0]))
        }

        override fun takeCancel() {

        }

        override fun takeFailure(ex: TakeException?) {

        }

    })

}
