/*
 * Logs in with a user id through MineRepository and records the returned login info with MDConfig
 * before publishing it on userIdLoginEntity.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.MineRepository
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.entity.LoginEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class SimulateLoginVM : BaseViewModel() {

    val userIdLoginEntity = MutableLiveData<LoginEntity>()

    fun userIdLogin(userId: String) {
        // This call, unlike the others shown, passes isHandlerError = true to launchOnlyResult.
        launchOnlyResult(
            {
                MineRepository.userIdLogin(userId)
            },
            {
                //记录登录信息
                MDConfig.setUserLoginInfo(this, it) {
                    // The entity is set in the callback given to MDConfig.setUserLoginInfo, not
                    // directly in the result handler.
                    userIdLoginEntity.value = it
                }
            }, isHandlerError = true)
    }
}
