package com.melvitra.video.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvitra.video.banner.bean.BannerBean;

/**
 * Picture pages: an ImageView filled by Glide (a BannerBean shows its superPicUrl, anything else
 * is handed to Glide as it is).
 */
public abstract class ImageViewLoader implements BannerViewLoader<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView view) {
        Object model = path instanceof BannerBean ? ((BannerBean) path).getSuperPicUrl() : path;
        Glide.with(context).load(model).into(view);
    }
}
