package com.melvitra.video.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Creates the view of one banner page and draws an item into it.
 */
public interface BannerViewLoader<T extends View> {

    T createImageView(Context context);

    void displayImage(Context context, Object path, T view);
}
