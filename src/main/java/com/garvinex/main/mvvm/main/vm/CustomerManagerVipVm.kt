/*
 * ViewModel that loads a page of VIP customers and the people a given customer invited, both
 * through ImChatRepository, and tracks which sort types need their list reloaded. getVipCustomers
 * takes its page size, type, name filter and sort direction from the shared mParams. waitUpdates
 * holds one flag per sort type: addUpdateNotifyTask raises the flags of the other types, and
 * clearSpecialNotifyTask lowers one.
 */
package com.garvinex.main.mvvm.main.vm

import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.http.repository.ImChatRepository
import com.garvinex.main.mvvm.main.entity.CustomVipSortTypeEnum
import com.garvinex.main.mvvm.main.entity.CustomerInviteEntity
import com.garvinex.main.mvvm.main.entity.CustomerVipEntity
import com.garvinex.main.mvvm.main.entity.CustomerVipHeadTypeEnum
import com.garvinex.main.mvvm.main.entity.CustomerVipRequestParams
import com.garvinex.mvvmlib.app.MDLiveDataBusKey
import com.garvinex.mvvmlib.vm.BaseViewModel

class CustomerManagerVipVm : BaseViewModel() {

    /**
     * Starting filter read by every getVipCustomers call: NEW type, 20 per page, empty customer
     * name and "desc" sort way.
     */
    val mParams =
        CustomerVipRequestParams(
            CustomerVipHeadTypeEnum.NEW.value,
            20,
            "",
            "desc"
        )


    fun getVipCustomers(
        isShowDialog: Boolean,
        sortType: Int,
        currentPage: Int,
        result: (CustomerVipEntity) -> Unit
    ) {
        // On success the caller's callback runs first, then the same entity is posted on
        // REFRESH_VIP_NEW_TOTAL so other observers receive it too; a null customerName is sent as
        // "".
        launchOnlyResult(
            block = {
                ImChatRepository.getVipCustomerList(
                    currentPage,
                    mParams.pageSize,
                    mParams.type,
                    mParams.customerName ?: "",
                    sortType,
                    mParams.sortWay
                )
            },
            success = {
                result.invoke(it)
                LiveEventBus.get(
                    MDLiveDataBusKey.REFRESH_VIP_NEW_TOTAL,
                    CustomerVipEntity::class.java
                ).post(it)
            },
            isShowDialog = isShowDialog
        )
    }

    fun getVipInvitePeople(
        customerUserId: String,
        result: (List<CustomerInviteEntity>) -> Unit
    ) {
        // successResponse exposes the response wrapper; a null list becomes empty, so result
        // always receives a list.
        launchOnlyResult(
            block = {
                ImChatRepository.getInviteCustomerList(customerUserId)
            },
            successResponse = {
                result.invoke(it.response.orEmpty())
            },
            isShowDialog = true
        )
    }

    //排序条件发送变化的 时候通知其他的需要更新列表
    val waitUpdates: HashMap<Int, Boolean> =
        hashMapOf<Int, Boolean>().apply {
            put(CustomVipSortTypeEnum.REGISTER_TIME.value, false)
            put(CustomVipSortTypeEnum.INVITE_NUM.value, false)
            put(CustomVipSortTypeEnum.COST_MONEY.value, false)
            put(CustomVipSortTypeEnum.VISIT_TIMES.value, false)
        }

    /**
     * Example: for INVITE_NUM the other three flags become true and INVITE_NUM keeps its value; a
     * value that is not a key raises all four.
     */
    fun addUpdateNotifyTask(currentSortTypeEnum: Int) {
        waitUpdates.entries.forEach {
            if (it.key != currentSortTypeEnum) {
                it.setValue(true)
            }
        }
    }

    /**
     * Setting a value that is not already a key adds it as a new entry.
     */
    fun clearSpecialNotifyTask(sortTypeEnum: Int) = waitUpdates.set(sortTypeEnum, false)

}
