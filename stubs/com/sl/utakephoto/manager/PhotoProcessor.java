// Stand-in for the uTakePhoto library, which is not served here: turns a taken or picked image into a JPEG file in the app's cache, centre-cropped and scaled as the crop options ask and compressed as the compress settings ask.
package com.sl.utakephoto.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.crop.CropOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class PhotoProcessor {
    private static final int MAX_DECODE_PIXEL = 2048;

    private PhotoProcessor() {
    }

    /**
     * Reads the image at {@code source}, turns it upright, centre-crops it to the crop aspect (when
     * {@code centreCrop} and an aspect are given), scales it down to the crop output size and to the
     * compression limit, and writes it as a JPEG file. Returns the file's uri.
     */
    static Uri process(Context context, Uri source, CropOptions crop, boolean centreCrop, CompressConfig compress) throws IOException {
        Bitmap bitmap = decode(context, source);
        if (bitmap == null) {
            throw new IOException("the image could not be read: " + source);
        }
        bitmap = rotate(bitmap, readRotation(context, source));
        if (crop != null && centreCrop && crop.getAspectX() > 0 && crop.getAspectY() > 0) {
            bitmap = centreCrop(bitmap, crop.getAspectX(), crop.getAspectY());
        }
        if (crop != null && crop.getOutputX() > 0 && crop.getOutputY() > 0
                && (bitmap.getWidth() > crop.getOutputX() || bitmap.getHeight() > crop.getOutputY())) {
            float scale = Math.min(crop.getOutputX() / (float) bitmap.getWidth(), crop.getOutputY() / (float) bitmap.getHeight());
            bitmap = scale(bitmap, scale);
        }
        if (compress != null) {
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > compress.getMaxPixel()) {
                bitmap = scale(bitmap, compress.getMaxPixel() / (float) longer);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 95;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (compress != null && out.size() > compress.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File dir = new File(context.getCacheDir(), "utakephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            out.writeTo(os);
        }
        return Uri.fromFile(file);
    }

    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_DECODE_PIXEL) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = open(context, uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private static int readRotation(Context context, Uri uri) {
        try (InputStream in = open(context, uri)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private static Bitmap centreCrop(Bitmap bitmap, int aspectX, int aspectY) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = (int) ((long) w * aspectY / aspectX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * aspectX / aspectY);
        }
        if (cropW <= 0 || cropH <= 0 || (cropW == w && cropH == h)) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    private static Bitmap scale(Bitmap bitmap, float scale) {
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
