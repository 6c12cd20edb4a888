package com.melvitra.video.banner.loader;

import android.content.Context;

import com.melvitra.video.banner_play.view.BannerPlayerView;

/**
 * Video pages: a BannerPlayerView the caller starts in displayImage. The banner calls displayImage
 * when the page is first shown.
 */
public abstract class SuperPlayerViewLoader implements BannerViewLoader<BannerPlayerView> {

    @Override
    public BannerPlayerView createImageView(Context context) {
        return new BannerPlayerView(context);
    }

    @Override
    public abstract void displayImage(Context context, Object path, BannerPlayerView view);
}
