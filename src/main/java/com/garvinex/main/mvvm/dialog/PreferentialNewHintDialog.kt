/*
 * Dialog that explains why the user may not buy preferential-zone goods. Its wording depends on
 * MDConfig.IDENTITY_LEVEL and the brandId argument, and it shows a QR code image whose long press
 * shares a mini program page and closes the dialog.
 */
package com.garvinex.main.mvvm.dialog

import android.view.View
import com.garvinex.main.R
import com.garvinex.main.util.shareMiniProgram
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.showViews
import kotlinx.android.synthetic.main.fragment_superv_hint_logined.*

/**
 * 特惠专区购买资格提示
 */
class PreferentialNewHintDialog : SimpleDialog(), View.OnClickListener {

    // Read on first use in createContentByType, and falls back to Category.DJK when no brandId
    // argument was given.
    private val brandId by lazy {
        arguments?.getString("brandId") ?: Category.DJK
    }

    override fun getLayoutId() = R.layout.fragment_superv_hint_logined

    override fun initEventAndData() {
        showViews(back_img)
        title.text = "温馨提示"
        content.text = createContentByType()
        ImageUtil.showImage(
            mContext,
            "http://oss.example/images/qrcode.png",
            image_code
        )

        // Returning true marks the long press as consumed.
        image_code.setOnLongClickListener {
            shareMiniProgram("packageE/pages/experience/index")
            dismiss()
            true
        }

        back_img.setOnClickListener {
            dismiss()
        }
    }

    // Only NEW_LEVEL users get the text about customising a super-V product, and every other level
    // gets the no-valid-order-in-60-days text; in both branches only Category.MZ.key picks 美妆.
    private fun createContentByType(): String {
        return if (MDConfig.IDENTITY_LEVEL == Level.NEW_LEVEL.key) {
            val brandName = if (brandId == Category.MZ.key) "美妆" else "大健康"
            "您需要定制超V商品${brandName}才可购买特惠专区商品噢!识别下方二维码前往小程序-蜜蛋店铺-超v定制"
        } else {
            val brandName = if (brandId == Category.MZ.key) "美妆" else "蔓薇"
            "60天内您没有有效的${brandName}订单，不能购买特惠专区商品哦。立即下单>>"
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {

        }
    }
}
