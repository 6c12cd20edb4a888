/*
 * Fetches one page of goods reports for a keyword and start offset, ten per request. It puts a
 * divider row between each pair of reports and publishes the mixed list through dataLV.
 */
package com.garvinex.main.mvvm.tools.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.ToolsRepository
import com.garvinex.main.mvvm.tools.entity.DivideLine
import com.garvinex.mvvmlib.vm.BaseViewModel

class GoodsReportVM : BaseViewModel() {
    val dataLV = MutableLiveData<List<Any>>()
    @JvmName("dataLVGetter") fun getDataLV() = dataLV

    fun getData(keyword: String = "", start: Int) {
        val allData = arrayListOf<Any>()
        launchOnlyResult({
            ToolsRepository.getGoodsReport(keyword, start, 10)
        }, {
            if (it.isNotEmpty()) {
                // Each report is followed by a divider; the trailing divider is dropped
                for (i in 0 until it.size) {
                    allData.add(it[i])
                    allData.add(DivideLine(1f, 95f, itemTopMargin = 10f))
                }
                // Example: three reports give six entries; dropping the last leaves report,
                // divider, report, divider, report.
                if (allData.size > 1) allData.removeAt(allData.size - 1)
            }
            // An empty page still publishes an empty list.
            dataLV.value = allData
        }, isShowDialog = false)
    }

}
