/*
 * Loads the sign-in status and then the login and agent info, exposing each through LiveData.
 * Reading isSign for the first time creates it and starts the sign-in request. On success the
 * response code is posted and the agent request follows, filling isAgent.
 */
package com.garvinex.main.mvvm.materiel.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.main.mvvm.materiel.entity.GetLoginAndAgentEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

/**
 * @description    : 我的物料Vm
 */
class HowGetMiVM : BaseViewModel() {


    val isSign: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>().also {
            loadData()
        }
    }
    val isAgent = MutableLiveData<GetLoginAndAgentEntity>()

    /**获取是否签到数据*/
    private fun loadData() {
        launchOnlyResult(
            { MaterielRepository.getSignIn() },
            successResponse = { isSign.value = it.code
                getLoginAndAgent()},
            isHandlerError = true
        )
    }

    /**获取登录及代理商信息*/
    private fun getLoginAndAgent() {
        // This runs only after a successful sign-in response, so isAgent stays unset if that
        // request fails.
        launchOnlyResult(
            { MaterielRepository.getLoginAndAgent() },
            { isAgent.value = it },
            isShowDialog = false,
        )
    }
}
