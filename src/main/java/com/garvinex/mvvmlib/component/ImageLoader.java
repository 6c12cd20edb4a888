/*
 * Loads an image URL into an ImageView with Glide, either as is or center-cropped with rounded
 * corners. Requests are bound to the application context rather than to the view's screen.
 */
package com.garvinex.mvvmlib.component;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garvinex.mvvmlib.app.MDApplication;
import com.garvinex.mvvmlib.utils.GlideRoundTransform;

public class ImageLoader {
    // 加载图片
    public static void load(final String url, final ImageView iv) {

        // Returns silently before MDApplication.onCreate has run or when no view is given; a null
        // url is still handed to Glide.
        if(MDApplication.getInstance() == null || iv == null) return;
        //创建GlideRequest
        Glide.with(MDApplication.getInstance())
                .load(url)
                .into(iv);
    }

    // 加载圆角
    public static void loadRound(final String url, final ImageView iv) {

        if(MDApplication.getInstance() == null || iv == null) return;
        //创建GlideRequest
        Glide.with(MDApplication.getInstance())
                .load(url) .transform(new CenterCrop(),new GlideRoundTransform(6))
                .into(iv);
    }
}
