/*
 * Image verification-code step. On start the view model fetches a code image, and tapping the
 * image fetches a new one. The observer keeps the image's codeID and decodes the Base64 data into
 * the ImageView. Once the code view holds four characters, the stored ID and the input go to
 * validateImgCode. Any non-null result sets RESULT_OK and finishes, so a caller waiting for a
 * result learns that the check passed.
 */
package com.garvinex.main.mvvm.user.activity

import android.app.Activity
import android.view.View
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.PicCodeVM
import com.garvinex.main.widget.VerificationCodeView
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_pic_code.*

class PicCodeActivity : BaseViewModelActivity<PicCodeVM>(){
    // ID of the image currently shown; it is replaced whenever a new image arrives, so validation
    // pairs the input with the latest image.
    private var imgCodeID:String? = null
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getModelClass(): Class<PicCodeVM> {
        return PicCodeVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_pic_code

    }

    override fun initEventAndData() {
        setStatusColor(getResourceColor(R.color.colorAccent), false, false)
        mViewModel.getContent()
        layout_back.visibility = View.GONE
        image_verification.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener{
            override fun inputComplete() {
                // Validation runs only when the input is exactly four characters long.
                if (image_verification.inputContent.length == 4){
                    mViewModel.validateImgCode(imgCodeID?:"",image_verification.inputContent?:"")
                }
            }

            override fun deleteContent() {
            }
        })
    }
    override fun initObserver() {
        super.initObserver()
        mViewModel.codeImageData.observe(this){
            imgCodeID = it?.codeID.toString()
            val imageCode =Utils.stringtoBitmap(it?.imgCodeBase64)
            iv_pic_code.setImageBitmap(imageCode)
        }
        mViewModel.validateCodeData.observe(this){
            if (it != null){
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when {
            v.id == R.id.layout_back -> onBackPressed()
            v.id == R.id.iv_pic_code ->mViewModel.getContent()
            v.id == R.id.tv_img_next ->{
                // With four characters, validation has already run from inputComplete, so this
                // button only warns about short input.
                if (image_verification.inputContent.length < 4){
                    showMsg("请输入完整验证码")
                }
            }
        }
    }
}
