/*
 * Shows a QR code image loaded from a URL handed in through start. A tap on the image opens a mini
 * program page through shareMiniProgram. The URL is read lazily from the "url" extra, so it is
 * first resolved when initEventAndData loads the image, and an absent extra gives an empty string.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent

import com.garvinex.main.R
import com.garvinex.main.util.shareMiniProgram
import com.garvinex.mvvmlib.ui.base.SimpleActivity
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_superv_mini_login.*

class SuperVMiniLoginHintActivity : SimpleActivity() {

    private val codeUrl: String by lazy {
        intent?.getStringExtra("url") ?: ""
    }

    override fun initEventAndData() {
        ImageUtil.showImage(mContext, codeUrl, qr_code_img)
        // Tapping the QR code opens the mini program directly
        qr_code_img.setOnClickListener {
            // "pages/index/index" is the page path passed to shareMiniProgram along with the
            // program id.
            shareMiniProgram(
                "pages/index/index",
                "YOUR_MINI_PROGRAM_ID"
            )
        }
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("进入蜜蛋管理")
    }

    override fun getLayout(): Int = R.layout.activity_superv_mini_login

    companion object {
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, SuperVMiniLoginHintActivity::class.java).apply {
                putExtra("url", url)
            })
        }
    }
}
