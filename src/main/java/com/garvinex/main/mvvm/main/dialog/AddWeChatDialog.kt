/*
 * Shows a mentor's avatar, name, QR code and a combined label from the MentorsEntity passed in the
 * arguments under "mentors", and saves the QR image to the gallery on request. The entity is read
 * lazily on first access in initEventAndData, so the arguments must be set before the dialog's
 * views are set up.
 */
package com.garvinex.main.mvvm.main.dialog

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.MentorsEntity
import com.garvinex.main.util.getRequestOptions
import com.garvinex.main.util.saveImage2Gallery
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import kotlinx.android.synthetic.main.dialog_add_wechat.*

/**
 * <p>描述：添加微信弹窗</p>
 */
class AddWeChatDialog : SimpleDialog() {
    // Precondition: the arguments hold a MentorsEntity under "mentors"; if the Bundle or the entry
    // is missing, the non-null cast throws on first access.
    private val mentors: MentorsEntity by lazy { arguments?.getSerializable("mentors") as MentorsEntity }

    init {
        setMargin(30)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_add_wechat
    }

    private val splitStr = " | "

    override fun initEventAndData() {
        Glide.with(this).load(mentors.userImg).apply(getRequestOptions(6f)).into(avatar)
        Glide.with(this).load(mentors.userQRcode).into(qrCode)
        nameTv.text = mentors.name
        var temp = mentors.beautiful + splitStr + mentors.healthy
        // 只有一项时去掉分隔符
        if (temp.startsWith(splitStr) || temp.endsWith(splitStr)) {
            temp = temp.replace(splitStr, "")
        }
        storeTv.text = temp

        btn_close.setOnClickListener { dismiss() }
        saveImg.setOnClickListener {
            // Nothing is saved when the entity has no QR code; the loaded image is not used, and
            // the QR value itself is passed on.
            mentors.userQRcode?.let {
                saveImage2Gallery(mContext, it)
            }
        }
    }

}
