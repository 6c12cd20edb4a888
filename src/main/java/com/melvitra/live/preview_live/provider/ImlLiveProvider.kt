/*
 * Implements the live-module provider interface by delegating each method to one SDK, repository
 * or utility call: setting the live SDK licence, opening the preview screen, fetching the shop id
 * and uploading a picture.
 */
package com.melvitra.live.preview_live.provider

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.melvitra.live.preview_live.LiveConstant
import com.melvitra.live.preview_live.activity.LivePreviewActivity
import com.melvitra.live.preview_live.http.LiveRepository
import com.melvitra.live.preview_live.util.LiveUploadUtil
import com.garvinex.mvvmlib.arouter_provider.ILiveProvider
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.tencent.rtmp.TXLiveBase

class ImlLiveProvider : ILiveProvider {
    override fun init(context: Context?) {
    }

    override fun initLiveSdk(context: Context) {
        TXLiveBase.getInstance()
            .setLicence(context, LiveConstant.RELEASE_LIVE_LICENCEURL, LiveConstant.RELEASE_LIVE_LICENCEKEY);
    }

    override fun startLive(context: Context, viewModel: BaseViewModel) {
        // The view model argument is not used; only the context starts the preview activity.
        context.startActivity(Intent(context, LivePreviewActivity::class.java))
    }

    override fun getShopId(viewModel: BaseViewModel, block: (shopId: Int) -> Unit) {
        // Runs LiveRepository.getShopId through the view model's launcher with no loading dialog,
        // and the second lambda passes the resulting id to block.
        viewModel.launchOnlyResult({
            LiveRepository.getShopId()
        }, {
            block.invoke(it)
        }, isShowDialog = false)
    }

    override suspend fun uploadImgToServer(uri: Uri): String {
        // Suspends until LiveUploadUtil finishes uploading the picture at uri and returns its
        // string result, with null as the first argument.
        return LiveUploadUtil.uploadSinglePicSync(null, uri)
    }
}
