/*
 * Backs the shopkeeper ordering screen by calling the order and home repositories and publishing
 * each result to its own LiveData. Most methods wrap one request in launchOnlyResult, and
 * getBrands_2 asks for config info only after brands arrive. getProducts runs three requests at
 * once and merges cart counts and brand-level prices into the products. It then places each banner
 * entry before the products it lists. The brands property must be assigned before getProducts
 * runs, because getCurrentBrand reads it.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.order.entity.BrandBean
import com.garvinex.main.mvvm.order.entity.CartProduct
import com.garvinex.main.mvvm.order.entity.GetActivityBannerWords
import com.garvinex.main.mvvm.order.entity.Product
import com.garvinex.main.mvvm.order.entity.ProductBannerEntity
import com.garvinex.main.mvvm.order.entity.ProductCodeEntity
import com.garvinex.main.mvvm.order.entity.SubmitOrder
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.mvvmlib.http.event.Message
import com.garvinex.mvvmlib.http.exception.ERROR
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.vm.BaseViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ShopkeeperOrderVM : BaseViewModel() {

    val productsLiveData = MutableLiveData<List<Product>>()
    val submitOrderLiveData = MutableLiveData<SubmitOrder>()
    /**
     * On success the brands go to brandsLV and only then is the config requested, so config never
     * loads if the brand request fails; this does not assign brands.
     */
    fun getBrands_2() {
        launchOnlyResult({ SKOrderRepository.getBrands() }, success = {
            brandsLV.value = it
            getConfigInfo()
        }, isShowDialog = false, isHandlerError = true)
    }

    val brandsLV = MutableLiveData<List<BrandBean>>()

    /**
     * Must be assigned before getProducts or getCurrentBrand runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var brands: List<BrandBean>

    /**获取所有产品**/
    fun getProductCodes() {
        launchOnlyResult({ HomeRepository.getProductCodes() }, success = {
            totalGoodCodes.value = it
        }, isShowDialog = false, isHandlerError = true)
    }

    val totalGoodCodes = MutableLiveData<List<ProductCodeEntity>>()

    /**
     * Returns the first brand with a matching brandId; the id must be in brands, since with no
     * match list[0] throws IndexOutOfBoundsException.
     */
    fun getCurrentBrand(brandId: Int): BrandBean {
        val list = ArrayList<BrandBean>()
        brands.forEach {
            if (it.brandId == brandId) {
                list.add(it)
            }
        }
        return list[0]
    }


    fun getProducts(brandId: Int, productHot: String?) {
        // The dialog opened here is closed on every path: in combineResult, in the product-only
        // and failure branches, or in the exception handler.
        getDefUI().showDialog.call()
        // Any exception from the three requests or from the merge posts the network error message
        // and closes the dialog.
        val exceptionHandler = CoroutineExceptionHandler { _, e ->
            LogUtil.d("Throws an exception with message:${e.message}")
            getDefUI().errorMsgEvent.postValue(
                Message(
                    ERROR.NETWORD_ERROR.key,
                    ERROR.NETWORD_ERROR.value
                )
            )
            getDefUI().dismissDialog.call()
        }
        // The cart, product and banner requests start together, and the banner result is awaited
        // only after the product list is settled.
        viewModelScope.launch(exceptionHandler) {
            val cartProductsDeferred =
                async { SKOrderRepository.getCartProduct(brandId) }
            val productsDeferred =
                async { SKOrderRepository.getProducts(brandId, productHot) }
            val bannerProductsDeferred = async { SKOrderRepository.getProductBannerList(brandId) }
            val cartProductResponse = cartProductsDeferred.await()
            val productResponse = productsDeferred.await()

            // If both requests succeed, the result is the merged list. If only products succeed,
            // it is the raw list without cart counts or level prices. If products fail, it is an
            // empty list, even when the cart succeeded.
            val cartProductList: ArrayList<Product>? =
                if (cartProductResponse.isSuccess() && productResponse.isSuccess()) {
                    combineResult(
                        getCurrentBrand(brandId),
                        cartProductResponse.response ?: arrayListOf(),
                        productResponse.response ?: arrayListOf()
                    )
                } else if (productResponse.isSuccess()) {
                    getDefUI().dismissDialog.call()
                    productResponse.response
                } else {
                    getDefUI().dismissDialog.call()
                    null ?: arrayListOf()
                }

            val bannerProductList =
                bannerProductsDeferred.await().response

            val pList = arrayListOf<Product>()
            // With no products, banners are still published and the product list becomes empty, so
            // no banner entries are built.
            if (cartProductList.isNullOrEmpty()) {
                productBannerLiveData.value = bannerProductList
                productsLiveData.value = cartProductList ?: arrayListOf()
                return@launch
            }
            // With no banners, products are published in the order the server sent them.
            if (bannerProductList.isNullOrEmpty()) {
                productBannerLiveData.value = bannerProductList
                productsLiveData.value = cartProductList
                return@launch
            }

            // Each banner entry is followed by the products it lists
            bannerProductList.forEach {
                pList.add(
                    Product.buildBannerEntity(
                        it.bannerImg,
                        it.typeName,
                        it.id
                    )
                )
                // A banner with no goodsIds still adds its own entry but no products.
                if (it.goodsIds.isNullOrEmpty()) return@forEach
                // splitGoods holds ids as strings, so productID is compared as a string. If a
                // banner lists ["12","15"] and products 12, 15 and 20 exist, pList gets the banner
                // entry, then 12 and 15. Product 20 is left out unless another banner lists it. A
                // product listed by two banners appears twice.
                val bannGoodsLst =
                    it.splitGoods

                val tmplist = it.let {
                    cartProductList.filter {
                        bannGoodsLst.contains(
                            it.productID.toString()
                        )
                    }
                }
                if (!tmplist.isNullOrEmpty()) pList.addAll(tmplist)
            }
            productBannerLiveData.value = bannerProductList
            productsLiveData.value = pList
        }


    }


    /**
     * 将购物车商品个数结合商品列表数据
     */
    private fun combineResult(
        brand: BrandBean,
        cartProducts: List<CartProduct>,
        products: ArrayList<Product>
    ): ArrayList<Product> {

        // Edits the products in place. A level price whose levelId equals brand.dataLeveId
        // overwrites price and priceAgo, and the last match wins. For example, with dataLeveId 3
        // and levels {1: 10, 3: 8}, price becomes 8. A product that is not in the cart keeps its
        // current cartsProductCount.
        products.forEach {
            it.levePirces.forEach { l ->
                if (l.levelId == brand.dataLeveId) {
                    it.priceAgo = l.priceAgo
                }
                if (l.levelId == brand.dataLeveId) {
                    it.price = l.price
                }
            }
            cartProducts.forEach { c ->
                if (it.productID == c.productID) {
                    it.cartsProductCount = c.count
                }
            }
        }
        // This closes the dialog opened by getProducts on the merged path; the other paths close it in getProducts.
        getDefUI().dismissDialog.call()
        return products
    }


    /*********************
     *
     * 提交订单接口
     */
    fun submitOrder(brandId: Int, data: String) {
        // Uses launchOnlyResult's own dialog and error defaults, unlike the other calls, which
        // pass isShowDialog = false.
        launchOnlyResult({ SKOrderRepository.submitOrder(brandId, data) },
            success = {
                submitOrderLiveData.value = it
            })
    }


    val addCartLV = MutableLiveData<String>()

    /*********
     *
     * 增加购物车商品数量
     */
    fun addCartProductCount(data: String, needResult: Boolean = false) {
        // Nothing is published on success unless needResult is true, and then addCartLV receives
        // the string "success".
        launchOnlyResult({ SKOrderRepository.addCartProductCount(data) }, success = {}, isShowDialog = false, successResponse = {
            if (needResult) {
                addCartLV.value = "success"
            }
        })
    }

    /*********
     *
     * 删除购物车商品
     */
    fun deleteCarts(data: String, delType: Int = 0) {
        // The delete result is not published to any LiveData.
        launch({
            SKOrderRepository.deleteCarts(delType, data)
        })
    }

    val mdConfigList = MutableLiveData<List<MDConfigBean>>()

    fun getConfigInfo() {
        launchOnlyResult({ HomeRepository.getConfigInfo() }, success = {
            mdConfigList.value = it
        }, isShowDialog = false, isHandlerError = true)
    }

    /**
     * 商品价格，活动文字banner
     */
    val activityBannerWords = MutableLiveData<GetActivityBannerWords>()
    /**
     * Published results go to activityBannerWords, and errors are handled with no dialog shown.
     */
    fun getActivityBannerWords_2() {
        launchOnlyResult({ SKOrderRepository.getActivityBannerWords() }, success = {
            activityBannerWords.value = it
        }, isShowDialog = false, isHandlerError = true)
    }

    /**
     * 商品图片banner
     */
    val productBannerLiveData = MutableLiveData<List<ProductBannerEntity>>()


}
