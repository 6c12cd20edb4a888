/*
 * Opens the shop-registration web page only after the user confirms a dialog.
 */
package com.garvinex.main.mvvm.main.vm

import android.content.Context

import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.commdialog.ResponseListener

/**
 * 确认后跳转开店注册页面
 */
class MainVMSetJumpListenerOpenStore(val context: Context): ResponseListener<Boolean> {
    override fun response(data: Boolean) {
        // A false answer does nothing; only true starts ApplyStoreWebActivity with the
        // REGISTER_PINK page id.
        if (data) {
            //跳转去注册店铺页面
            ApplyStoreWebActivity.start(
                ParameterEntity(
                    context = context,
                    typeId = H5.REGISTER_PINK.id
                )
            )
        }
    }
}
