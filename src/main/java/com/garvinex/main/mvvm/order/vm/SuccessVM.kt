/*
 * Loads data for an order-success screen from repositories and publishes each result into its own
 * LiveData for observers. getMarvelProducts turns the order's items into one flat list of section
 * titles, subtitles and product rows, grouped by delivery method, and stores usemyselfCount in
 * selectCount. splitOrderProducts sends a split request and publishes the reply.
 * getOrderSuccessLogo publishes the url of the first config entry.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.order.entity.MarvelProduct
import com.garvinex.main.mvvm.order.entity.MarvelProductSubTitle
import com.garvinex.main.mvvm.order.entity.MarvelProductTitle
import com.garvinex.main.mvvm.order.entity.SpitOrderResult
import com.garvinex.main.mvvm.order.entity.SuccessOrderInfoEntity
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.vm.BaseViewModel

class SuccessVM : BaseViewModel(){


    //成功页面
    val successOrderInfoEntity: MutableLiveData<SuccessOrderInfoEntity> =
        MutableLiveData<SuccessOrderInfoEntity>()


    /**
     * The second lambda receives what the repository call in the first one returns, and it is
     * posted unchanged.
     */
    fun successOrderInfo(orderId: String) {
        launchOnlyResult( {
            OrderRepository.successOrderInfo(orderId)
        }, {
            successOrderInfoEntity.value = it
        })
    }


    val marvelProductsLV: MutableLiveData<List<Any>> =
        MutableLiveData<List<Any>>()
    /**
     * Only getMarvelProducts writes this, copying usemyselfCount from the latest response.
     */
    var selectCount = 0

    fun getMarvelProducts(orderId: String) {
        launchOnlyResult( {
            SKOrderRepository.getOrderProducts(orderId)
        }, {
            selectCount = it.usemyselfCount
            val allData = mutableListOf<Any>()
            // 国内发货的商品
            if (true) {
                val products = mutableListOf<Any>()

                // 订单商品
                products.addAll(it.products.filter { it.deliveryMethod == 1 })

                // 加价购商品
                val plusGoods = it.goodsAdd.filter { it.deliveryMethod == 1 }
                // A subtitle is added only when its group has items, so no header is left without
                // rows under it.
                if (plusGoods.isNotEmpty()) {
                    products.add(MarvelProductSubTitle("加价购商品"))
                    products.addAll(plusGoods)
                }

                // 赠品
                val freeGoods = it.goodsPrizes.filter { it.deliveryMethod == 1 }
                if (freeGoods.isNotEmpty()) {
                    products.add(MarvelProductSubTitle("免费送商品"))
                    products.addAll(freeGoods)
                }

                if (products.isNotEmpty()) {
                    // Only MarvelProduct rows are counted, and subtitle objects are skipped. For
                    // example, two order products with counts 2 and 3 give a section count of 5.
                    val productsCount = products.filterIsInstance<MarvelProduct>().sumBy { it.productCount }
                    allData.add(MarvelProductTitle("中国产地(国内发)", count = productsCount))
                    allData.addAll(products)
                }
            }

            // 自用发货的商品
            if (true) {
                val products = mutableListOf<Any>()

                // 订单商品
                products.addAll(it.products.filter { it.deliveryMethod != 1 })

                // 加价购商品
                val plusGoods = it.goodsAdd.filter { it.deliveryMethod != 1 }
                if (plusGoods.isNotEmpty()) {
                    products.add(MarvelProductSubTitle("加价购商品"))
                    products.addAll(plusGoods)
                }

                // 赠品
                val freeGoods = it.goodsPrizes.filter { it.deliveryMethod != 1 }
                if (freeGoods.isNotEmpty()) {
                    products.add(MarvelProductSubTitle("免费送商品"))
                    products.addAll(freeGoods)
                }

                if (products.isNotEmpty()) {
                    // This title gets a fixed count of 0 and type 2 instead of a summed count.
                    allData.add(MarvelProductTitle("选择自用发货", 0, type = 2))
                    allData.addAll(products)
                }
            }
            // When both sections are empty this posts an empty list, so observers still get an
            // update.
            marvelProductsLV.value = allData
        })
    }

    val splitLV: MutableLiveData<SpitOrderResult> =
        MutableLiveData<SpitOrderResult>()
    /**
     * The data string is passed to the repository as it is.
     */
    fun splitOrderProducts(
        orderId: String,
        data: String
    ) {
        launchOnlyResult( { SKOrderRepository.splitOrderProducts(orderId, data) }, {
            splitLV.value = it
        })
    }


    val orderSuccessLogoUrl = MutableLiveData<String>()
    fun getOrderSuccessLogo() {
        launchOnlyResult( {
            HomeRepository.getConfigInfo(H5.ORDER_SUCCESS_LEFT_LOGO.id.toString())
        }, {
            // Posts null when the config list is empty.
            orderSuccessLogoUrl.value = it.firstOrNull()?.url
        })
    }


}
