/*
 * Implements IShareProvider by forwarding each call to share and login helpers in
 * com.garvinex.main.util, with init doing nothing.
 */
package com.garvinex.main.service

import android.content.Context

import com.garvinex.main.util.shareLocalImage
import com.garvinex.main.util.shareUrl
import com.garvinex.mvvmlib.arouter_provider.IShareProvider

class ShareServiceImpl : IShareProvider {
     override fun init(context: Context) {

    }

    override fun preWeChatLogin() {
        com.garvinex.main.util.preWeChatLogin()
    }

    override fun shareWxMiniProgram(
        path: String,
        title: String,
        desc: String,
        iconUrl: String,
        programType: Int
    ) {
        // Fully qualified because this override has the same name and parameters, so an
        // unqualified call would recurse into itself.
        com.garvinex.main.util.shareWxMiniProgram(path, title, desc, iconUrl, programType)
    }

    override fun shareWeChat(
        url: String,
        title: String,
        desc: String,
        iconUrl: String,
        type: Int
    ) {
        // shareWeChat maps to shareUrl, passing its type argument through unchanged as the last
        // parameter.
        shareUrl(
            url,
            title,
            desc,
            iconUrl,
            type
        )
    }

    override fun shareLocalImageToWx(localPath: String, title: String, desc: String) {
        shareLocalImage(localPath, title, desc)
    }

}
