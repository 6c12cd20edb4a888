/*
 * Loads a brand's coupon list and routes the result into one of three LiveData fields according to
 * the brandId that was requested.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.MyCouponRootEntity
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.vm.BaseViewModel

class CouponVM: BaseViewModel() {


    val mzCouponLV = MutableLiveData<MyCouponRootEntity>()
    val djkCouponLV = MutableLiveData<MyCouponRootEntity>()
    val allCouponLV = MutableLiveData<MyCouponRootEntity>()
    /**
     * 获取优惠券列表
     */
    fun getCouponListALL(brandId: String){
        launchOnlyResult(
            {
                MineRepository.getCouponListALL(brandId)
            },
            { if(brandId == Category.MZ.key) mzCouponLV.value = it
              else if (brandId == Category.DJK.key) djkCouponLV.value = it
              else allCouponLV.value = it
            }
        )
    }
}
