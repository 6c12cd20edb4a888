/*
 * Submits a new password through UserRepository and publishes the outcome in setPass for an
 * observing view.
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.vm.BaseViewModel

class SetPassVM : BaseViewModel() {


    val setPass = MutableLiveData<Boolean>()

    /**
     * 设置密码接口
     * @param password 输入密码
     */
    fun getContent(
        phone: String,
        password: String,
        type: String,
        isWeChat: String,
        tid: String,
        uid: String?
    ) {
        // Errors set setPass to false, and isHandlerError = true is passed to the base launcher.
        launchOnlyResult(
            {
                UserRepository.setPassWord(phone, password, type, isWeChat, tid, uid)//执行网络请求操作
            },
            {
                //成功

                MDConfig.setUserLoginInfo(this, it) {
                    // Runs inside MDConfig.setUserLoginInfo's callback, after the response has
                    // been handed over for storage.
                    setPass.value = true
                }
            },
            {},
            {
                //错误
                setPass.value = false
            }, isHandlerError = true)
    }

}
