/*
 * Loads gift descriptions from a bundled JSON asset into a map keyed by name, once, and serves
 * lookups by file name. init starts a coroutine on the given view model that reads the asset on
 * the default dispatcher, parses it into beans and stores each one. getData removes everything
 * from the first dot onward and looks up what is left. Both sides lock the same map, because
 * filling and reading can happen on different threads. A lookup made before loading finishes
 * returns null.
 */
package com.melvitra.live.preview_live.util

import com.melvitra.live.preview_live.bean.LocalGiftDataBean
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.internal.closeQuietly
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object GiftDataFetcher{
    private var hasInit = false
    private val maps = HashMap<String, LocalGiftDataBean>()
    fun init(viewModel: BaseViewModel){
        // The flag is set before loading runs, so later calls return even while the first load is
        // still in progress.
        if (hasInit) return
        hasInit = true
        viewModel.launchUI {
            withContext(Dispatchers.Default){
                val stream = MDApplication.appContext.assets.open("giftDatas.json")
                val str = getStreamToStr(stream)
                val list = GsonUtil.toJsonArray<LocalGiftDataBean>(str, LocalGiftDataBean::class.java)
                list.forEach {
                    // If two entries share a name, the later one in the list wins.
                    synchronized(maps) { maps[it.name] = it }
                }

                stream.closeQuietly()
            }
        }
    }
    fun getData(name:String?): LocalGiftDataBean?{
        if(name.isNullOrEmpty()) return null
        var bean:LocalGiftDataBean? = null
        try {
            // Only the text before the first dot is the key, so "rose.png" and "rose.svga" both
            // look up "rose".
            val name = name.split(".")[0]
            bean = synchronized(maps) { maps[name] }
        }catch (e:Exception){}
        return bean
    }

    /**
     * 输入流转换成字符串
     */
    private fun getStreamToStr(tInputStream: InputStream?): String? {
        if (tInputStream != null) {
            try {
                val tBufferedReader = BufferedReader(InputStreamReader(tInputStream))
                val tStringBuffer = StringBuffer()
                while (true) {
                    val s = tBufferedReader.readLine()
                    // readLine strips line breaks, so the lines are joined without separators.
                    s ?: break
                    tStringBuffer.append(s)
                }
                return tStringBuffer.toString()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // Null is returned for a null stream or when reading throws.
        return null
    }
}
