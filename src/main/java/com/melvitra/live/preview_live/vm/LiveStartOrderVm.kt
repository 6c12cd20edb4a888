/*
 * Empty view model with no state or methods beyond BaseViewModel.
 */
package com.melvitra.live.preview_live.vm

import com.garvinex.mvvmlib.vm.BaseViewModel

class LiveStartOrderVm : BaseViewModel()
