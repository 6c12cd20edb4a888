/*
 * Runs a phone-and-password login through UserRepository and reports the outcome in loginEntity:
 * true after the login info is saved, false from errorCall.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.entity.LoginEntity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

class PassLoginVM : BaseViewModel() {

    val loginEntity = MutableLiveData<Boolean>()

    fun getContent(phone: String, password: String) = launchOnlyResult(
        { UserRepository.mobileLogin(phone, password) },
        { it: LoginEntity ->
            MDConfig.setUserLoginInfo(this, it) {
                ToastUtil.shortShow("登录成功")
                loginEntity.value = true
            }
        },
        errorCall = { loginEntity.value = false },
        // the last flag is passed explicitly: no default error toast, errors go to errorCall
        isHandlerError = true

    )
}
