/*
 * Fetches share-poster data into LiveData and saves an on-screen view as a PNG. getConfigInfo and
 * getShareProduct publish repository results for the screen to observe. saveViewBitmap draws the
 * view into a bitmap on the calling thread. A viewModelScope coroutine then writes the file on the
 * IO dispatcher, adds it to the gallery and reports the result through saveSuccess.
 */
package com.garvinex.main.mvvm.order.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.provider.MediaStore
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.ShareProductBean
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SharePosterVM : BaseViewModel() {

    /**
     * Set to false when writing the file fails, and to true after the gallery steps finish.
     */
    val saveSuccess = MutableLiveData<Boolean>()

    val shareProductBean = MutableLiveData<ShareProductBean>()

    val mdConfigBeanLv = MutableLiveData<MDConfigBean>()

    fun getConfigInfo() {
        launchOnlyResult({ HomeRepository.getConfigInfo() }, {

            // Only the first config whose typeId matches the share-app URL entry is published; if
            // none matches, the LiveData keeps its previous value.
            if (it.any { it.typeId == H5.SHARE_APP_URL.id }) {
                mdConfigBeanLv.value = it.filter { it.typeId == H5.SHARE_APP_URL.id }[0]
            }
        }, isShowDialog = false)
    }

    fun saveViewBitmap(context: Context, view: View) {
        saveMyBitmap(context, captureView(view))
    }

    fun getShareProduct(productId: Int) {
        launchOnlyResult({ HomeRepository.getShareProduct(productId.toString()) }, {
            shareProductBean.value = it
        }, isShowDialog = false)
    }

    /**
     * Width and height come from the view's current layout, so the view must already be measured;
     * a zero size makes createBitmap throw.
     */
    private fun captureView(view: View): Bitmap {
        // 创建和view同样大小的bitmap。接下来把view画到bitmap
        val bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // 把view画在这个bitmap上
        view.draw(Canvas(bitmap))
        return bitmap
    }

    //获取视图截屏图片并调用系统相册保存
    private fun saveMyBitmap(context: Context, bitmap: Bitmap) {
        viewModelScope.launch {
            val storage = context.getExternalFilesDir(null)?.path
            // A millisecond timestamp keeps each save's name distinct, for example
            // sharecard1700000000000.png under DCIM/Camera in the app's external files directory.
            val f = File(storage + "/DCIM/Camera/sharecard" + System.currentTimeMillis() + ".png")
            f.parentFile!!
            val setData = try {
                // Disk work runs on the IO dispatcher, and the path string is returned to the
                // coroutine.
                withContext(Dispatchers.IO) {
                    if (!f.parentFile!!.exists()) f.parentFile!!.mkdirs()
                    if (!f.exists()) f.createNewFile()
                    FileOutputStream(f).use { fOut ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                        fOut.flush()
                    }
                    f.path
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // On an IO failure, the gallery insertion, scan and toast are all skipped.
                saveSuccess.value = false
                return@launch
            }
            // Takes the last non-empty path segment, the file name, as the gallery title.
            var name = setData.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let {
                it[it.lastIndex]
            }
            // 其次把文件插入到系统图库
            try {
                MediaStore.Images.Media.insertImage(
                    MDApplication.appContext.getContentResolver(),
                    setData,
                    name,
                    null
                )
            } catch (e: FileNotFoundException) {
                // A missing file is only logged; the scan, toast and success flag still follow.
                e.printStackTrace()
            }
            MediaScannerConnection.scanFile(
                MDApplication.appContext,
                arrayOf<String>(setData),
                null,
                null
            )
            ToastUtil.show("图片已保存至" + f.absolutePath)
            saveSuccess.value = true
        }
    }
}
