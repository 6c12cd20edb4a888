/*
 * Loads each banner item's superPicUrl into its ImageView with Glide, rounding all corners or only
 * the top two according to the constructor flag.
 */
package com.garvinex.main.mvvm.main.vm

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.melvitra.video.banner.bean.BannerBean
import com.melvitra.video.banner.loader.ImageViewLoader
import com.garvinex.mvvmlib.utils.GlideRoundTransform
import com.garvinex.mvvmlib.utils.GlideTopRoundTransform

class BannerImageLoader(private val isOnlyTopRounded: Boolean) : ImageViewLoader() {

    override fun displayImage(context: Context, path: Any, view: ImageView) {

        // Items must be BannerBean; any other type throws ClassCastException here.
        val bannerBean = path as BannerBean

        context.let {
            // The application context keeps the request off the calling screen's lifecycle.
            Glide.with(it.applicationContext)
                .load(bannerBean.superPicUrl)
                .transform(
                    if (isOnlyTopRounded) GlideTopRoundTransform(8) else GlideRoundTransform(
                        8
                    )
                )
                .into(view)
        }
    }
}
