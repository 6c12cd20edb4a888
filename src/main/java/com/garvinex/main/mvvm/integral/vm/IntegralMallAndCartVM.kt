/*
 * Holds the screen state for the points mall and cart: each request fills its own LiveData, either
 * through launchOnlyResult or, for rich text, through a coroutine. Rich text is parsed from HTML
 * into a Spanned off the main thread. Each embedded image is downloaded and scaled to the screen
 * width minus 60, keeping its aspect ratio.
 */
package com.garvinex.main.mvvm.integral.vm

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spanned

import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.IntegralRepository
import com.garvinex.main.mvvm.integral.entity.IntegralGoodBean
import com.garvinex.main.mvvm.integral.entity.IntegralMallEntity
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.getScreenWidth
import com.garvinex.mvvmlib.vm.BaseViewModel

import java.io.InputStream
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IntegralMallAndCartVM : BaseViewModel() {

    val mdConfigList = MutableLiveData<List<MDConfigBean>>()
    val integralMallEntity = MutableLiveData<IntegralMallEntity>()
    val integralGoodBean = MutableLiveData<IntegralGoodBean>()
    /**
     * Only set when getRichText is called with type 1.
     */
    val richText1 = MutableLiveData<Spanned>()

    //获取所有系统参数配置
    fun getConfigInfo() {
        launchOnlyResult({ HomeRepository.getConfigInfo() }, {
            mdConfigList.value = it
        })
    }

    //获取兑换商品列表
    fun getIntegralGoodsList() {
        launchOnlyResult({ IntegralRepository.getIntegralGoods() }, {
            integralMallEntity.value = it
        })
    }

    //获取兑换商品信息
    fun getIntegralGoodsDetail(goodCode: String) {
        launchOnlyResult({ IntegralRepository.getExchangeGoodsDetail(goodCode) }, {
            integralGoodBean.value = it
        }, isLastRequest = false)
    }

    //加载富文本
    fun getRichText(type: Int, text: String?) {
        // Null or empty text skips parsing but still fires the same two UI events as a successful
        // type 1 parse.
        if (text.isNullOrEmpty()) {
            defUI.successLastEvent.call()
            defUI.dismissDialog.call()
            return
        }

        fromHtml(type,text)
    }

    //解析富文本
    private  fun fromHtml(type: Int, text: String){
        viewModelScope.launch {
            // Parsing runs on the IO dispatcher because the image getter does a blocking network
            // read for each image tag.
            val textInfo1 = withContext(Dispatchers.IO) {
                HtmlCompat.fromHtml(
                    text,
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                    Html.ImageGetter {
                        var drawable: Drawable? = null
                        try {
                            // Any exception here is swallowed, and the getter returns drawable as
                            // far as it got, so null if the download failed.
                            val input = URL(it).content as InputStream
                            drawable = input.use { stream -> Drawable.createFromStream(stream, "src") }
                            val screenWidth = getScreenWidth(MDApplication.appContext) - 60
                            val width = drawable.intrinsicWidth
                            val height = drawable.intrinsicHeight
                            //根据屏幕宽度等比例缩放图片
                            val drawableFinalHeight = screenWidth * height / width
                            drawable.setBounds(0, 0, screenWidth, drawableFinalHeight)
                        } catch (e: Exception) {
                        }
                        drawable
                    },
                    null
                )
            }
            // Any type other than 1 discards the parsed text and fires no UI events.
            when (type) {
                1 -> {
                    richText1.value = textInfo1
                    defUI.successLastEvent.call()
                    defUI.dismissDialog.call()
                }
            }

        }
    }
}
