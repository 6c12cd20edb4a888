/*
 * Navigation helpers that gate screens on login: when MDConfig.loadToken is false, the user is
 * sent to InputMobileActivity instead of the target. A further helper shows an image-select code
 * dialog and passes its Boolean response to the caller's listener.
 */
package com.garvinex.main.util

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentManager

import com.garvinex.main.mvvm.user.activity.InputMobileActivity
import com.garvinex.main.mvvm.user.dialog.ImageSelectCodeDialog
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ResponseListener

fun go2applyStoreActivity(context: Context, levelCode: Int) {
    // Chosen by level, so a levelCode equal to Level.PINK_LEVEL.key gives H5.REGISTER_PINK.id. If
    // it matches none of the three levels, type stays 0 and the page still opens.
    var type = 0
    if (levelCode == Level.GREEN_LEVEL.key) {
        type=H5.REGISTER_GREEN.id
    }else if (levelCode == Level.PINK_LEVEL.key) {
        type=H5.REGISTER_PINK.id
    }else if (levelCode == Level.BLUE_LEVEL.key) {
        type=H5.REGISTER_BLUE.id
    }
    if (MDConfig.loadToken()) {
        // Unlike goCheckTokenActivity, the logged-in branch goes through
        // ApplyStoreWebActivity.start with a ParameterEntity rather than a direct Intent.
        ApplyStoreWebActivity.start(
            ParameterEntity(context=context,type=  type  ))
    } else {
        val intent = Intent(context, InputMobileActivity::class.java)
        context.startActivity(intent)
    }
}

fun goCheckTokenActivity(context: Context, activity: Class<*>) {
    if (MDConfig.loadToken()) {
        context.startActivity(Intent(context, activity))
    } else {
        context.startActivity(Intent(context, InputMobileActivity::class.java))
    }
}

fun openImageSelectCodeDialog(
    supportFragmentManager: FragmentManager,
    responseListener: ResponseListener<Boolean>
) {
    // Built with setCanCancel(false), and the listener is attached before show is called on the
    // given manager.
    ImageSelectCodeDialog.newInstance(
        "点选验证码"
    ).setCanCancel(
        false
    ).setOnResponseListener(
        responseListener
    ).show(supportFragmentManager)
}
