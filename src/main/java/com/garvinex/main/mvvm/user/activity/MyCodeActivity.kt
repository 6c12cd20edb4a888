/*
 * Shows a shop-opening QR code and the user's own pay and chat QR codes on two tabs, and lets the
 * user upload a new pay or chat code image. The upload runs in stages: a click calls
 * showChoiceDialog with a type, the dialog opens the camera or album, and the pick callback copies
 * type into uploadType and sends the image bytes to uploadPictureBase64. The uploadResult observer
 * then calls uploadCode with uploadType, and uploadSuccess reloads the personal codes. The fields
 * type and uploadType carry state across these separate callbacks.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.dialog.HowGetCodeDialog
import com.garvinex.main.mvvm.user.vm.MyCodeVM
import com.garvinex.main.util.saveViewImage
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.getImgByteFromUri
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.openAlbum
import com.garvinex.mvvmlib.utils.openCamera
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.sl.utakephoto.exception.TakeException
import com.sl.utakephoto.manager.ITakePhotoResult
import kotlinx.android.synthetic.main.activity_my_qrcode.*

/**
 * @Description: 作用：我的二维码
 */
class MyCodeActivity : BaseViewModelActivity<MyCodeVM>(), TabLayout.OnTabSelectedListener {

    //1上传支付二维码   0上传微信二维码
    private var type = 1

    //上传中的二维码类型
    private var uploadType = 1

    override fun getModelClass(): Class<MyCodeVM> {
        return MyCodeVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        // The base title bar is hidden, so closing goes through the layout's own left_icon view,
        // handled in clickButtonActivity.
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_qrcode
    }

    override fun initEventAndData() {
        initRequest()
        //Tab切换
        tab_navigation.addOnTabSelectedListener(this)
    }

    // Both requests are sent at start and their results arrive only through the observers
    // registered in initObserver.
    override fun initRequest() {
        super.initRequest()
        //获取商城店二维码
        mViewModel.getCode("3")
        //获取个人二维码
        mViewModel.getMyCode_2()
    }

    override fun initObserver() {
        //个人二维码数据
        mViewModel.myCode.observe(this, Observer {
            // On a null result nothing is loaded, so whatever the two image views already show
            // stays.
            if (it != null) {
                Glide.with(mContext).load(it.payEwm).into(iv_pay_qr)
                Glide.with(mContext).load(it.userEwm).into(iv_chat_qr)
            }
        })

        //上传图片返回给地址
        mViewModel.uploadResult.observe(this, Observer {
            // The upload target is the type recorded when the image was picked, so a choice dialog
            // opened before the upload finishes does not retarget it.
            mViewModel.uploadCode(uploadType, it)
        })

        //上传成功后刷新个人二维码
        mViewModel.uploadSuccess.observe(this, Observer {
            mViewModel.getMyCode_2()
        })

        //商城二维码显示
        mViewModel.shopCode.observe(this, Observer {
            // Both shop variants draw into the same iv_shop_code, so it shows whichever response
            // arrives last.
            iv_shop_code.setImageBitmap(Utils.stringtoBitmap(it.imgBase64))
        })
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.left_icon -> finish()

            R.id.tv_pay_tips -> {
                HowGetCodeDialog.newInstance(0).show(supportFragmentManager)
            }

            R.id.tv_qr_tips ->
                HowGetCodeDialog.newInstance(1).show(supportFragmentManager)

            // The values passed here match the field note on type: 1 for the pay code, 0 for the
            // chat code.
            R.id.tv_pay_load -> showChoiceDialog(1)

            R.id.tv_wx_load -> showChoiceDialog(0)

            R.id.tv_delete -> mViewModel.uploadCode()

            // Saves the rendered layout_local_img view as an image, not the downloaded code alone.
            R.id.tv_save_img -> saveViewImage(this, layout_local_img)

            R.id.fl_shop_sc -> changeShopCode(R.id.fl_shop_sc)

            R.id.fl_shop_qj -> changeShopCode(R.id.fl_shop_qj)
        }
    }

    // Swaps the highlighted button, the four background images and the caption, then requests the
    // code, "3" for fl_shop_sc and "4" otherwise; any id other than fl_shop_sc takes the else
    // path.
    private fun changeShopCode(id: Int) {
        if (id == R.id.fl_shop_sc) {
            fl_shop_sc.setBackgroundResource(R.drawable.bg_black_solid)
            fl_shop_qj.setBackgroundResource(R.color.white)

            iv_top_bg.setImageResource(R.mipmap.code_left_top)
            iv_center_bg.setImageResource(R.mipmap.code_left_center)
            iv_bottom_bg.setImageResource(R.mipmap.code_left_bottom)
            iv_button_bg.setImageResource(R.mipmap.code_left_button)
            tv_button_text.text = "【商城店】开店二维码\n长按识别二维码即可线上开店！"

            //获取商城店二维码
            mViewModel.getCode("3")
        } else {
            fl_shop_qj.setBackgroundResource(R.drawable.bg_black_solid)
            fl_shop_sc.setBackgroundResource(R.color.white)

            iv_top_bg.setImageResource(R.mipmap.code_right_top)
            iv_center_bg.setImageResource(R.mipmap.code_right_center)
            iv_bottom_bg.setImageResource(R.mipmap.code_right_bottom)
            iv_button_bg.setImageResource(R.mipmap.code_right_button)
            tv_button_text.text = "【旗舰店】开店二维码\n长按识别二维码即可线上开店！"

            //获取旗舰店家二维码
            mViewModel.getCode("4")
        }

    }


    private fun showChoiceDialog(type: Int) {
        // This value is stored in the field because the camera and album callbacks run later and
        // carry no type of their own; it is copied to uploadType when an image is picked.
        this.type = type

        val dialog = ChoiceDialog.newInstance("拍照", "从手机相册选择")
            .setOnClickListener {
                // The safe cast makes a click from a non-Button view yield null, which matches no
                // branch and does nothing.
                when ((it as? Button)?.id) {
                    R.id.choice1 -> toOpenCamera()

                    R.id.choice2 -> toOpenAlbum()
                }
            }
        dialog.show(supportFragmentManager)
    }

    private fun toOpenCamera() {
        openCamera(this, object : ITakePhotoResult {

            override fun takeFailure(ex: TakeException?) {

            }

            override fun takeCancel() {

            }

            override fun takeSuccess(uriList: MutableList<Uri>) {
                // Only the first returned image is used.
                val uri = uriList[0]
                uploadType = type
                // The bytes are read from the uri here and the upload's result comes back through
                // the uploadResult observer.
                mViewModel.uploadPictureBase64(getImgByteFromUri(mContext, uri))
            }
        })
    }

    private fun toOpenAlbum() {
        // Same flow as toOpenCamera, except that the image comes from the album.
        openAlbum(this, object : ITakePhotoResult {

            override fun takeFailure(ex: TakeException?) {

            }

            override fun takeCancel() {

            }

            override fun takeSuccess(uriList: MutableList<Uri>) {
                val uri = uriList[0]
                uploadType = type
                mViewModel.uploadPictureBase64(getImgByteFromUri(mContext, uri))
            }
        })
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Position 0 shows the shop code and 1 the personal codes; any other position leaves
        // visibility unchanged.
        when (tab.position) {
            0 -> {
                layout_shop_code.showViews()
                layout_my_code.goneViews()
            }
            1 -> {
                layout_my_code.showViews()
                layout_shop_code.goneViews()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, MyCodeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
