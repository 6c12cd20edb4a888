/*
 * Runs three separate MineRepository requests through launchOnlyResult, and each one publishes to
 * its own LiveData. The calls share no state and can run in any order. pickUpBalance reports only
 * a fixed message, never data from the response.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.order.entity.WePayBean
import com.garvinex.main.mvvm.user.entity.MarvelStore
import com.garvinex.mvvmlib.vm.BaseViewModel

class MarvelStoreVM : BaseViewModel() {

    val marvelStore = MutableLiveData<MarvelStore>()
    fun getPickUpAccountInfo() {
        launchOnlyResult({
            MineRepository.getPickUpAccountInfo()
        }, { ms ->
            marvelStore.value = ms
        })
    }

    val wePayBean = MutableLiveData<WePayBean>()
    /**
     * The money text is passed to the repository unchanged, and the returned WePayBean is
     * published for the view.
     */
    fun pickUpWeChat(money: String) {
        launchOnlyResult({
            MineRepository.pickUpWeChat(money)
        }, { bean ->
            wePayBean.value = bean
        })
    }

    val balancePay = MutableLiveData<String>()
    /**
     * The second lambda is empty, so any result value is dropped. The third lambda sets balancePay
     * to a fixed message, so observers see the same text after every call that reaches it.
     */
    fun pickUpBalance(money: String, password: String) {
        launchOnlyResult({
            MineRepository.pickUpBalance(money, password)
        }, {

        }, {
            balancePay.value = "存入库存成功"
        })
    }

}
