/*
 * Fetches the home product list for one brand and routes the result to one of three observable
 * lists. getIndexProduct runs the repository call through launchOnlyResult with no dialog shown.
 * On success it picks the LiveData whose Brand key equals brandId.
 */
package com.garvinex.main.mvvm.main.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.HomeProductEntity
import com.garvinex.mvvmlib.app.Brand
import com.garvinex.mvvmlib.vm.BaseViewModel

class ProductVM : BaseViewModel() {

    val fjsproductEntity = MutableLiveData<List<HomeProductEntity>>()
    /**
     * The JVM name differs from the property's own generated getter, whose signature this explicit
     * getter would otherwise clash with.
     */
    @JvmName("fjsproductEntityGetter") fun getFjsproductEntity() = fjsproductEntity

    val xmproductEntity = MutableLiveData<List<HomeProductEntity>>()
    @JvmName("xmproductEntityGetter") fun getXmproductEntity() = xmproductEntity
    val mwproductEntity = MutableLiveData<List<HomeProductEntity>>()
    @JvmName("mwproductEntityGetter") fun getMwproductEntity() = mwproductEntity

    fun getIndexProduct(recommend: String, brandId: String) {
        launchOnlyResult(
            {
                HomeRepository.homeProductList(brandId, recommend)
            },
            {
                // A brandId matching none of the FJS, XM or MW keys leaves every list unchanged,
                // so the fetched data is dropped.
                if (brandId == Brand.FJS.key) fjsproductEntity.value = it
                else if (brandId == Brand.XM.key)xmproductEntity.value = it
                else if (brandId == Brand.MW.key)mwproductEntity.value = it
            },
            isShowDialog = false
        )
    }
}
