package com.garvinex.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * The host part of MediaStore.Images.Media.getBitmap: on a device it decodes the picture behind the
 * Uri, while Robolectric's own shadow answers a blank 100x100 bitmap. This one reads the picture as
 * the framework does (opened through the content resolver, decoded by BitmapFactory); the tests that
 * pick a photo under real graphics name it in their config.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
