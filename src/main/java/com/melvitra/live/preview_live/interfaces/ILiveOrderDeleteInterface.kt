/*
 * Callback to delete a LiveOrderBean, with a flag for whether to show a dialog.
 */
package com.melvitra.live.preview_live.interfaces

import com.melvitra.live.preview_live.bean.LiveOrderBean

interface ILiveOrderDeleteInterface {
    fun deleteOrder(data:LiveOrderBean,isShowDialog:Boolean)
}
