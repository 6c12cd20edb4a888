/*
 * Adds a description string to the BannerBean it extends.
 */
package com.garvinex.main.mvvm.main.entity

import com.melvitra.video.banner.bean.BannerBean

data class MixedAccountPics(
        var description: String
) : BannerBean() {
}
