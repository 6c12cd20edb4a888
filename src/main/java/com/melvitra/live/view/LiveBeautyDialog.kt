/*
 * Dialog that shows the dialog_live_beauty layout and wires no events or data.
 */
package com.melvitra.live.view

import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.base.SimpleDialog

class LiveBeautyDialog : SimpleDialog() {
    override fun getLayoutId(): Int = R.layout.dialog_live_beauty

    override fun initEventAndData() {

    }
}
