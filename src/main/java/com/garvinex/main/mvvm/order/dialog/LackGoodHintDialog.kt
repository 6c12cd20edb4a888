/*
 * A dialog that shows a hint text with one coloured phrase and lets a long press on the code image
 * save a bundled picture. The long press requests write-storage permission. Only when every
 * permission is granted does it decode the mipmap resource, write it as a PNG, ask the media
 * scanner to index the file and show a toast.
 */
package com.garvinex.main.mvvm.order.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.mvvmlib.permission.EasyPermission
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import java.io.File

class LackGoodHintDialog : SimpleDialog() {
    override fun getLayoutId(): Int = R.layout.dialog_lack_goods_hint

    override fun initEventAndData() {
        requireView().findViewById<ImageView>(R.id.image_code).setOnLongClickListener {
            EasyPermission.init(requireActivity())
                .permissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_lack_goods_code)
                        val savePath = Environment.getExternalStorageDirectory()
                            .toString() + File.separator + "smallProgram" + File.separator + "smallProgram_" + System.currentTimeMillis() + "_lack_goods.png"
                        ImageUtil.save(bitmap, savePath, Bitmap.CompressFormat.PNG)
                        // The scan broadcast makes the new file visible to gallery apps.
                        mContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$savePath")))
                        ToastUtil.shortShow("已成功保存图片到相册")
                    }
                }
            // Returning true consumes the long press, so no click is fired as well.
            return@setOnLongClickListener true
        }
        // The text is built from three appended parts, with the colour call placed after the
        // middle one.
        requireView().findViewById<TextView>(R.id.lack_goods_hint).text = SpanUtils()
            .append("扫一扫上面二维码团,打开微信小程序\n-蜜蛋店铺，进入")
            .append("超V界面")
            .setForegroundColor(resources.getColor(R.color.color_FF98A0))
            .append("补充库存!").create()
    }
}
