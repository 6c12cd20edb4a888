/*
 * Backs a goods-report detail screen by loading a product detail and a share identity from
 * HomeRepository into LiveData, and by turning HTML fragments into Spanned text for four rich-text
 * slots. Network calls go through BaseViewModel's launchOnlyResult. HTML parsing, including
 * downloading each embedded image, runs on the IO dispatcher, and the result is posted back inside
 * viewModelScope. The loading dialog opened by a detail request closes right away when the intro
 * is empty; otherwise it stays open until slot 1's rich text is published.
 */
package com.garvinex.main.mvvm.main.vm

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spanned

import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.HomeGoodsDetail
import com.garvinex.main.mvvm.main.entity.ShareIdentityBean
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.getScreenWidth
import com.garvinex.mvvmlib.vm.BaseViewModel

import java.io.InputStream
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeGoodsDetailVM : BaseViewModel() {
    val richText1 = MutableLiveData<Spanned>()
    val richText2 = MutableLiveData<Spanned>()
    val richText3 = MutableLiveData<Spanned>()
    val richText4 = MutableLiveData<Spanned>()
    val dataDetail = MutableLiveData<HomeGoodsDetail>()
    val shareIdentityBean = MutableLiveData<ShareIdentityBean>()


    fun getShareIdentity() {
        launchOnlyResult(block = { HomeRepository.getShareIdentity() },
            success = { shareIdentityBean.value = it },
            isHandlerError = true,
            isShowDialog = false)
    }


    /**
     * Shows a dialog while fetching; a null or empty productIntro closes it here, because
     * getRichText ignores empty text and nothing else would close it.
     */
    fun getGoodsReportDetail(id: Int) {
        launchOnlyResult({ HomeRepository.getHomeGoodsDetail(id) }, {
            it?.apply {
                //处理加载中(报告描述为空时取消弹框)
                if (productIntro?.isNotEmpty() == true) {
                } else {
                    defUI.successLastEvent.call()
                    defUI.dismissDialog.call()
                }
                dataDetail.value = this
            }
        }, isShowDialog = true)
    }

    /**
     * Same flow as the Int overload, but the detail is looked up by code through the V2 repository
     * call.
     */
    fun getGoodsReportDetail(code: String) {
        launchOnlyResult({ HomeRepository.getHomeGoodsDetailV2(code) }, {
            it?.apply {
                //处理加载中(报告描述为空时取消弹框)
                if (productIntro?.isNotEmpty() == true) {
                } else {
                    defUI.successLastEvent.call()
                    defUI.dismissDialog.call()
                }
                dataDetail.value = this
            }
        }, isShowDialog = true)
    }


    /**
     * Any type outside 1–4 falls back to richText1; for example, type 7 fills richText1 but does
     * not close the dialog, since fromHtml checks only for type 1.
     */
    private fun getRichTextType(type: Int) = when (type) {
        1 -> richText1
        2 -> richText2
        3 -> richText3
        4 -> richText4
        else -> richText1
    }

    fun getRichText(type: Int, text: String?) {
        // Null or empty text publishes nothing, so the slot keeps its previous value.
        if (text.isNullOrEmpty()) return
        fromHtml(this@HomeGoodsDetailVM, type, text, getRichTextType(type))
    }

    companion object {
        fun fromHtml(
            viewModel: BaseViewModel,
            type: Int,
            text: String,
            richText: MutableLiveData<Spanned>
        ) {
            viewModel.viewModelScope.launch {
                val spanned = withContext(Dispatchers.IO) {
                    try {
                        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY,
                            Html.ImageGetter { s ->
                                try {
                                    // Any failure while fetching or scaling returns null for that
                                    // one image instead of aborting the whole parse.
                                    val down = URL(s).content as InputStream
                                    val d = down.use { Drawable.createFromStream(it, "src") }
                                    // scale the image to the screen width, keeping its aspect ratio
                                    val w = getScreenWidth(MDApplication.appContext)
                                    // Integer math: for a 1080 px screen and a 400×300 image, h =
                                    // 300*1080/400 = 810; a zero intrinsic width throws and is
                                    // caught below.
                                    val h = d.intrinsicHeight * w / d.intrinsicWidth
                                    d.setBounds(0, 0, w, h)
                                    d
                                } catch (e: Exception) {
                                    null
                                }
                            }, null)
                    } catch (e: Exception) {
                        // A parse failure publishes an empty Spanned, so the slot is cleared and
                        // the dialog handling below still runs.
                        HtmlCompat.fromHtml("", HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
                // Only slot 1 fires successLastEvent and closes the dialog that the detail request
                // left open.
                if (type == 1) {
                    viewModel.defUI.successLastEvent.call()
                    viewModel.defUI.dismissDialog.call()
                }
                // This runs on viewModelScope's main dispatcher after withContext returns, so
                // setting value directly is allowed.
                richText.value = spanned
            }
        }
    }
}
