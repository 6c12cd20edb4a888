/*
 * Handles three sign-in requests: exchanging a WeChat code for a token, looking up a user's status
 * by phone and nation code, and a one-key login by token. Each method passes a repository call to
 * the inherited launchOnlyResult and publishes the result to one of the LiveData fields for the
 * view. The WeChat and status paths first save the returned head image URL in SPUtils under
 * "headImg".
 */
package com.garvinex.main.mvvm.user.vm

import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.user.entity.UserStatusEntity
import com.garvinex.main.mvvm.user.entity.WeChatTokenEntity
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.entity.BindLoginEntity
import com.garvinex.mvvmlib.entity.LoginEntity
import com.garvinex.mvvmlib.http.exception.ResponseThrowable
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

class InputMobileVM: BaseViewModel(){
    val weChatTokenEntity = MutableLiveData<WeChatTokenEntity>()
    val userStatusEntity = MutableLiveData<UserStatusEntity>()
    val aKeyLoginEntity = MutableLiveData<BindLoginEntity>()

    /**
     * When mcode is 1, the login info is saved first and weChatTokenEntity is set only from the
     * callback given to setUserLoginInfo. Any other mcode publishes the entity at once, so the
     * observer must check mcode itself.
     */
    fun weChatLogin(code: String){
        launchOnlyResult({ UserRepository.getWeChatToken(code)},{
            // A null or empty URL is stored as an empty string, so the "headImg" key is
            // overwritten on every response.
            SPUtils.put(MDApplication.appContext,"headImg",
                if(it.headimgurl.isNullOrEmpty()) ""
                else it.headimgurl)
            if (it.mcode == 1) { //登录成功
                MDConfig.setUserLoginInfo(this@InputMobileVM,
                    LoginEntity(
                        it.token,
                        it.phone,
                        "",
                        userId = it.userId,
                        headimgurl = it.headimgurl,
                        userName = it.userName,
                        nickName = it.nickName)){
                    weChatTokenEntity.value = it
                }
            } else {
                weChatTokenEntity.value = it
            }
        })
    }

    fun getUserStatus(phone: String,nationCode: String){
        launchOnlyResult({ UserRepository.userStatus(phone, nationCode)},{
            SPUtils.put(MDApplication.appContext,"headImg",
                if(it.headimage.isNullOrEmpty()) ""
                else it.headimage)
            userStatusEntity.value = it
        })
    }

    fun aKeyLoginGetInfo(token: String){
        // Both failure paths publish null and show a toast. A null response body uses msg; a
        // thrown error uses errMsg for a ResponseThrowable and message otherwise.
        launchOnlyResult({ UserRepository.aKeyLogin(token)}, successResponse = {
            if(it.response == null){//安全移动号登录失败
                aKeyLoginEntity.value = it.response
                ToastUtil.shortShow(it.msg)
            }else{//登录成功
                aKeyLoginEntity.value = it.response
            }
        }, errorCall = {
            aKeyLoginEntity.value = null
            ToastUtil.shortShow(if(it is ResponseThrowable) it.errMsg else it.message)
        }, isShowDialog = true, isHandlerError = true)
    }

}
