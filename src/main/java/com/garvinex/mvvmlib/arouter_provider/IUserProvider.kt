/*
 * Declares an ARouter service contract that stores login info from an untyped bean, loads a token
 * and logs out.
 */
package com.garvinex.mvvmlib.arouter_provider

import com.alibaba.android.arouter.facade.template.IProvider
import com.garvinex.mvvmlib.vm.BaseViewModel

interface IUserProvider : IProvider {
    fun setUserLoginInfo(viewModel: BaseViewModel, bean: Any, loginComplete: () -> Unit);
    fun loadToken(): Boolean;
    fun loginOut();
}
