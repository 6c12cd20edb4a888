/*
 * Builds the ordered row list for a tools screen by calling ToolsRepository one request at a time
 * on the IO dispatcher and interleaving the results with fixed titles, a static function grid and
 * divider rows. The list is assembled locally inside a viewModelScope coroutine and published to
 * dataLV once, at the end. A thrown exception instead posts a network error event and publishes an
 * empty list. A request that returns without success only leaves out its own rows, while the
 * section titles stay.
 */
package com.garvinex.main.mvvm.tools.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvinex.main.R
import com.garvinex.main.http.repository.ToolsRepository
import com.garvinex.main.mvvm.tools.entity.BannerBrick
import com.garvinex.main.mvvm.tools.entity.DivideLine
import com.garvinex.main.mvvm.tools.entity.Function
import com.garvinex.main.mvvm.tools.entity.FunctionItem
import com.garvinex.main.mvvm.tools.entity.MaterialTools
import com.garvinex.main.mvvm.tools.entity.MdUniversity
import com.garvinex.main.mvvm.tools.entity.Title
import com.garvinex.mvvmlib.http.event.Message
import com.garvinex.mvvmlib.http.exception.ERROR
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.vm.BaseViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ToolsViewModel : BaseViewModel() {
    /**
     * Holds mixed row models (BannerBrick, Function, Title, DivideLine, essay and report beans),
     * so an observer has to branch on each element's type.
     */
    val dataLV = MutableLiveData<List<Any>>()

    /**
     * Loads all tool page sections (banner, functions, md university, q&a,
     * marketing tools, material tools, goods report) into [dataLV].
     */
    fun getData() {
        // Rows are collected here rather than in dataLV, so observers never see a half-built list.
        val data: MutableList<Any> = arrayListOf()
        // The custom handler replaces default uncaught-exception handling for this launch only.
        viewModelScope.launch(object : CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                LogUtil.d("Throws an exception with message:" + exception.message)
                // Any exception thrown by a repository call lands here. The sections
                // gathered so far are discarded, and the list is set to empty instead of left
                // unset.
                defUI.errorMsgEvent.postValue(Message(ERROR.NETWORD_ERROR.key, ERROR.NETWORD_ERROR.value))
                dataLV.value = emptyList()
            }
        }) {
            //banner
            val bannerResult = withContext(Dispatchers.IO) { ToolsRepository.getToolsBanner() }
            // A failed banner call adds nothing and leaves no placeholder; a successful call with
            // a null response still adds a banner with an empty list.
            if (bannerResult.isSuccess()) {
                data.add(BannerBrick(bannerResult.response ?: arrayListOf()))
            }

            //function
            val function = Function(
                    mutableListOf(
                            FunctionItem(R.mipmap.icon_md_university, getResourceString(R.string.string_md_university)),
                            FunctionItem(R.mipmap.icon_question_and_answer, getResourceString(R.string.string_question_and_answer)),
                            FunctionItem(R.mipmap.icon_marketing_tools, getResourceString(R.string.string_marketing_tools)),
                            FunctionItem(R.mipmap.icon_material_tools, getResourceString(R.string.string_material_tools)),
                            FunctionItem(R.mipmap.icon_goods_report, getResourceString(R.string.string_goods_report))))
            // The grid is built from resources only, so it appears even when every request fails.
            data.add(function)
            data.add(DivideLine())

            //md university
            data.add(Title(1, getResourceString(R.string.string_md_university)))
            val mdUniResult = withContext(Dispatchers.IO) { ToolsRepository.getHomeMdUniversity() }
            if (mdUniResult.isSuccess()) {
                data.add(MdUniversity(mdUniResult.response ?: arrayListOf()))
            }
            data.add(DivideLine())

            //question and answer
            data.add(Title(2, getResourceString(R.string.string_question_and_answer)))
            // This divider gets an extra argument of 1f, unlike the bare DivideLine() rows between
            // sections.
            data.add(DivideLine(1f))
            val qaResult = withContext(Dispatchers.IO) { ToolsRepository.getToolsEssay(2, 1, 1) }
            // If this check fails, both the item and its closing divider are skipped, so the next
            // Title follows the 1f divider directly.
            if (qaResult.isSuccess() && qaResult.response != null) {
                if (qaResult.response.listData.isNotEmpty()) {
                    // Only the first returned entry is shown, tagged with itemType 1.
                    qaResult.response.listData[0].itemType = 1
                    data.add(qaResult.response.listData[0])
                }
                data.add(DivideLine())
            }

            //marketing tools
            data.add(Title(3, getResourceString(R.string.string_marketing_tools)))
            val marketingResult = withContext(Dispatchers.IO) { ToolsRepository.getToolsEssay(3, 1, 4) }
            if (marketingResult.isSuccess() && marketingResult.response != null) {
                if (marketingResult.response.listData.isNotEmpty()) {
                    for (bean in marketingResult.response.listData) {
                        bean.itemType = 3
                    }
                    // Example with three beans: bean(2), bean(3), line, bean(3), line; the last
                    // line is then removed below.
                    for ((index, bean) in marketingResult.response.listData.withIndex()) {
                        if (index == 0) {
                            bean.itemType = 2
                            data.add(bean)
                        } else {
                            bean.itemType = 3
                            data.add(bean)
                            data.add(DivideLine(1f, 75f))
                        }
                    }
                }
                // drop the trailing divider
                if (data.lastOrNull() is DivideLine) {
                    data.removeAt(data.size - 1)
                }
            }
            // Added whether or not the marketing request succeeded, so the section always ends
            // with a full divider.
            data.add(DivideLine())

            //material tools
            data.add(Title(4, getResourceString(R.string.string_material_tools)))
            // Material tools is a fixed row with no request behind it.
            data.add(MaterialTools())
            data.add(DivideLine())

            //goods report
            data.add(Title(5, getResourceString(R.string.string_goods_report)))
            val goodsReportResult = withContext(Dispatchers.IO) { ToolsRepository.getGoodsReport("", 1, 3) }
            // Each report bean is followed by a divider that sets a top margin, and the last one
            // is removed below.
            if (goodsReportResult.isSuccess()) {
                goodsReportResult.response?.let {
                    for (bean in it) {
                        data.add(bean)
                        data.add(DivideLine(1f, 95f, itemTopMargin = 10f))
                    }
                }
                // drop the trailing divider
                if (data.lastOrNull() is DivideLine) {
                    data.removeAt(data.size - 1)
                }
            }

            // Reached only after every request above has returned, because the withContext calls
            // run in sequence.
            dataLV.value = data
        }
    }
}
