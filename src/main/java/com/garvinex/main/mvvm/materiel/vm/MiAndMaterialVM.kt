/*
 * Fetches store, cart and material data through repository calls and publishes each result into
 * its own MutableLiveData for observers. Each method hands one repository call to launchOnlyResult
 * or launch. With launchOnlyResult, the second lambda receives that call's result and writes it to
 * a field. Both product-list loads call getMiCount after their list is set, so miCountEntity
 * updates after the list. The cart edit and delete methods store no result in any field.
 */
package com.garvinex.main.mvvm.materiel.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.CartsRepository
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.mvvm.materiel.entity.MaterialAccountDetail
import com.garvinex.main.mvvm.materiel.entity.MaterialAreaListEntity
import com.garvinex.main.mvvm.materiel.entity.MiCountEntity
import com.garvinex.main.mvvm.materiel.entity.MiProductListEntity
import com.garvinex.main.mvvm.order.entity.SubmitOrder
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.vm.BaseViewModel

class MiAndMaterialVM : BaseViewModel() {
    val miProductListEntity = MutableLiveData<List<MiProductListEntity>>()
    val materialListEntity = MutableLiveData<List<MaterialAreaListEntity>>()
    val submitResultLV = MutableLiveData<SubmitOrder>()
    val miCountEntity = MutableLiveData<MiCountEntity>()
    val materialBalance = MutableLiveData<Double>()
    val materialDetailList = MutableLiveData<MaterialAccountDetail>()
    val config = MutableLiveData<MDConfigBean>()


    fun getConfig_2(){
        launchOnlyResult({HomeRepository.getConfigInfo(H5.MI_SHOP_ENTER.id.toString())},{
            // Only the first config entry is kept. An empty list sets the value to null.
            config.value = it.firstOrNull()
        })
    }
    fun getMiCount() {
        launchOnlyResult({ CartsRepository.getMiCount() }, {
            miCountEntity.value = it
        })
    }

    fun getMaterialDetailList(pageIndex: Int) {
        // The page size is fixed at 10. pageIndex is passed through unchanged.
        launchOnlyResult({ HomeRepository.getMaterialAccountList(pageIndex, 10) }, {
            materialDetailList.value = it
        })
    }

    fun getMaterialBalance_2() {
        launchOnlyResult({ HomeRepository.getMaterialDetail() }, {
            // Only buyAmount from the detail is published. The rest of the response is not kept.
            materialBalance.value = it.buyAmount
        })
    }

    fun getMiProductList() {
        launchOnlyResult({ MaterielRepository.getMiProductList("", "") }, {
            miProductListEntity.value = it
            // The count request starts only after the product list result has been set.
            getMiCount()
        })
    }

    fun getSuppliesProductList(brandId: String) {
        launchOnlyResult({ MaterielRepository.getSuppliesProductList(brandId, "", "") }, {
            materialListEntity.value = it
            // As with the MI list, the count is refreshed once the supplies list arrives.
            getMiCount()
        })
    }

    // type: 1 = store order, 3 = material cart, otherwise MI cart
    fun settlementOrder(type: Int, brandId: Int, data: String) {
        launchOnlyResult({
            // Any type other than 1 or 3, such as 4, goes to addMiCart. Whatever that call returns
            // becomes submitResultLV's value.
            when (type) {
                1 -> SKOrderRepository.submitOrder(brandId, data)
                3 -> CartsRepository.addMaterialCart(brandId, data)
                else -> CartsRepository.addMiCart(data)
            }
        }, {
            submitResultLV.value = it
        })
    }

    fun addCartProductCount(type: Int, data: String, brandId: Int = 0) {
        launch({
            // Unlike settlementOrder, the MI cart here needs type 4. Any other unlisted type sends
            // no request. The result is not stored.
            when (type) {
                1 -> SKOrderRepository.addCartProductCount(data)

                3 -> CartsRepository.addMaterialCart(brandId, data)
                4 -> CartsRepository.addMiCart(data)

                else -> {}
            }
        })
    }


    fun deleteCarts(type: Int, data: String, delType: Int = 0) {
        launch({
            // Uses the same type codes as addCartProductCount. delType defaults to 0 and is
            // forwarded unchanged to each delete call.
            when (type) {
                1 -> SKOrderRepository.deleteCarts(delType, data)
                3 -> CartsRepository.delMaterialGoods(delType, data)

                4 -> CartsRepository.delMIGoods(delType, data)

                else -> {}
            }
        })

    }


}
