/*
 * Starts the store-application web activity with the REGISTER_PINK page id when the confirmation
 * response is true and ignores a false response, doing the same as MainVMSetJumpListenerOpenStore.
 */
package com.garvinex.main.mvvm.main.vm

import android.content.Context

import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.commdialog.ResponseListener

/**
 * 确定跳转开店网页
 */
class MainVMShowOpenShopTipsListener(val context: Context) : ResponseListener<Boolean> {
    override fun response(data: Boolean) {
        if (data) {
            ApplyStoreWebActivity.start(
                ParameterEntity(
                    context = context,
                    typeId = H5.REGISTER_PINK.id
                )
            )
        }
    }
}
