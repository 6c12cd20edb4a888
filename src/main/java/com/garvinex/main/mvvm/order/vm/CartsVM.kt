/*
 * Drives the shopping cart screens for three cart kinds, chosen by an Int type matched against the
 * ShoppingCart DH, WL and MD keys. Each public method starts a repository call through the
 * BaseViewModel launch helpers and puts the outcome into a MutableLiveData that the screen
 * observes. getCartsBrand turns the server's per-brand cart response into a flat list of header
 * and item CartsSection rows and posts it to the LiveData for that type. The add, settle and
 * delete calls go to a different repository endpoint for each type. deleteCarts reports back
 * through isFresh, and getMiCount calls getCartsBrand once the count arrives.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.CartsRepository
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.materiel.entity.MiCountEntity
import com.garvinex.main.mvvm.order.entity.CartCounts
import com.garvinex.main.mvvm.order.entity.CartsSection
import com.garvinex.main.mvvm.order.entity.ProductCodeEntity
import com.garvinex.main.mvvm.order.entity.RewardConfig
import com.garvinex.main.mvvm.order.entity.SubmitOrder
import com.garvinex.mvvmlib.app.ShoppingCart
import com.garvinex.mvvmlib.vm.BaseViewModel

class CartsVM : BaseViewModel() {

    /**
     * Private, and handed out through isFresh(); deleteCarts sets it to true so observers know to
     * reload.
     */
    private val isFresh = MutableLiveData<Boolean>()

    val pageNumData = MutableLiveData<CartCounts>()

    val submitResultLV = MutableLiveData<SubmitOrder>()

    val dhCarts = MutableLiveData<ArrayList<CartsSection>>()

    val rewardConfigLV = MutableLiveData<RewardConfig>()

    val wlCarts = MutableLiveData<ArrayList<CartsSection>>()

    val mdCarts = MutableLiveData<ArrayList<CartsSection>>()

    val miCountLV = MutableLiveData<MiCountEntity>()

    val totalGoodCodes = MutableLiveData<List<ProductCodeEntity>>()

    fun isFresh(): MutableLiveData<Boolean> {
        return isFresh
    }

    fun shopCartsCounts() = launchOnlyResult(
        {
            CartsRepository.getCartCount()
        },
        {
            pageNumData.value = it
        }
    )

    /**
     * Runs without a loading dialog and with isHandlerError set; the codes land in totalGoodCodes.
     */
    fun getProductCodes() = launchOnlyResult(
        {
            HomeRepository.getProductCodes()
        },
        {
            totalGoodCodes.value = it
        },
        isShowDialog = false, isHandlerError = true)


    /**
     * The second callback is empty, so all row building happens in the third callback, which
     * receives the wrapper holding the nullable response list.
     */
    fun getCartsBrand(type: Int) = launchOnlyResult(
        {
            CartsRepository.getCartGoods(type)
        },
        {},
        {
            // Starts empty and is posted even when the response is null or empty, so an empty cart
            // replaces the list shown before.
            val result = arrayListOf<CartsSection>()
            if (it.response != null && it.response!!.size > 0) {
                if (type == ShoppingCart.DH.key) {
                    // The reward config is taken from the first brand only.
                    rewardConfigLV.value = it.response!![0].rewardConfig
                    it.response?.forEach { cart ->
                        val header = CartsSection(
                            isHeader = true,
                            brandName = cart.brandName,
                            brandId = cart.brandId,
                            select = false,
                            isMerge = cart.config?.isNewProCurrent ?: false
                        )
                        result.add(header)
                        // The header is created unselected and gets its real state only after all
                        // its goods are scanned. It becomes selected only if no item has state 0.
                        // For item states [1, 0, 1] the rows are selected, unselected, selected
                        // and the header is unselected. A brand with no goods leaves the header
                        // selected.
                        var isAllSelect = true
                        cart.carts?.forEach { goods ->
                            if (goods.state == 0) isAllSelect = false
                            result.add(
                                CartsSection(
                                    t = goods,
                                    brandName = cart.brandName,
                                    brandId = cart.brandId,
                                    leveCode = cart.realleveCode,
                                    leveName = cart.realleveName,
                                    minCount = cart.config?.minCount ?: 0,
                                    isSimilar = cart.config?.isSimilarOrders ?: false,
                                    select = goods.state == 1,
                                    actContent = cart.actContent ?: ""
                                )
                            )
                        }
                        header.isSelect = isAllSelect
                        // The header gets the raw actContent, while item rows get an empty string
                        // when it is null.
                        header.actContent = cart.actContent
                    }
                } else if (type == ShoppingCart.WL.key) {
                    it.response?.forEach { cart ->
                        val header = CartsSection(
                            isHeader = true,
                            brandName = cart.brandName,
                            brandId = cart.brandId,
                            select = false,
                            isMerge = cart.config?.isNewProCurrent ?: false
                        )
                        result.add(header)
                        var isAllSelect = true
                        // WL items come from cartsList and carts_state rather than carts and
                        // state. They carry no level, minimum count or similar-order settings.
                        cart.cartsList?.forEach { goods ->
                            if (goods.carts_state == 0) isAllSelect = false
                            result.add(
                                CartsSection(
                                    t = goods,
                                    brandName = cart.brandName,
                                    brandId = cart.brandId,
                                    select = goods.carts_state == 1
                                )
                            )
                        }
                        header.isSelect = isAllSelect
                    }
                } else if (type == ShoppingCart.MD.key) {
                    it.response?.forEach { cart ->
                        val shopMallInfo = cart.shopmallInfo
                        // MD rows have no brand headers, and entries without shopmallInfo are
                        // dropped. The cart id and count are copied onto the info object so the
                        // row carries them.
                        if (shopMallInfo != null) {
                            shopMallInfo.cartId = cart.id
                            shopMallInfo.shoppmallCount = cart.shoppmall_count
                            result.add(
                                CartsSection(
                                    t = shopMallInfo,
                                    select = cart.state == 1
                                )
                            )
                        }
                    }
                }
            }
            // A type matching none of the three keys posts nothing to any list.
            if (type == ShoppingCart.DH.key) dhCarts.value = result
            else if (type == ShoppingCart.WL.key) wlCarts.value = result
            else if (type == ShoppingCart.MD.key) mdCarts.value = result
        }
    )

    /**
     * Sends a count update with no dialog and no result callback. A type other than the three keys
     * runs the empty branch and sends nothing.
     */
    fun addCartProductCount(type: Int, data: String, brandId: Int = 0) = launch(
        {
            if (type == ShoppingCart.DH.key) SKOrderRepository.addCartProductCount(
                data
            )
            else if (type == ShoppingCart.WL.key) CartsRepository.addMaterialCart(
                brandId,
                data
            )
            else if (type == ShoppingCart.MD.key) CartsRepository.addMiCart(
                data
            )
            else {
            }
        },
        isShowDialog = false
    )

    /**
     * 结算订单
     */
    fun settlementOrder(type: Int, brandId: Int, data: String) = launchOnlyResult(
        {
            // Any type other than DH and WL, not only MD, is sent to addMiCart. Whatever comes
            // back is posted to submitResultLV.
            if (type == ShoppingCart.DH.key) SKOrderRepository.submitOrder(
                brandId,
                data
            )
            else if (type == ShoppingCart.WL.key) CartsRepository.addMaterialCart(
                brandId,
                data
            )
            else if (type == ShoppingCart.MD.key) CartsRepository.addMiCart(
                data
            )
            else CartsRepository.addMiCart(
                data
            )
        },
        {
            submitResultLV.value = it
        }
    )


    fun deleteCarts(type: Int, data: String, delType: Int) = launchOnlyResult(
        {
            // delType is passed through unchanged. As in settlementOrder, any type that is not DH
            // or WL ends up in delMIGoods.
            if (type == ShoppingCart.DH.key) SKOrderRepository.deleteCarts(
                delType,
                data
            )
            else if (type == ShoppingCart.WL.key) CartsRepository.delMaterialGoods(
                delType,
                data
            )
            else if (type == ShoppingCart.MD.key) CartsRepository.delMIGoods(
                delType,
                data
            )
            else CartsRepository.delMIGoods(
                delType,
                data
            )
        },
        {},
        {
            // This third callback is the only place that reports back. The screen watches isFresh
            // rather than a returned value.
            isFresh.value = true
        }
    )

    /**
     * Loads the count, then reloads the cart of the given type.
     */
    fun getMiCount(type: Int) = launchOnlyResult(
        {
            CartsRepository.getMiCount()
        },
        {
            miCountLV.value = it
            // Called inside the result callback, so the cart reload begins only after miCountLV
            // holds the new count.
            getCartsBrand(type)
        }
    )
}
