package com.melvitra.video.banner.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melvitra.video.R;

/**
 * Product card pages (layout banner_cc_view_item: image, name, price, number); the caller fills
 * them in displayImage.
 */
public abstract class CCViewLoader implements BannerViewLoader<View> {

    @Override
    public View createImageView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.banner_cc_view_item, null, false);
    }

    @Override
    public abstract void displayImage(Context context, Object path, View view);
}
