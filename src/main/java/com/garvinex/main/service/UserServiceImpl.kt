/*
 * Implements IUserProvider by delegating login state to MDConfig: storing login info, checking for
 * a token and logging out.
 */
package com.garvinex.main.service

import android.content.Context

import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.arouter_provider.IUserProvider
import com.garvinex.mvvmlib.entity.LoginEntity
import com.garvinex.mvvmlib.vm.BaseViewModel

class UserServiceImpl : IUserProvider {
    override fun init(context: Context?) {
    }

    override fun setUserLoginInfo(
        viewModel: BaseViewModel,
        bean: Any,
        loginComplete: (() -> Unit)
    ) {
        // Beans that are not LoginEntity are ignored, so loginComplete is never invoked for them.
        if (bean is LoginEntity) {
            MDConfig.setUserLoginInfo(
                viewModel,
                bean,
                loginComplete
            )
        }
    }

    override fun loadToken(): Boolean {
        // Other helpers in this package treat a true result as logged in.
        return MDConfig.loadToken()
    }

    override fun loginOut() {
        MDConfig.loginOut()
    }
}
