/*
 * Glide bitmap transformation that draws the loaded image through a shader into a bitmap of the
 * same size, limited to a rounded rectangle. The corner radius is converted from dp to pixels
 * once, at construction. Equality, the hash and the disk cache key all come from the concrete
 * class name plus that radius, so Glide can reuse cached results for equal transforms.
 */
package com.garvinex.mvvmlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds all four corners of the loaded bitmap; the radius is given in dp.
 * Subclasses can draw over the rounded result in {@link #moreDraw}.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(int dp) {
        radius = ScreenUtilKt.dp2px(dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source size and ignores outWidth and outHeight; alpha is turned on
        // so that the corners left undrawn by the rounded rect can be transparent.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        moreDraw(canvas, radius, paint, toTransform);
        return result;
    }

    /**
     * Extra drawing with the same bitmap paint after the rounded rect; nothing by default.
     */
    protected void moreDraw(Canvas canvas, float radius, Paint paint, Bitmap toTransform) {
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(Charset.forName("UTF-8")));
        // The radius is written as its four float bytes, so instances with different radii get
        // different disk cache entries.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
