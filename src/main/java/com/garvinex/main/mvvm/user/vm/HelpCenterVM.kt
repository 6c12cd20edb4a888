/*
 * Backs the help center screen: getHelpData asks MineRepository for one page of entries and
 * assigns the result to helpList, while fromHtml parses an HTML string on the IO dispatcher,
 * fetching each embedded image and stretching it to screen width, then assigns the Spanned to
 * richText on the main thread. The two methods share no state besides these LiveData fields and
 * may be called in any order.
 */
package com.garvinex.main.mvvm.user.vm

import android.graphics.drawable.Drawable
import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.HelpCenter
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.getScreenWidth
import com.garvinex.mvvmlib.vm.BaseViewModel
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//VM负责业务逻辑（调用仓库）、通过LiveData通知UI更新。不直接接触Android View
class HelpCenterVM : BaseViewModel() {
    val helpList = MutableLiveData<List<HelpCenter>>()  // 帮助中心列表
    val richText = MutableLiveData<Spanned>()  // 富文本内容（HTML解析后）

    /**
     * 获取帮助列表数据
     */
    fun getHelpData(type: Int, pageIndex: Int) {
        // 调用仓库方法获取数据（每页10条），成功后更新列表
        launchOnlyResult(
            {
                // Page size is fixed at 10, and type and pageIndex pass through unchanged.
                MineRepository.getHelpList(type, pageIndex, 10)
            },
            {
                // Each page replaces the previous value rather than appending to it.
                helpList.value = it
            }
        )
    }

    //fromHtml() 方法异步地加载 HTML 文本中的内容，并根据文本中的 <img> 标签下载并显示图片。
    fun fromHtml(text: String) {
        viewModelScope.launch {
            //协程方法
            //当执行到 withContext(Dispatchers.IO) 时，这段代码会在后台线程池中的 IO 线程上执行。
            val htmlContent = withContext(Dispatchers.IO) {
                // The image getter runs synchronously inside this parse, so every network fetch
                // happens on the IO thread.
                HtmlCompat.fromHtml(
                    text,
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                    { source: String ->
                        // 当HTML中存在图片标签时，通过此处从网络请求获取图片
                        var drawable: Drawable? = null
                        // Any failure (bad URL, network error, a null decode, zero width) is
                        // caught and leaves drawable null.
                        try {
                            //根据地址请求字节流，解析成普通图片，并设置屏幕的宽度
                            val url = URL(source);
                            drawable = (url.getContent() as InputStream).use {
                                Drawable.createFromStream(it, "src")
                            };
                            // Integer math multiplies before dividing: a 400×300 image on a
                            // 1080-pixel screen gets height 300*1080/400 = 810.
                            val screenWidth = getScreenWidth(MDApplication.appContext)
                            // 按屏幕宽度等比缩放高度
                            val imageHeight =
                                drawable!!.getIntrinsicHeight() * screenWidth / drawable.getIntrinsicWidth()
                            //当前图片的占用宽高（左上、右下的坐标确定一张图片的大小）
                            drawable.setBounds(0, 0, screenWidth, imageHeight);
                        } catch (e: Exception) {
                        }
                        return@fromHtml drawable;
                    },
                    null
                )
            }
            // 回到主线程更新富文本
            richText.value = htmlContent
        }
    }
}
