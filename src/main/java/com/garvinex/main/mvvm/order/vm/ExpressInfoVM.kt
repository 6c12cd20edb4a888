/*
 * Fetches an order's express data through OrderRepository and publishes it to observers through
 * two LiveData fields. Express entries are split by deliveryMethod into labeled groups before
 * being posted.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.mvvm.order.entity.ExpressInfoEntity
import com.garvinex.main.mvvm.order.entity.MarvelExpressListEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class ExpressInfoVM : BaseViewModel() {
    val expressInfoLV = MutableLiveData<ExpressInfoEntity>()
    val marvelExpressList = MutableLiveData<List<MarvelExpressListEntity>>()
    fun getExpressInfo(expressNum: String, expressCode: Int) {
        launchOnlyResult({ OrderRepository.getExpressInfo(expressNum, expressCode) }, {
            expressInfoLV.value = it
        }
        )
    }
    fun getMarvelExpressList(mOrderId: Int) {
        // The order id is passed to the repository as a String.
        launchOnlyResult({ OrderRepository.getOrderExpressList(mOrderId.toString()) }, {
            val resultList: ArrayList<MarvelExpressListEntity> = arrayListOf()
            // Entries with deliveryMethod 1 form the first group and every other value forms the
            // second, so each entry lands in exactly one group.
            val data = it.filter {
                it.deliveryMethod == 1
            }
            // Empty groups are skipped, so the list holds zero to two groups; e.g. three method-1
            // entries and no others yield one group with count 3.
            if (data.isNotEmpty()) {
                resultList.add(MarvelExpressListEntity("中国产地(国内发)", data.size, data))
            }
            val outData = it.filter {
                it.deliveryMethod != 1
            }
            if (outData.isNotEmpty()) {
                resultList.add(MarvelExpressListEntity("澳洲产地(自用取货)", outData.size, outData))
            }
            // An empty fetch still posts an empty list.
            marvelExpressList.value = resultList
        })
    }
}
