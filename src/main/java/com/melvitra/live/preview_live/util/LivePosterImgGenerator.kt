/*
 * Builds a share poster for a live notice and hands the saved file path and bitmap to resultCall.
 * It downloads the cover and the mini-program picture, composes them with the title, time and app
 * name through LiveUtil.buildPosterBitmap, and writes a PNG to external storage. The result is
 * cached in mPath and mBitmap. Later requestData calls reuse that cache unless the bitmap was
 * recycled. init must run before requestData, because showDialog dereferences mLocalDialog with
 * !!. submitPosterToServer sets resultCall so the finished poster is uploaded and its URL is sent
 * to the server.
 */
package com.melvitra.live.preview_live.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.melvitra.live.preview_live.bean.LiveNoticeBean
import com.melvitra.live.preview_live.bean.LiveQueryNoticeBean
import com.melvitra.live.preview_live.http.LiveRepository
import com.melvitra.live.view.LiveInitProgressDialog
import com.garvinex.live.R
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.vm.BaseViewModel
import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * 生成直播海报图片
 */
class LivePosterImgGenerator(var context: Context, var viewModel: BaseViewModel) {

    /**
     * Filled by getSmallProgramPic before getNoticeBean runs. It stays null on the
     * requestData(LiveNoticeBean) path unless an earlier id-based request set it.
     */
    private var mSmallProgramPic: String? = null
    private var mUserName: String? = null
    /**
     * Cached output of the last generate run. Both requestData overloads return it instead of
     * building again.
     */
    internal var mPath: String? = null
    internal var mBitmap: Bitmap? = null

    /**
     * Only submitPosterToServer changes this. Once set to false, every later showDialog call on
     * this instance does nothing.
     */
    private var isNeedShowDialog = true

    private var mLocalDialog: LiveInitProgressDialog? = null
    private fun showDialog() {
        // Throws if init has not created mLocalDialog yet.
        if (isNeedShowDialog && !mLocalDialog!!.isShowing) mLocalDialog!!.show()
    }

    fun init(userName: String?) {
        this@LivePosterImgGenerator.mUserName = userName
        mLocalDialog = LiveInitProgressDialog(context)
    }

    private fun generate(
        userName: String?, smallProgramPic: String?,
        noticeBean: LiveNoticeBean?, queryNoticeBean: LiveQueryNoticeBean?
    ) {
        showDialog()
        viewModel.launchUI {
            withContext(Dispatchers.IO) {
                // 创建并等待第一个异步任务完成
                val coverUrl = if (noticeBean == null) queryNoticeBean?.live_title_page
                else  noticeBean.live_title_page
                // coroutineScope in downloadFileAwait returns only after its async child finishes.
                // The cover download therefore completes before the second download starts, and
                // await below returns at once.
                val deferred1 = downloadFileAwait(coverUrl, dp2px(340f), dp2px(225f))
                // 创建并等待第二个异步任务完成
                val deferred2 = downloadFileAwait(smallProgramPic, dp2px(102f), dp2px(108f))

                // 获取两个任务的结果
                val coverFile = deferred1?.await()
                val smallProgramPicFile = deferred2?.await()

                // A null or empty live_name is replaced with the localized hint, so the poster
                // always has a title.
                var title = if (noticeBean == null) queryNoticeBean?.live_name else noticeBean.live_name
                // 如果标题为空，显示标题提示语
                val hintStr = MDApplication.appContext.getString(R.string.preview_notice_title_hint)
                if (title.isNullOrEmpty()) title = hintStr
                val dateTime = if (noticeBean == null) queryNoticeBean?.live_dateTime_string else noticeBean.live_datetime
                // The app name comes only from queryNoticeBean, so a poster built from a
                // LiveNoticeBean always shows the fallback name.
                val appName = queryNoticeBean?.live_appName ?: "示例商城"
                // 构建海报内容
                val bitmap = LiveUtil.buildPosterBitmap(
                    context, userName, title, dateTime,
                    coverFile, smallProgramPicFile, appName
                )
                // 保存图片
                val path = (Environment.getExternalStorageDirectory().toString()
                        + File.separator + "smallProgram" + File.separator + "smallProgram.png")
                // Every run writes to the same fixed file, replacing the previous poster.
                ImageUtil.save(bitmap, path, Bitmap.CompressFormat.PNG)
                mPath = path
                mBitmap = bitmap
            }
            mLocalDialog?.dismiss()
            // mBitmap was assigned inside the IO block above, so it is set by the time this line
            // runs.
            resultCall?.invoke(mPath, mBitmap!!)
        }
    }

    /**
     * Returns a Deferred that is already finished, or null if none was assigned. A null or empty
     * URL yields a null file rather than a download.
     */
    internal suspend fun downloadFileAwait(
        coverUrl: String?, width: Int, height: Int
    ) : Deferred<File?>? {
        var deferred: Deferred<File?>? = null
        coroutineScope {
            deferred = async(Dispatchers.IO) {
                if (!coverUrl.isNullOrEmpty()) {
                    ImageUtil.syncDownload(context, coverUrl, width, height)
                } else null
            }
        }
        return deferred
    }

    fun requestData(noticeId: Int) {
        // The cache is not keyed by noticeId, so a poster built for one notice is returned for any
        // other id.
        if (mPath == null || mBitmap == null || mBitmap!!.isRecycled) {
            showDialog()
            getSmallProgramPic(noticeId)
        } else {
            resultCall?.invoke(mPath, mBitmap!!)
        }
    }

    fun requestData(noticeBean: LiveNoticeBean) {
        if (mPath == null || mBitmap == null || mBitmap!!.isRecycled) {
            showDialog()
            generate(mUserName, mSmallProgramPic, noticeBean, null)
        } else {
            resultCall?.invoke(mPath, mBitmap!!)
        }
    }

    /**
     * Called with the saved path and the bitmap, either right after generation or straight away
     * from the cache.
     */
    var resultCall: ((path: String?, bitmap: Bitmap) -> Unit)? = null

    private fun getSmallProgramPic(id: Int) {
        viewModel.launchOnlyResult({LiveRepository.getSmallProgramPic(id)}, success = { pic ->
            mSmallProgramPic = pic
            getNoticeBean(id)
        }, isShowDialog = false)
    }

    private fun getNoticeBean(mNoticeId: Int) {
        // An id of 0 stops the chain after dismissing the dialog, and resultCall is not invoked.
        if (mNoticeId == 0) {
            mLocalDialog?.dismiss()
            return
        }
        viewModel.launchOnlyResult({ LiveRepository.queryNoticeById(mNoticeId) }, success = {
            generate(mUserName, mSmallProgramPic, null, it)
        }, isShowDialog = false)
    }

    @Deprecated("小程序自己画，不用app端做")
    fun submitPosterToServer(
        activity: FragmentActivity, userName: String?, noticeId: Int,
        isShowDialog: Boolean = false, completeCall: () -> Unit = {}
    ) {
        isNeedShowDialog = isShowDialog
        // Replaces any callback set earlier. Exceptions while building or submitting the upload
        // list still end in completeCall.
        resultCall = { path, _ ->
            try {
                val list = LinkedList<Uri?>()
                // An empty path still adds one entry, a null Uri.
                val uri = if (path.isNullOrEmpty()) null else Uri.fromFile(File(path))
                list.add(uri)
                realSubmitPoster(activity, list, noticeId, completeCall)
            } catch (e: Exception) {
                e.printStackTrace()
                completeCall()
            }
        }
        init(userName)
        requestData(noticeId)
    }

    private fun realSubmitPoster(
        activity: FragmentActivity, imageList: LinkedList<Uri?>?,
        noticeId: Int, completeCall: () -> Unit = {}
    ) {
        LiveUploadUtil.uploadImages(activity, viewModel, imageList as LinkedList<Uri>, { result ->
            val url = result.firstOrNull()
            // Only the first uploaded URL is submitted. With no URL, the flow ends in completeCall
            // without a server request.
            if (!url.isNullOrEmpty()) {
                // completeCall runs from complete and from errorCall, so the caller is notified
                // whether submission succeeds or fails.
                viewModel.launchOnlyResult({
                    LiveRepository.submitPosterToServer(noticeId, url)
                }, success = {
                }, complete = {
                    completeCall()
                }, errorCall = {
                    completeCall()
                }, isShowDialog = false)
            } else completeCall()
        })
    }

}
