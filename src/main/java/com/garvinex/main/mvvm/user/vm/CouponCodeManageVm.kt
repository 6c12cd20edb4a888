/*
 * Holds the coupon code state for observers in LiveData fields, and each method starts one request
 * through launchOnlyResult. createCouponCode fills couponCodeCreate, and getOrderGoods fills
 * supervOrderGoods with one page of records. getQrCodeUrl is a two-step chain: it stores a query
 * string built from the entity through addLinkUrl, then passes the returned key to realGetQrCode,
 * whose string result lands in qrCode.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.http.repository.ToolsRepository
import com.garvinex.main.mvvm.materiel.entity.CouponCodeRecordEntity
import com.garvinex.main.mvvm.materiel.entity.SuperCouponCodeEntity
import com.garvinex.main.mvvm.user.entity.AddLinkUrlEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class CouponCodeManageVm:BaseViewModel() {
    val couponCodeCreate = MutableLiveData<SuperCouponCodeEntity>()
    val supervOrderGoods = MutableLiveData<List<CouponCodeRecordEntity>>()
    fun createCouponCode(){
        launchOnlyResult(
            {
                OrderRepository.getSuperCouponCode()
            },
            {
               couponCodeCreate.value = it
            }
        )
    }
    /**
     * The page size is fixed at 10, and showDialog is forwarded as isShowDialog, which the other
     * requests here leave at its default.
     */
    fun getOrderGoods(page: Int,showDialog: Boolean){
        launchOnlyResult(
            {
                OrderRepository.getCouponCodeOrderRecords(page,10)
            },

            { supervOrderGoods.value=it },
            isShowDialog = showDialog
        )
    }
    val qrCode = MutableLiveData<String>()
    fun getQrCodeUrl(couponCodeEntity: SuperCouponCodeEntity){
        // The query string itself never reaches the QR request: addLinkUrl stores it, and only the
        // returned linkUrlKey, prefixed with "@=", is passed on.
        val linkUrl = "a=${couponCodeEntity.cardId}&c=${couponCodeEntity.userId}&d=22&h=${couponCodeEntity.experienceCode}&i=${couponCodeEntity.brandId}"
        launchOnlyResult(
            {
                ToolsRepository.addLinkUrl(linkUrl)
            },
            { realGetQrCode("@=${it.linkUrlKey}") }
        )
    }

    /**
     * This is the second step of getQrCodeUrl and is reached only from its result block;
     * getMiNiQrCode gets a fixed first argument and pageStr.
     */
    private fun realGetQrCode(link: String){
        val pageStr= "packageD/pages/share/index"
        launchOnlyResult(
            {
                ToolsRepository.getMiNiQrCode("8001",link,pageStr )
            },
            { qrCode.value=it }
        )
    }
}
