/*
 * Downloads the image at userAvatar as a suspending call, with width and height both 30 dp
 * converted to pixels.
 */
package com.melvitra.live.preview_live.util

import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.dp2px

class AvatarDownloadLambda(val userAvatar:String) {

    suspend operator fun invoke() = ImageUtil.syncDownload(MDApplication.appContext, userAvatar, dp2px(30f), dp2px(30f))

}
