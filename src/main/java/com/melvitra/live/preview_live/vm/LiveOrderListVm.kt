/*
 * Holds the state and server calls for choosing and managing the orders of a live room. Order
 * lists are fetched from LiveRepository into mOrder. Add, delete, recommend and resort actions
 * turn beans into UploadOrderBean lists, serialize them to JSON with GsonUtil and send them
 * through launchOnlyResult. Results return through LiveData fields or through LiveEventBus keys
 * that other screens observe. Items whose type is 1314 are left out of the getOrders filter and of
 * both add requests.
 */
package com.melvitra.live.preview_live.vm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.FilterOrderBean
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.bean.UploadOrderBean
import com.melvitra.live.preview_live.http.LiveRepository
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

class LiveOrderListVm: BaseViewModel() {
    var checkedCount = 0
    var totalCount = 0
    val mOrder = MutableLiveData<List<LiveOrderBean>>()
    /**
     * Nothing in this class writes to this list; getOrders only reads it to build the filter list
     * for each fetch.
     */
    val mAlreadySelectOrders = arrayListOf<LiveOrderBean>()

    fun getOrders(currentPage: Int, goodsName: String = "", isShowDialog: Boolean = false) {
        val ids: List<FilterOrderBean> = mAlreadySelectOrders
                .filter{ it.type != 1314 }
                .map{FilterOrderBean(it.type, it.id)}
        launchOnlyResult({
            LiveRepository.getLiveOrders(GsonUtil.toJsonStr(ids), goodsName, currentPage)
        }, {
            // Each result replaces the whole value of mOrder, so pages are not merged here.
            mOrder.value = it
        }, isShowDialog = isShowDialog)
    }

    @SuppressLint("CheckResult")
    fun getSetupOrders(liveId: Int) {
        launchOnlyResult({
            LiveRepository.getLiveSetupedOrders(liveId)
        }, {
            mOrder.value = it
            // Posts the number of orders just loaded so that listeners on this key can show the
            // count.
            LiveEventBus.get("live_refresh_live_order_title", Int::class.java).post(it.size)
        }, isShowDialog = false)
    }

    //选择直播间商品
    fun chooseSelectData(activity: Activity, selectList: List<Any>) {
        if(selectList.isEmpty()) {
            ToastUtil.show("请选择订单")
            return
        }
        // The cast requires the caller to pass an ArrayList of LiveOrderBean. ArrayList is
        // Serializable, which lets putExtra carry the list back to the calling Activity.
        val list = selectList as ArrayList<LiveOrderBean>
        val intent = Intent()
        intent.putExtra("data", list)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * 添加一个或多个订单
     * @param alreadyChooseCount 当前页面已经选择的订单数量
     * @param adapterAllData 当前所有的订单数据
     */
    fun addOrderByNotice(noticeId: Int, userId: String, alreadyChooseCount: Int, adapterAllData: List<*>) {
        // Only checked items whose type is not 1314 are sent. Every element is cast, so
        // adapterAllData must hold only LiveOrderBean.
        val ids = adapterAllData.filter {
            (it as LiveOrderBean).type != 1314
        }.filter {
            (it as LiveOrderBean).localChecked
        }.map {
            val bean = it as LiveOrderBean
            UploadOrderBean(bean.id, bean.isRecommend, bean.type, multiple = bean.multiple, isCheck = bean.isCheck, duration = bean.duration, intervals = bean.intervals)
        }
        val totalSize = ids.size
        // Sort values count down from totalSize + alreadyChooseCount. For example, 3 new orders
        // with 5 already chosen get 8, 7 and 6, which places them above the existing ones in a
        // descending sort.
        ids.forEachIndexed { i, item ->
            item.sort = totalSize + alreadyChooseCount - i
        }

        if(ids.isEmpty()) {
            ToastUtil.shortShow("请选择订单")
            return
        }
        launchOnlyResult({
            LiveRepository.addOrderByNotice(noticeId, userId, GsonUtil.toJsonStr(ids))
        }, { }, {
            // The middle callback is empty, and the flag is set only in the last one.
            mAddOrderByNoticeResult.value = true
        }, isShowDialog = false)
    }

    /**
     * 根据选择的订单添加订单
     * @param alreadyChooseCount 当前页面已经选择的订单数量
     * @param addList 当前所有的订单数据
     * @param alreadyChooseList 直播间 已经选择的订单数据
     */
    fun addOrderByLive(liveId: Int, alreadyChooseCount: Int, addList: List<*>, alreadyChooseList: List<LiveOrderBean>) {
        val resultList = addList.filter {
            (it as LiveOrderBean).type != 1314
        }.filter {
            (it as LiveOrderBean).localChecked
        }.map {
            it as LiveOrderBean
        }

        val ids = resultList.map {
            UploadOrderBean(it.id, it.isRecommend, it.type, multiple = it.multiple, isCheck = it.isCheck, duration = it.duration)
        }
        val totalSize = ids.size
        ids.forEachIndexed { i, item ->
            item.sort = totalSize + alreadyChooseCount - i
        }

        if(ids.isEmpty()) {
            ToastUtil.shortShow("请选择订单")
            return
        }
        launchOnlyResult({
            LiveRepository.addOrupdateOrderByLive(liveId, GsonUtil.toJsonStr(ids))
        }, { }, {
            // Combines the room's existing orders with minimal beans for the new ones and sorts
            // the result by sort, descending, so listeners receive the merged order in one event.
            val notifyList = arrayListOf<LiveOrderBean>()
            notifyList.addAll(alreadyChooseList)
            val newOrderList = ids.map {
                LiveOrderBean(id = it.goodsId, type = it.Type, sort = it.sort ?: 0)
            }
            notifyList.addAll(newOrderList)
            notifyList.sortByDescending { it.sort }
            LiveEventBus.get("live_resort_order_success_and_wait", List::class.java).post(notifyList)
            // Observers receive the full checked beans, not the minimal ones posted above.
            mAddOrderByLiveResult.value = resultList
        }, isShowDialog = false)
    }

    fun deleteLiveOrder(liveId: Int, bean: LiveOrderBean) {
        deleteLiveOrder(liveId, arrayListOf(bean))
    }

    /**
     * Uses the same update endpoint as adding, but passes 0 in the fourth UploadOrderBean
     * position, where the recommend and resort calls pass 1.
     */
    private fun deleteLiveOrder(liveId: Int, beans: List<LiveOrderBean>) {
        val resultList = beans.map {
            UploadOrderBean(it.id, it.isRecommend, it.type, 0, it.multiple, it.isCheck, it.duration)
        }
        launchOnlyResult({
            LiveRepository.addOrupdateOrderByLive(liveId, GsonUtil.toJsonStr(resultList))
        }, { }, {
            // Listeners receive the original beans, not the upload copies.
            LiveEventBus.get("live_order_start_delete_success", List::class.java).post(beans)
        }, isShowDialog = false)
    }

    //change rec status
    val mChangeOrderRecommendSuccess = MutableLiveData<Int>()
    fun changeOrderRecommendStatus(liveId: Int, bean: LiveOrderBean) {
        // Sends only this one bean and keeps its current sort value.
        val resultBean = UploadOrderBean(bean.id, bean.isRecommend, bean.type, 1, bean.multiple, bean.isCheck, bean.duration, sort = bean.sort)
        val list = arrayListOf<UploadOrderBean>()
        list.add(resultBean)

        launchOnlyResult({
            LiveRepository.addOrupdateOrderByLive(liveId, GsonUtil.toJsonStr(list))
        }, { }, {
            // Reports the changed order's id so that observers can find that row.
            mChangeOrderRecommendSuccess.value = bean.id
        }, isShowDialog = false)
    }

    val mAddOrderByNoticeResult = MutableLiveData<Boolean>()
    val mAddOrderByLiveResult = MutableLiveData<List<LiveOrderBean>>()

    companion object {
        // Accepts any BaseViewModel so that other screens can run the resort in their own view
        // model. It rewrites sort on each item of allData in place.
        fun resortLiveOrder(viewModel: BaseViewModel, liveId: Int, allData: List<LiveOrderBean>) {
            val totalSize = allData.size
            // Positions map to descending sort values. For example, 4 items get 4, 3, 2 and 1, so
            // the first item ends with the highest value.
            allData.forEachIndexed { i, item ->
                item.sort = totalSize - i
            }

            val sortedList = allData.map {
                UploadOrderBean(it.id, it.isRecommend, it.type, 1, it.multiple, it.isCheck, it.duration, sort = it.sort)
            }
            viewModel.launchOnlyResult({
                LiveRepository.addOrupdateOrderByLive(liveId, GsonUtil.toJsonStr(sortedList))
            }, { }, {
                // Listeners get minimal beans that carry only the id, the type and the new sort.
                val liveOrderBeans = sortedList.map {
                    LiveOrderBean(id = it.goodsId, type = it.Type, sort = it.sort ?: 0)
                }
                LiveEventBus.get("live_resort_order_success", List::class.java).post(liveOrderBeans)
            }, isShowDialog = false)
        }
    }
}
