/*
 * Shows a code string and a QR image loaded from URL arguments. Long-pressing the code image asks
 * for storage write permission. Once it is granted, the dialog draws the QR container into a
 * bitmap, saves it as a PNG on external storage, tells the media scanner about the file, and
 * closes.
 */
package com.garvinex.main.mvvm.user.dialog

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.mvvmlib.permission.EasyPermission
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.dp2px
import java.io.File

class SuperVCodeHintDialog : SimpleDialog() {

    /**
     * Both arguments default to an empty string when missing.
     */
    private val mCodeStr by lazy { arguments?.getString("code") ?: "" }
    private val codeUrl by lazy { arguments?.getString("url") ?: "" }


    override fun getLayoutId(): Int = R.layout.dialog_superv_hint

    override fun initEventAndData() {
        view.findViewById<TextView>(R.id.super_code).text = mCodeStr
        ImageUtil.showImage(mContext, codeUrl, view.findViewById(R.id.qr_code_img))
        view.findViewById<ImageView>(R.id.image_code)
            .run {

                setOnLongClickListener {
                    // If permission is denied, nothing is saved and the dialog stays open.
                    EasyPermission.init(requireActivity())
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request { allGranted, _, _ ->
                            if (allGranted) {
                                // The bitmap is a fixed 170×270 dp converted to pixels; any part
                                // of the container beyond that size is cut off.
                                val dstBmp = Bitmap.createBitmap(
                                    dp2px(170f),
                                    dp2px(270f),
                                    Bitmap.Config.ARGB_8888
                                )
                                val canvas = Canvas(dstBmp)
                                view.findViewById<FrameLayout>(R.id.qr_code_container)
                                    .draw(canvas)

                                // A millisecond timestamp in the name keeps repeated saves from
                                // reusing the same file.
                                val resultFile = Environment.getExternalStorageDirectory()
                                    .toString() + File.separator + "smallProgram" + File.separator + "smallProgram_${System.currentTimeMillis()}_super_v_code.png"
                                ImageUtil.save(dstBmp, resultFile, Bitmap.CompressFormat.PNG)
                                // The scan broadcast lets gallery apps index the new file.
                                mContext.sendBroadcast(
                                    Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://$resultFile")
                                    )
                                )
                                ToastUtil.shortShow("已成功保存图片到相册")
                                dismiss()
                            }
                        }
                    // Returning true consumes the long press.
                    return@setOnLongClickListener true
                }
            }
    }

}
