/*
 * Binds a banner row by filling its Banner widget with the brick's entries, turning on auto-play,
 * installing an image loader and starting playback. The loader draws each entry with Glide,
 * center-cropped and then rounded.
 */
package com.garvinex.main.mvvm.tools.brick

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.melvitra.video.banner.Banner
import com.melvitra.video.banner.loader.ImageViewLoader
import com.garvinex.main.R
import com.garvinex.main.mvvm.tools.entity.BannerBrick
import com.garvinex.main.mvvm.tools.entity.ToolsBanner
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.GlideRoundTransform

class BannerItemManager : MultipleViewManager<BannerBrick>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_banner
    }

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: BannerBrick) {
        holder.getView<Banner>(R.id.bannerView).setImages(data.data)
            .isAutoPlay(true)
            .setImageLoader(object : ImageViewLoader() {
                override fun displayImage(context: Context, path: Any, view: ImageView) {
                    // The loader receives each item as Any and casts it to ToolsBanner, so an
                    // entry of any other type throws ClassCastException here.
                    val bannerBean = path as ToolsBanner
                    // The application context makes Glide tie the request to the app's lifetime
                    // instead of the hosting screen's.
                    Glide.with(context.applicationContext)
                        .load(bannerBean.picUrl)
                        .transform(CenterCrop(), GlideRoundTransform(8))
                        .into(view)
                }

            })
            .setOnBannerListener {
            }
            .start()

    }


}
