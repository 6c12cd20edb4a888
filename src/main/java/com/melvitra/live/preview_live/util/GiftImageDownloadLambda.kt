/*
 * Downloads the gift image at obj.giftImg as a suspending call, at 40 dp square, using the
 * application from AppUtils.getApp().
 */
package com.melvitra.live.preview_live.util

import com.jeremyliao.liveeventbus.utils.AppUtils
import com.melvitra.live.view.gift.bean.GiftBarrageBean
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.dp2px

class GiftImageDownloadLambda(val obj:GiftBarrageBean) {

    suspend operator fun invoke() = ImageUtil.syncDownload(AppUtils.getApp(), obj.giftImg, dp2px(40f), dp2px(40f))

}
