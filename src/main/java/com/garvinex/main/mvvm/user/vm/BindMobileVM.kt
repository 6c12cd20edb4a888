/*
 * Checks a phone number for a user id through UserRepository. Only the error callback sets isPhone
 * to true, and no success block is passed.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.mvvmlib.vm.BaseViewModel

class BindMobileVM : BaseViewModel() {

    val isPhone = MutableLiveData<Boolean>()

    fun isExPhone(phone:String,uid: String){
        launchOnlyResult(
            { UserRepository.isExPhone(phone,uid) },
            errorCall = {
                isPhone.value=true
            },
            isHandlerError = true
        )
    }
}
