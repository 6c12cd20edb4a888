/*
 * Declares an ARouter service contract that takes a Context for setup, logs in with a user and
 * token, signals completion through loginComplete, and logs out.
 */
package com.garvinex.mvvmlib.arouter_provider

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.garvinex.mvvmlib.vm.BaseViewModel

interface ITXImProvider : IProvider {
    fun customInit(context: Context);
    fun logoutIm();
    fun loginIm(
        viewModel: BaseViewModel,
        user: String,
        token: String,
        loginComplete: () -> Unit
    );
}
