/*
 * Adds nothing to BaseViewModel, so every member it exposes is inherited.
 */
package com.garvinex.main.mvvm.user.vm

import com.garvinex.mvvmlib.vm.BaseViewModel

class RedPacketRechargeVM : BaseViewModel()
