/*
 * Fetches one essay's detail, turns its HTML contents into styled text with downloaded and scaled
 * inline images, and publishes the updated entity. launchOnlyResult runs the repository call, and
 * its success callback starts a coroutine in viewModelScope. That coroutine parses the HTML on the
 * IO dispatcher, where the image getter's blocking network reads run. It then stores the parsed
 * text and sets data back on the scope's main thread.
 */
package com.garvinex.main.mvvm.tools.vm

import android.graphics.drawable.Drawable
import android.text.Html
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvinex.main.http.repository.ToolsRepository
import com.garvinex.main.mvvm.tools.entity.QuesAnswerDetail
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.getScreenWidth
import com.garvinex.mvvmlib.vm.BaseViewModel
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuestionAnswerDetailVM : BaseViewModel() {
    val data = MutableLiveData<QuesAnswerDetail>()

    /**
     * Because id has no default and follows labId, a caller that relies on the labId default must
     * pass id by name.
     */
    fun getEssayDetail(labId: Int = 2, id: Int) {
        launchOnlyResult(
            block = { ToolsRepository.getEssayDetail(labId, id) },
            success = {
                viewModelScope.launch {
                    // Loads each <img> source and scales it to the screen width minus a margin
                    val htmlImageGetter = Html.ImageGetter { source ->
                        try {
                        val url = URL(source)
                        val inputStream: InputStream = url.getContent() as InputStream
                        val drawable = inputStream.use { stream ->
                            Drawable.createFromStream(stream, "src")
                        } ?: return@ImageGetter null
                        // Example: a 1080 px screen gives width 880, so a 400x300 image gets
                        // height 880*300/400 = 660, with the integer division truncating. A zero
                        // intrinsic width throws here, and the catch turns that into a missing
                        // image.
                        val width = MDApplication.appContext.getScreenWidth() - 200
                        val height = width * drawable.intrinsicHeight / drawable.intrinsicWidth
                        drawable.setBounds(0, 0, width, height)
                        drawable
                        } catch (e: Exception) {
                            // Any failure, such as a malformed URL, a network error or content
                            // that is not an InputStream, yields null, so fromHtml keeps going
                            // without that image.
                            null
                        }
                    }
                    // fromHtml calls the image getter synchronously for each img tag, so doing the
                    // parsing here keeps the downloads off the main thread.
                    val result = withContext(Dispatchers.IO){
                        HtmlCompat.fromHtml(
                                it.listData.contents, HtmlCompat.FROM_HTML_MODE_LEGACY,
                            htmlImageGetter, null
                        )
                    }

                    it.listData.result = result
                    // After withContext returns, execution is back on viewModelScope's main
                    // dispatcher, which is why setting value directly is allowed.
                    data.value = it
                }
            },
            isShowDialog = false
        )
    }
}
