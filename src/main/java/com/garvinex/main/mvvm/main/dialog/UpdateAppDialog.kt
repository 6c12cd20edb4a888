/*
 * Shows an app update prompt built from an UpdateEntity and, on confirm, starts an APK download
 * through AppDownloadManager while showing its progress in a bar. Callers chain setData and
 * setOnResponseListener before the view is set up, because initEventAndData reads the stored
 * entity and manager to wire the progress listener and fill the text views. When forceUpdate is 1
 * the close button is hidden and cancelling exits the app instead of dismissing.
 */
package com.garvinex.main.mvvm.main.dialog

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.UpdateEntity
import com.garvinex.main.widget.progressbar.ProgressBar
import com.garvinex.mvvmlib.app.AppManager
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.http.networkdetector.NetworkUtils
import com.garvinex.mvvmlib.ui.base.SimpleDialog
import com.garvinex.mvvmlib.utils.AppDownloadManager
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.utils.invisibleViews
import com.garvinex.mvvmlib.utils.showViews
import kotlinx.android.synthetic.main.dialog_update_app.*

class UpdateAppDialog : SimpleDialog(), View.OnClickListener {
    private var updateInfo: UpdateEntity? = null
    private var rsp: ResponseListener<in Boolean>? = null
    private var downloadManager: AppDownloadManager? = null

    init {
        setMargin(30)
    }

    // Only stores the values and returns this for chaining; initEventAndData reads them later, so
    // this must run before the view is set up.
    fun setData(updateInfo: UpdateEntity, downloadManager: AppDownloadManager): UpdateAppDialog {
        this.updateInfo = updateInfo
        this.downloadManager = downloadManager
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_update_app
    }

    fun setOnResponseListener(response: ResponseListener<in Boolean>): UpdateAppDialog {
        this.rsp = response
        return this
    }

    override fun initEventAndData() {
        setOutCancel(false)

        // view!! assumes this runs after the layout is inflated; a null view throws here.
        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        view!!.findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        btn_sure.filterFasterClick(this)

        // The listener is attached before any download starts, so the first progress callback
        // reaches the bar; nothing is drawn while totalByte is 0 or less, which also avoids
        // dividing by zero.
        downloadManager?.setUpdateListener { currentByte, totalByte ->
            if (totalByte> 0) {
                // 下载进度
                val progressBar = view?.findViewById<ProgressBar>(R.id.progressBar)
                // Multiplying before dividing keeps integer division from truncating to 0, e.g.
                // 2500 of 10000 bytes gives 250000 / 10000 = 25.
                progressBar?.setProgress((currentByte * 100 / totalByte).toInt())
            }
        }

        updateView()
    }

    private fun updateView() {
        // Only forceUpdate == 1 counts as forced; any other value, or a null entity, shows the
        // close button and hides the tips.
        when(updateInfo?.forceUpdate){
            1 -> {
                //强制更新时显示提示并隐藏关闭按钮
                tips.showViews()
                invisibleViews(btn_close)
            }
            else -> {
                btn_close.showViews()
                invisibleViews(tips)
            }
        }
        content.text = String.format(getResourceString(R.string.string_update_remark), updateInfo?.versionName)

        var temp = updateInfo?.remark
        temp?.let {
            // The server may send a literal backslash followed by n instead of a newline;
            // replacing it makes the remark break into lines, and a null remark leaves the text
            // empty.
            if (it.contains("\\n")) { //服务器返回了'\n'
                temp = it.replace("\\n", "\n")
            }
        }
        remark.text = temp
        size.text = String.format(getResourceString(R.string.string_update_size), updateInfo?.size)
        date.text = String.format(getResourceString(R.string.string_update_date), updateInfo?.publishTime)
    }

    override fun onClick(v: View) {
        when(v.id){
            // Both dismissal buttons share this branch; on a forced update the app exits rather
            // than letting the user continue on the old version.
            R.id.btn_cancel,R.id.btn_close ->{
                if (updateInfo?.forceUpdate == 1) {
                    AppManager.getAppManager().AppExit(context, false)
                }else{
                    // Sets the global SHOW_UPDATE_DEFAULT flag to false before dismissing, a
                    // change any other reader of MDConfig will see.
                    MDConfig.SHOW_UPDATE_DEFAULT = false
                    dismiss()
                }
            }
            R.id.btn_sure ->{
                // Without a network only a toast is shown and the button stays enabled, so the
                // user can tap again.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The force flag goes to the download manager with the URL; the button is then
                    // disabled and greyed so another tap cannot start a second download.
                    downloadManager?.downloadApk(updateInfo?.downloadUrl, updateInfo?.forceUpdate == 1)
                    progressBar.visibility = View.VISIBLE
                    btn_sure.isEnabled = false
                    btn_sure.text = "下载中"
                    btn_sure.setBackgroundResource(R.drawable.bg_cccccc_shape)
                }
                else {
                    ToastUtil.shortShow(getString(R.string.network_tips))
                }
            }
        }
    }
}
