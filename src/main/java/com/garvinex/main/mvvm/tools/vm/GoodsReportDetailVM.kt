/*
 * Loads a goods report detail through ToolsRepository into dataDetail, and converts HTML strings
 * into Spanned text for up to four slots. getRichText parses the HTML off the main thread,
 * fetching inline images as it goes. It posts the result to the richText LiveData chosen by its
 * type, 1 to 4.
 */
package com.garvinex.main.mvvm.tools.vm

import android.graphics.drawable.Drawable
import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvinex.main.http.repository.ToolsRepository
import com.garvinex.main.mvvm.tools.entity.GoodsReportDetail
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.getScreenWidth
import com.garvinex.mvvmlib.vm.BaseViewModel
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoodsReportDetailVM: BaseViewModel() {
    val richText1 = MutableLiveData<Spanned>()
    val richText2 = MutableLiveData<Spanned>()
    val richText3 = MutableLiveData<Spanned>()
    val richText4 = MutableLiveData<Spanned>()
    val dataDetail = MutableLiveData<GoodsReportDetail>()
    
    fun getGoodsReportDetail(id: Int) {
        launchOnlyResult(
            {ToolsRepository.getGoodsReportDetail(id)}, {
            dataDetail.value = it
        })
    }

    fun getRichText(type: Int, text: String?) {
        // Null or empty text starts no work, so that slot's LiveData keeps its previous value.
        if (!text.isNullOrEmpty()) {
            fromHtml(type, text)
        }
    }

    private fun fromHtml(type: Int, html: String) {
        viewModelScope.launch {
            // Parsing downloads images synchronously, so it runs on the IO dispatcher; setValue
            // then runs back on the main thread.
            val spanned = withContext(Dispatchers.IO) {
                try {
                    HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, { source: String? ->
                        try {
                            val drawable = (URL(source).getContent() as InputStream).use { Drawable.createFromStream(it, "src") }
                            // Images are scaled to the full screen width with their aspect ratio
                            // kept: a 400x300 image on a 1080-pixel screen gets bounds of
                            // 1080x810.
                            val width = MDApplication.appContext.getScreenWidth()
                            val height = width * drawable.intrinsicHeight / drawable.intrinsicWidth
                            drawable.setBounds(0, 0, width, height)
                            drawable
                        } catch (e: Exception) {
                            // A failed image download returns null to the parser instead of
                            // aborting the whole conversion.
                            null
                        }
                    }, null)
                } catch (e: Exception) {
                    // Any parsing failure yields an empty Spanned so
                    // observers still get a value.
                    HtmlCompat.fromHtml("", HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }
            // A type outside 1 to 4 still converts the text but publishes it nowhere.
            when (type) {
                1 -> richText1.setValue(spanned)
                2 -> richText2.setValue(spanned)
                3 -> richText3.setValue(spanned)
                4 -> richText4.setValue(spanned)
            }
        }
    }
}
