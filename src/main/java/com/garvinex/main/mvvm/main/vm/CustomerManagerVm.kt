/*
 * ViewModel for the customer manager screen, built around one mutable request-parameter object
 * shared by its queries. A default date range for the current month can be filled into blank start
 * and end fields before querying. The paged customer list is fetched through the repository and
 * handed to a caller callback, while analysis data is published through LiveData for observers.
 * Both queries read the search value and time range from the shared parameters, so those should be
 * set before either call. Sending VIP to a customer is a separate request that takes a caller
 * callback.
 */
package com.garvinex.main.mvvm.main.vm

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.ImChatRepository
import com.garvinex.main.mvvm.main.entity.CustomSortTypeEnum
import com.garvinex.main.mvvm.main.entity.CustomerAnalyzeEntity
import com.garvinex.main.mvvm.main.entity.CustomerHeadTypeEnum
import com.garvinex.main.mvvm.main.entity.CustomerManagerListEntity
import com.garvinex.main.mvvm.main.entity.CustomerRequestParams
import com.garvinex.mvvmlib.vm.BaseViewModel

import java.util.Calendar
import java.util.Date

class CustomerManagerVm : BaseViewModel() {
    var mParamsCopy: CustomerRequestParams? = null
    /**
     * 客户分析的数据
     */
    val mAnalyzeData = MutableLiveData<List<CustomerAnalyzeEntity>>()

    /**
     * 默认参数
     */
    val mParams = CustomerRequestParams(
        pageIndex = 1, pageSize = 10, headType = CustomerHeadTypeEnum.CUSTOMER_NUM.value,
        searchType = 0, searchValue = "", sorttype = CustomSortTypeEnum.COST_SHOP_IN_MONEY.value,
        sort = "desc", starttime = "", endtime = ""
    )

    /**
     * 默认时间参数
     */
    fun setupDefaultTimeIfNecessary(mParams: CustomerRequestParams?) {
        //默认时间查询本月的
        if (mParams?.starttime.isNullOrBlank()) {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // Builds year-MM-01, padding single-digit months so that month 3 becomes "03" and
            // month 11 stays "11".
            mParams?.starttime =
                "${calendar.get(Calendar.YEAR)}-${if (calendar.getCalendarMonth() < 10) "0${calendar.getCalendarMonth()}" else calendar.getCalendarMonth()}-01"
        }
        if (mParams?.endtime.isNullOrBlank()) {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // The end is today, and the day of month is appended as an unpadded number.
            mParams?.endtime =
                "${calendar.get(Calendar.YEAR)}-${if (calendar.getCalendarMonth() < 10) "0${calendar.getCalendarMonth()}" else calendar.getCalendarMonth()}-${calendar.get(
                    Calendar.DAY_OF_MONTH)}"
        }
     }

    /**
     * Calendar.MONTH counts from zero, so adding one gives 1 to 12.
     */
    private fun Calendar.getCalendarMonth() = this.get(Calendar.MONTH) + 1


    fun getCustomers(isShowDialog: Boolean, currentPage: Int, result: (List<CustomerManagerListEntity>) -> Unit) {
        // The page number is written into the shared parameters, and the request reads every value
        // from them.
        mParams.pageIndex = currentPage
        launchOnlyResult({
            ImChatRepository.getCustomerList(
                mParams.pageIndex, mParams.pageSize, mParams.headType,
                mParams.searchType, mParams.searchValue.orEmpty(), mParams.sorttype, mParams.sort, mParams.starttime,
                mParams.endtime
            )
        }, {
            result(it)
        }, isShowDialog = isShowDialog)
    }

    /**
     * 客户分析数据
     */
    fun getCustomerAnalyzeData() {
        launchOnlyResult({
            // Uses the same search value and time range as the list query, but no paging or
            // sorting.
            ImChatRepository.getCustomerAnalyzeData(mParams.searchValue.orEmpty(), mParams.starttime, mParams.endtime)
        }, {
            mAnalyzeData.value = it
        }, isShowDialog = false)
    }

    /**
     * 发送VIP
     */
    fun sendVip(customerUserId: String, function: () -> Unit) {
        launchOnlyResult({
            ImChatRepository.sendVip(customerUserId)
        }, {}, {
            function.invoke()
        }, isShowDialog = false)
    }
}
