/*
 * Loads a goods detail record and turns HTML descriptions into Spanned text, publishing each
 * result through its own LiveData for the view to observe. getDetailData picks one of three
 * repository calls by type and stores the record in productDetailEntity. getRichText then parses
 * HTML on the IO dispatcher, fetching inline images from their URLs, and posts the text to
 * richText1 to richText4. For type 1, the defUI completion events fire either in getDetailData
 * when the intro is empty or after richText1 is set. Cart add and delete calls are routed to a
 * repository by the same type codes.
 */
package com.garvinex.main.mvvm.order.vm

import android.graphics.drawable.Drawable
import android.text.Spanned

import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.garvinex.main.http.repository.CartsRepository
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.main.entity.ShareIdentityBean
import com.garvinex.main.mvvm.order.entity.GoodsDetailEntity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.utils.getScreenWidth
import com.garvinex.mvvmlib.vm.BaseViewModel

import java.io.InputStream
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 物品详情
 **/
class GoodsDetailVM : BaseViewModel() {

    //商品-WebView适配
    val richText1 = MutableLiveData<Spanned>()

    //博主-WebView适配
    val richText2 = MutableLiveData<Spanned>()

    //物料-WebView适配
    val richText3 = MutableLiveData<Spanned>()

    //物料库-WebView适配
    val richText4 = MutableLiveData<Spanned>()


    // 加入购物车 成功通知
    val addCartSuccess = MutableLiveData<Boolean>()

    /* 商品详情 */
    val productDetailEntity = MutableLiveData<GoodsDetailEntity>()

    /* 添加到购物车 */
    val addCartResultLV = MutableLiveData<Throwable>()

    /* 分享id */
    val shareIdentityBean = MutableLiveData<ShareIdentityBean>()

    //获取分享id
    fun getShareIdentity() {

        launchOnlyResult(
            { HomeRepository.getShareIdentity() },
            {
                // The share identity result is only stored here; the view reads it from
                // shareIdentityBean.
                shareIdentityBean.value = it
            }
        )
    }

    /*
      获取 商品或物料详情信息
      type        1普通商品，3 供应商商品 ，4 供应商物料库
      productID  商品ID 或者 物料库分类id
    * */
    fun getDetailData(productID: Int, type: Int) {

        launchOnlyResult(
            {
                // Any type other than 3 or 4, including 2, falls through to the ordinary goods
                // request.
                when (type) {
                    1 -> {
                        //普通商品
                        SKOrderRepository.goodsDetail(productID)
                    }
                    3 -> {
                        //供应商商品
                        MaterielRepository.materialGoodsDetail(productID)
                    }
                    4 -> {
                        //供应商物料库
                        MaterielRepository.miGoodsDetail(productID)
                    }
                    else -> {
                        SKOrderRepository.goodsDetail(productID)
                    }
                }

            },
            {
                productDetailEntity.value = it
                //没有详情数据  不显示loading直接显示空布局
                if (type == 1 && it.detail.productIntro.isNullOrEmpty()) {
                    defUI.successLastEvent.call()
                    defUI.dismissDialog.call()
                    return@launchOnlyResult
                }

                if (type == 3 && it.dataDetail.describe.isNullOrEmpty()) {
                    defUI.successLastEvent.call()
                    defUI.dismissDialog.call()
                    return@launchOnlyResult
                }

                if (type == 4 && it.dataDetail.productContent.isEmpty()) {
                    defUI.successLastEvent.call()
                    defUI.dismissDialog.call()
                    return@launchOnlyResult
                }
            }
        )
    }

    //type 类型 1商品  2博主  3物料 4物料库
    fun getRichText(type: Int, text: String?) {
        // Null or empty text returns before any coroutine starts, so the matching richText
        // LiveData keeps its previous value.
        if (text.isNullOrEmpty()) return

        //需在子线程执行
        fromHtml(type, text)
    }

    private fun fromHtml(type: Int, text: String) {
        // Html.fromHtml 是一个耗时操作，需在协程中运行，防止ANR

        viewModelScope.launch {

            // Parsing and image downloads run on the IO dispatcher. The result is then set on
            // viewModelScope's main dispatcher, where LiveData.value may be assigned.
            val result: Spanned = withContext(Dispatchers.IO) {
                try {

                    HtmlCompat.fromHtml(
                        text, HtmlCompat.FROM_HTML_MODE_LEGACY,
                        { source ->
                            val url = URL(source)
                            // Each img src is opened as a URL and decoded with
                            // Drawable.createFromStream, one blocking download per image.
                            val drawable = (url.content as InputStream).use { Drawable.createFromStream(it, "src") }
                            val width = getScreenWidth(MDApplication.appContext)
                            // The image is scaled to screen width while keeping its aspect ratio.
                            // For example, a 400x300 image on a 1080 px screen gets a height of
                            // 300*1080/400 = 810.
                            val height =
                                drawable.intrinsicHeight * width / drawable.intrinsicWidth
                            drawable.setBounds(0, 0, width, height)
                            drawable
                        }, null

                    )

                } catch (e: Exception) {
                    HtmlCompat.fromHtml(
                        "", HtmlCompat.FROM_HTML_MODE_LEGACY
                    )

                }
            }


            // Only type 1 ends the loading state here. A type outside 1 to 4 is parsed but its
            // result is dropped.
            when (type) {
                1 -> {
                    richText1.value = result
                    defUI.successLastEvent.call() //显示商品详情数据
                    defUI.dismissDialog.call() //显示商品详情数据
                }
                2 -> {
                    richText2.value = result
                }
                3 -> {
                    richText3.value = result
                }
                4 -> {
                    richText4.value = result
                }
            }


        }
    }


    /*
        加入购物车
        type        1普通商品，3 供应商商品 ，其他 供应商物料库
        brandId    物料所属品牌线ID
    * */
    fun addCartProductCount(type: Int, data: String, brandId: Int = 0) = launchOnlyResult(
        {
            // brandId is used only by the supplier cart call. Every type other than 1 or 3 goes to
            // the material library cart.
            when (type) {
                1 -> {
                    SKOrderRepository.addCartProductCount(data)
                }
                3 -> {
                    //供应商
                    CartsRepository.addMaterialCart(brandId, data)
                }
                else -> {
                    //供应商物料库
                    CartsRepository.addMiCart(data)
                }
            }

        },
        errorCall = {
            addCartResultLV.value = it
        },
        isHandlerError = true

    )

    /**
     * 删除购物车商品
     */
    fun deleteCarts(type: Int, delType: Int = 0, data: String) = launch(
        {
            // delType and data are passed through unchanged, and the result of the delete call is
            // not published to any LiveData.
            when (type) {
                1 -> {
                    SKOrderRepository.deleteCarts(delType, data)
                }
                3 -> {
                    //供应商物料
                    CartsRepository.delMaterialGoods(delType, data)
                }
                else -> {
                    //供应商物料库
                    CartsRepository.delMIGoods(delType, data)
                }
            }
        }
    )
}
