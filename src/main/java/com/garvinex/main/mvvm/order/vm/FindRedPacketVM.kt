/*
 * A ViewModel for a red-packet lookup screen: each public method passes a repository call and a
 * result handler to launchOnlyResult, and the handler writes the returned value into one of four
 * LiveData fields for the screen to observe. The methods share no other state and need no set call
 * order.
 */
package com.garvinex.main.mvvm.order.vm

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.SKOrderRepository
import com.garvinex.main.http.repository.UserRepository
import com.garvinex.main.mvvm.order.entity.AgentPhone
import com.garvinex.main.mvvm.order.entity.FindRedPacketEntity
import com.garvinex.main.mvvm.user.entity.VerifyCodeBean
import com.garvinex.mvvmlib.vm.BaseViewModel

class FindRedPacketVM : BaseViewModel() {
    val sendPhoneCodeLV = MutableLiveData<VerifyCodeBean>()
    val agentPhoneLV = MutableLiveData<AgentPhone>()
    val findRedPacketLV = MutableLiveData<FindRedPacketEntity>()
    /**
     * Typed Any, so observers get findRedPacket's raw result and must cast it themselves.
     */
    val findResultLV = MutableLiveData<Any>()

    fun getRedPacketAmount(phone: String, codeId: Int, validCode: String) {
        launchOnlyResult(
            {
                SKOrderRepository.getRedPacketAmount(phone, codeId, validCode)
            },
            {
                // Assigning value rather than calling postValue means this handler must run on the
                // main thread.
                findRedPacketLV.value = it
            }
        )
    }

    fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String) {
        launchOnlyResult(
            {
                // Both branches feed sendPhoneCodeLV, so observers cannot tell whether a voice or
                // a text code was requested.
                if (isVoiceCode) {
                    UserRepository.sendPhoneVoiceCode(phone, nationCode)
                } else {
                    UserRepository.sendPhoneCode(phone, nationCode)
                }
            },
            {
                sendPhoneCodeLV.value = it
            }
        )
    }

    fun getAgentPhone() {
        launchOnlyResult(
            {
                SKOrderRepository.getAgentPhone()
            },
            {
                agentPhoneLV.value = it
            }
        )
    }

    fun findRedPacket(phone: String) {
        launchOnlyResult(
            {
                SKOrderRepository.findRedPacket(phone)
            },
            {
                findResultLV.value = it
            }
        )
    }
}
