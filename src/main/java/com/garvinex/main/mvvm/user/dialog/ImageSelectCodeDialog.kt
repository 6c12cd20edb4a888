/*
 * Runs a tap-in-order image captcha. MobileCodeVM.getVerificationCode delivers a challenge through
 * codeImageSelectInfo. Tap data arriving on the refreshImageSelectCode event bus channel is kept
 * in pointData, and confirm sends it with the challenge id to verificationImgCode. A
 * codeImageSelectResult emission reports true to the caller's listener and closes the dialog. The
 * observers and the click handler share state only through imageCode and pointData.
 */
package com.garvinex.main.mvvm.user.dialog

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.vm.MobileCodeVM
import com.garvinex.main.widget.code.PictureTagLayout
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelDialog
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.getArrayString
import com.garvinex.mvvmlib.utils.makeRequestJson

class ImageSelectCodeDialog : BaseViewModelDialog<MobileCodeVM>(), View.OnClickListener {

    /**
     * Optional caller callback. When it is null, success is not reported anywhere, but the dialog
     * still closes.
     */
    private var rsp: ResponseListener<Boolean>? = null
    /**
     * Id of the challenge currently on screen, sent back with the taps. It stays empty until the
     * first challenge arrives.
     */
    private var imageCode: String = ""
    /**
     * Latest tap data from the event bus for the current image. An empty value means there is
     * nothing to submit.
     */
    private var pointData: String = ""

    init {
        setMargin(40)
        setGravity(Gravity.CENTER)
    }

    companion object {
        fun newInstance(content: String) = ImageSelectCodeDialog().apply {
            arguments = Bundle().apply {
                putString("content", content)
            }
        }
    }

    override fun getModelClass() = MobileCodeVM::class.java

    override fun getLayoutId() = R.layout.dialog_image_code

    /**
     * Returns this so the call can be chained after newInstance and with setCanCancel before
     * showing.
     */
    fun setOnResponseListener(response: ResponseListener<Boolean>): ImageSelectCodeDialog {
        rsp = response
        return this
    }

    /**
     * Forwards to the base class's setOutCancel and returns this for chaining.
     */
    fun setCanCancel(outCancel: Boolean): ImageSelectCodeDialog {
        this.setOutCancel(outCancel)
        return this
    }

    override fun initEventAndData() {
        view.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        view.findViewById<TextView>(R.id.btn_confirm).setOnClickListener(this)
        view.findViewById<TextView>(R.id.btn_refresh).setOnClickListener(this)
        initObserver()
        // The observers are in place before the first challenge is requested.
        mViewModel.getVerificationCode()
    }

    private fun initObserver() {
        // A new challenge image replaces its id, prompt and background, and the old tag views and
        // tap positions are cleared.
        mViewModel.codeImageSelectInfo.observe(this) {
            imageCode = it.id
            pointData = ""
            view.findViewById<TextView>(R.id.tv_code_word).text = "请依次点击图片中的“${getArrayString(it.str)}”完成验证"
            view.findViewById<PictureTagLayout>(R.id.img_select).removeAllViews()
            view.findViewById<PictureTagLayout>(R.id.img_select).setImage(mContext, 0)
            // The challenge picture comes as base64 text. It is decoded to a bitmap and set as the
            // tag layout's background.
            val bitmap = Utils.stringtoBitmap(it.base64)
            view.findViewById<PictureTagLayout>(R.id.img_select).background = BitmapDrawable(resources, bitmap)
        }
        mViewModel.codeImageSelectResult.observe(this) {
            // The emitted value is not inspected, so any emission counts as a pass.
            rsp?.response(true)
            dismiss()
        }
        // pointData is cleared when a new image arrives, so only taps on the current challenge
        // are sent with its id.
        LiveEventBus.get("refreshImageSelectCode", String::class.java).observe(this) { data ->
            pointData = data
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> dismiss()
            R.id.btn_refresh -> {
                // Requests a new challenge. When it arrives, the info observer replaces imageCode
                // and clears pointData.
                mViewModel.getVerificationCode()
            }
            R.id.btn_confirm -> {
                // If no taps have arrived since the current image was shown, the user is prompted
                // and nothing is sent.
                if (pointData.isNullOrEmpty()) {
                    showMsg("请先依次点击图片文字")
                    return
                }
                // The tap data goes through makeRequestJson and is sent together with the id of
                // the challenge currently shown.
                mViewModel.verificationImgCode(imageCode, makeRequestJson(pointData))
            }
        }
    }
}
