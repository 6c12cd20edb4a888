/*
 * Backs the income screen: each fetch method hands a MineRepository call to launchOnlyResult, and
 * its success handler stores the result in that fetch's own LiveData. The fetches share no state,
 * so they can be called in any order.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.main.mvvm.user.entity.IncomeBill
import com.garvinex.main.mvvm.user.entity.IncomeBillDetailBean
import com.garvinex.main.mvvm.user.entity.IncomeStatistical
import com.garvinex.mvvmlib.vm.BaseViewModel

class MyIncomeVM : BaseViewModel() {

    val incomeStatisticalLV = MutableLiveData<IncomeStatistical>()

    fun getIncomeStatistical(startDate: String, endDate: String) = launchOnlyResult(
        block = { MineRepository.getIncomeStatistical(startDate, endDate) },
        success = { incomeStatisticalLV.value = it },
    )

    val incomeBillLV = MutableLiveData<IncomeBill>()

    fun getIncomeBill(searchDate: String) = launchOnlyResult(
        block = { MineRepository.getIncomeBill(searchDate) },
        success = { incomeBillLV.value = it },
    )

    val incomeBillDetailLV = MutableLiveData<List<IncomeBillDetailBean>>()

    /**
     * pageSize defaults to 10, and each successful call replaces incomeBillDetailLV with only the
     * page just fetched, so keeping earlier pages is left to the observer.
     */
    fun getIncomeBillDetail(incomeType: Int, pageType: Int, searchDate: String, pageNo: Int, pageSize: Int = 10) = launchOnlyResult(
        block = { MineRepository.getIncomeBillDetail(incomeType, pageType, searchDate, pageNo, pageSize) },
        success = { incomeBillDetailLV.value = it },
    )
}
