/*
 * Declares a view model with no fields or methods of its own, relying entirely on BaseViewModel.
 */
package com.garvinex.main.mvvm.immsg.viewmodel

import com.garvinex.mvvmlib.vm.BaseViewModel

class ChatMsgViewModel : BaseViewModel() {



}
