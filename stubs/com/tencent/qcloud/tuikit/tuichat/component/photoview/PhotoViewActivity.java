// Stand-in for TUIKit's tuichat (not served here): full-screen viewer of one chat image (a URL or a local file); a tap closes it.
package com.tencent.qcloud.tuikit.tuichat.component.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Extras: "image_preview_path" (the image), "is_http" (true when the path is a URL, else a local
 * file path) and "is_origin_image" (the image is shown whole either way).
 */
public class PhotoViewActivity extends Activity {
    public static final String IMAGE_PREVIEW_PATH = "image_preview_path";
    public static final String IS_HTTP = "is_http";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);

        String path = getIntent().getStringExtra(IMAGE_PREVIEW_PATH);
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        boolean isHttp = getIntent().getBooleanExtra(IS_HTTP, false);
        Object model = isHttp ? path : new File(path);
        Glide.with(this).load(model).into(imageView);
    }
}
